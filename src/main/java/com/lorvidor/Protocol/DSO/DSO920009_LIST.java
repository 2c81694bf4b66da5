/*
 * Parses one record of two length-prefixed strings, starting at a given offset in a reply buffer.
 * getPassByte then reports the offset just past the record, so the caller can begin the next one
 * there. Each string is a 2-byte big-endian unsigned length followed by that many bytes, turned
 * into a String through a fixed-string JNSNumber.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

public class DSO920009_LIST extends JPacket {
    public static final int DOUBLE_SIZE = 8;
    public String bankcd;
    public String bankacntno;
    /**
     * Position owned by this record: it starts at startIndex and ends past the last byte read. For
     * example, start 26 with bankcd length 3 and bankacntno length 10 gives 26+2+3+2+10 = 43.
     */
    private long cursor = 0;

    /**
     * No exception is caught here, so a failed read leaves the constructor as an exception.
     */
    public DSO920009_LIST(byte[] data, long startIndex) {
        cursor = startIndex;

        //bankcd
        byte[] bankcdSizeBytes = ByteUtils.subbytes(data, (int) cursor, (int) cursor + 2);
        int bankcdSize = ByteBuffer.wrap(bankcdSizeBytes).getChar();
        cursor += 2;

        JNSNumber _bankcd = new JNSNumber(new byte[bankcdSize], JNSNumber.FORMAT.FM_FIXED_STRING);
        _bankcd.setJNSNumberWith(ByteUtils.subbytes(data, (int) cursor, (int) cursor + bankcdSize), JNSNumber.FORMAT.FM_FIXED_STRING);
        this.bankcd = (String) _bankcd.getValue();
        cursor += bankcdSize;

        //bankacntno
        byte[] bankacntnoSizeBytes = ByteUtils.subbytes(data, (int) cursor, (int) cursor + 2);
        int bankacntnoSize = ByteBuffer.wrap(bankacntnoSizeBytes).getChar();
        cursor += 2;

        JNSNumber _bankacntno = new JNSNumber(new byte[bankacntnoSize], JNSNumber.FORMAT.FM_FIXED_STRING);
        _bankacntno.setJNSNumberWith(ByteUtils.subbytes(data, (int) cursor, (int) cursor + bankacntnoSize), JNSNumber.FORMAT.FM_FIXED_STRING);
        this.bankacntno = (String) _bankacntno.getValue();
        cursor += bankacntnoSize;
    }

    public long getPassByte() {
        return this.cursor;
    }
}
