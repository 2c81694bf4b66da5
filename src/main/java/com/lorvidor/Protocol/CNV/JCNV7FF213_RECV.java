/*
 * Decodes a sign-status reply. After super.decoding consumes the common header and sets cursor, it
 * reads three single-byte fields in sequence and treats everything after them as the error count.
 * Each value is kept both in its registered JNSNumber and as a public String.
 */
package com.lorvidor.Protocol.CNV;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Base.JNSNumber.FORMAT;
import com.lorvidor.Protocol.Core.JCNV;

/**
 * recv sign status (7FF213)
 *
 * Result data :
 * -----------------------------------------------------
 * | reset (1)  | processSeparator (1)  | dataSeparator (1)  |  errorCount (N) |
 * -----------------------------------------------------
 */
public class JCNV7FF213_RECV extends  JCNV{
    public String reset;
    public String processSeparator;
    public String dataSeparator;
    public String errorCount;

    private JNSNumber _reset = new JNSNumber();
    private JNSNumber _processSeparator = new JNSNumber();
    private JNSNumber _dataSeparator = new JNSNumber();
    private JNSNumber _errorCount = new JNSNumber();

    public JCNV7FF213_RECV() {
        super();
        addParameterWithName("JCNV7FF213_RECV_reset",_reset,FORMAT.FM_FIXED_STRING,1);
        addParameterWithName("JCNV7FF213_RECV_processSeparator",_processSeparator,FORMAT.FM_FIXED_STRING,1);
        addParameterWithName("JCNV7FF213_RECV_dataSeparator",_dataSeparator,FORMAT.FM_FIXED_STRING,1);
        addParameterWithName("JCNV7FF213_RECV_errorCount",_errorCount,FORMAT.FM_FIXED_STRING,1);
    }

    @Override
    public void decoding(byte[] array) {
        super.decoding(array);

        // Each single-byte read post-increments the shared cursor, so the three fields must stay
        // in this order; a buffer that ends before them throws ArrayIndexOutOfBoundsException.
        _reset.setJNSNumberWith(new byte[]{array[(int)cursor++]}, FORMAT.FM_FIXED_STRING);
        reset = (String)_reset.getValue();

        _processSeparator.setJNSNumberWith(new byte[]{array[(int)cursor++]},FORMAT.FM_FIXED_STRING);
        processSeparator = (String)_processSeparator.getValue();

        _dataSeparator.setJNSNumberWith(new byte[]{array[(int)cursor++]},FORMAT.FM_FIXED_STRING);
        dataSeparator = (String)_dataSeparator.getValue();

        // Unlike the three fixed bytes above, the error count is variable length: it is read from
        // cursor onward and trimmed of surrounding whitespace, and cursor is not advanced
        // afterwards.
        _errorCount.setJNSNumberWith(ByteUtils.subbytes(array,(int)cursor), FORMAT.FM_FIXED_STRING);
        errorCount = ((String)_errorCount.getValue()).trim();

    }
}
