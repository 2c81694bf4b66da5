/*
 * Decodes a next-date string, a next-key string and a 4-byte count from a byte array, starting at
 * a given offset and moving a cursor past each field in turn. DSO601010_SEND.setStatus reads these
 * values back through the getters. The no-argument constructor leaves both strings null and the
 * count 0 until the setters run.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

public class DSO601010_STATUS extends JPacket {
    /**
     * Absolute offset into the array being parsed; it starts at the index passed in and ends just
     * past the count.
     */
    private long cursor = 0;
    private String nextdate;
    private String nextkey;
    private int listcnt;

    public DSO601010_STATUS() {

    }

    public DSO601010_STATUS(byte[] byteArr, long index) {
        cursor = index;

        byte[] b_nextdate_size = ByteUtils.subbytes(byteArr, (int) cursor, (int) cursor + 2);
        // ByteBuffer reads big-endian by default, and getChar gives an unsigned value from 0 to
        // 65535. That value is the exact number of string bytes that follow, so bytes 0x00 0x08
        // mean the next 8 bytes are the date.
        int nextdate_size = ByteBuffer.wrap(b_nextdate_size).getChar();
        cursor = cursor + 2;

        JNSNumber valueNum1 = new JNSNumber(new byte[nextdate_size], JNSNumber.FORMAT.FM_FIXED_STRING);
        byte[] value1 = ByteUtils.subbytes(byteArr, (int) cursor, (int) cursor + nextdate_size);
        valueNum1.setJNSNumberWith(value1, JNSNumber.FORMAT.FM_FIXED_STRING);
        nextdate = (String) valueNum1.getValue();
        cursor = cursor + (long) nextdate_size;

        byte[] b_nextkey_size = ByteUtils.subbytes(byteArr, (int) cursor, (int) cursor + 2);
        int nextkey_size = ByteBuffer.wrap(b_nextkey_size).getChar();
        cursor = cursor + 2;

        JNSNumber valueNum2 = new JNSNumber(new byte[nextkey_size], JNSNumber.FORMAT.FM_FIXED_STRING);
        byte[] value2 = ByteUtils.subbytes(byteArr, (int) cursor, (int) cursor + nextkey_size);
        valueNum2.setJNSNumberWith(value2, JNSNumber.FORMAT.FM_FIXED_STRING);
        nextkey = (String) valueNum2.getValue();
        cursor = cursor + (long) nextkey_size;

        byte[] b_listcnt = ByteUtils.subbytes(byteArr, (int) cursor, (int) cursor + 4);
        // Read as a signed big-endian int. The whole record takes 2 + date size + 2 + key size + 4
        // bytes.
        listcnt = ByteBuffer.wrap(b_listcnt).getInt();
        cursor = cursor + 4;
    }

    /**
     * Adds nothing to JPacket's decoding, so the fields here are filled only by the two-argument
     * constructor or the setters.
     */
    @Override
    public void decoding(byte[] buf) {
        super.decoding(buf);
    }

    public String getNextdate() {
        return nextdate;
    }

    public void setNextdate(String nextdate) {
        this.nextdate = nextdate;
    }

    public String getNextkey() {
        return nextkey;
    }

    public void setNextkey(String nextkey) {
        this.nextkey = nextkey;
    }

    public int getListcnt() {
        return listcnt;
    }

    public void setListcnt(int listcnt) {
        this.listcnt = listcnt;
    }
}
