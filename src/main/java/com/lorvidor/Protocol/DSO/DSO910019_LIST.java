/*
 * Parses one entry from a received buffer, starting at a given offset. The entry holds two
 * strings, each a 2-byte length followed by that many bytes. getPassByte reports the offset just
 * past the entry, so DSO910019_RECV can start the next entry there.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

public class DSO910019_LIST extends JPacket {

    public String bankcode;
    public String bankname;

    public static final int DOUBLE_SIZE = 8;

    private long cursor = 0;

    /**
     * Trace: starting at offset 30 with a code size of 3, the code occupies bytes 32 to 34, and
     * the name's size word starts at 35.
     */
    public DSO910019_LIST(byte[] buffer, long passedByte) {

        this.cursor = passedByte;

        byte[] bSize = ByteUtils.subbytes(buffer, (int) this.cursor, (int) this.cursor + 2);
        ByteBuffer buf = ByteBuffer.wrap(bSize);
        // getChar reads the two bytes as an unsigned big-endian value, so 0x00 0x05 gives 5 and
        // 0xFF 0xFF gives 65535 rather than -1.
        int size = buf.getChar();
        this.cursor += 2;
        JNSNumber bCode = new JNSNumber(new byte[size], JNSNumber.FORMAT.FM_FIXED_STRING);
        bCode.setJNSNumberWith(ByteUtils.subbytes(buffer, (int) this.cursor, (int) this.cursor + size), JNSNumber.FORMAT.FM_FIXED_STRING);
        this.bankcode = (String) (bCode.getValue());
        this.cursor += size;

        bSize = ByteUtils.subbytes(buffer, (int) this.cursor, (int) this.cursor + 2);
        buf = ByteBuffer.wrap(bSize);
        size = buf.getChar();
        this.cursor += 2;
        JNSNumber bName = new JNSNumber(new byte[size], JNSNumber.FORMAT.FM_FIXED_STRING);
        bName.setJNSNumberWith(ByteUtils.subbytes(buffer, (int) this.cursor, (int) this.cursor + size), JNSNumber.FORMAT.FM_FIXED_STRING);
        this.bankname = (String) (bName.getValue());
        this.cursor += size;
    }

    public long getPassByte()
    {
        return this.cursor;
    }


}
