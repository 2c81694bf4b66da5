/*
 * Decodes a reply body from a raw byte array into seq and the strings writer, idate, title and
 * contents. It advances the inherited cursor field past each value as it reads. After the 16-byte
 * header it skips 4 bytes, reads a 4-byte big-endian int seq, then reads four strings, each a
 * 2-byte length followed by that many bytes.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

public class DSO700011_RECV extends JPacket {

    /**
     * Holds another decoded instance; this class only stores and returns it.
     */
    public DSO700011_RECV mData;

    public String writer;
    public String idate;
    public String title;
    public String contents;
    public int seq;

    public DSO700011_RECV getmData() {
        return mData;
    }

    public void setmData(DSO700011_RECV mData) {
        this.mData = mData;
    }

    @Override
    public void decoding(byte[] arr) {
        // Decoding starts after the first 16 bytes, and the extra 4 bytes skipped next put seq at
        // bytes 20 to 23 and the writer length word at 24.
        cursor = 16;

        try {
            cursor += 4;
            seq = ByteBuffer.wrap(ByteUtils.subbytes(arr, (int) cursor, (int) cursor + 4)).getInt();

            int writer_len;

            cursor += 4;
            // getChar reads the 2 bytes as an unsigned big-endian value, so a length is always
            // between 0 and 65535 and never negative.
            writer_len = ByteBuffer.wrap(ByteUtils.subbytes(arr, (int) cursor, (int) cursor + 2)).getChar();

            cursor += 2;
            JNSNumber _writer;
            _writer = new JNSNumber(new byte[writer_len], JNSNumber.FORMAT.FM_FIXED_STRING);
            _writer.setJNSNumberWith(ByteUtils.subbytes(arr, (int) cursor, (int) cursor + writer_len), JNSNumber.FORMAT.FM_FIXED_STRING);
            writer = (String) _writer.getValue();

            // Each string ends where the next length word starts; idate, title and contents follow
            // with the same length-then-bytes step, in that order.
            cursor += writer_len;

            int idate_len;

            idate_len = ByteBuffer.wrap(ByteUtils.subbytes(arr, (int) cursor, (int) cursor + 2)).getChar();

            cursor += 2;
            JNSNumber _idate;
            _idate = new JNSNumber(new byte[idate_len], JNSNumber.FORMAT.FM_FIXED_STRING);
            _idate.setJNSNumberWith(ByteUtils.subbytes(arr, (int) cursor, (int) cursor + idate_len), JNSNumber.FORMAT.FM_FIXED_STRING);
            idate = (String) _idate.getValue();

            cursor += idate_len;

            int title_len;

            title_len = ByteBuffer.wrap(ByteUtils.subbytes(arr, (int) cursor, (int) cursor + 2)).getChar();

            cursor += 2;
            JNSNumber _title;
            _title = new JNSNumber(new byte[title_len], JNSNumber.FORMAT.FM_FIXED_STRING);
            _title.setJNSNumberWith(ByteUtils.subbytes(arr, (int) cursor, (int) cursor + title_len), JNSNumber.FORMAT.FM_FIXED_STRING);
            title = (String) _title.getValue();

            cursor += title_len;


            int contents_len;

            contents_len = ByteBuffer.wrap(ByteUtils.subbytes(arr, (int) cursor, (int) cursor + 2)).getChar();

            cursor += 2;
            JNSNumber _contents;
            _contents = new JNSNumber(new byte[contents_len], JNSNumber.FORMAT.FM_FIXED_STRING);
            _contents.setJNSNumberWith(ByteUtils.subbytes(arr, (int) cursor, (int) cursor + contents_len), JNSNumber.FORMAT.FM_FIXED_STRING);
            contents = (String) _contents.getValue();

            cursor += contents_len;

        } catch (Exception exception) {
            // decoding errors are only logged; fields keep what was read so far
            exception.printStackTrace();
        }
    }
}
