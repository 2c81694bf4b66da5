/*
 * Parses one list record out of a shared reply byte array, starting at an absolute offset supplied
 * by the caller. The constructor reads a 4-byte big-endian int seq, then eight strings, each a
 * 2-byte unsigned length followed by that many bytes. The strings come in the order date, itime,
 * title, writer, provider, scode, conttp, detltp, which differs from the order the fields are
 * declared. There is no exception handling, so any exception raised while reading reaches the
 * caller. When parsing succeeds, getPassByte reports where the next record begins.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

public class DSO710010_LIST extends JPacket {

    public static final int DOUBLE_SIZE = 8;
    /**
     * This private field hides the inherited cursor, so the record's running offset stays apart
     * from the packet-level one; the constructor replaces the initial 0 straight away.
     */
    private long cursor = 0;

    public String writer;
    public String date;
    public String itime;
    public String title;
    public int seq;

    public String provider;
    public String scode;
    public String conttp;
    public String detltp;

    public DSO710010_LIST(byte[] arr, long cursor) {
        this.cursor = cursor;
        // Offsets are absolute indexes into arr: a record starting at 22 reads seq from bytes 22
        // to 25 and the date length word from bytes 26 and 27.
        byte[] bytes = ByteUtils.subbytes(arr, (int) this.cursor, (int) this.cursor + 4);
        seq = ByteBuffer.wrap(bytes).getInt();
        this.cursor += 4;

        int date_len;
        // The length is unsigned big-endian, from 0 to 65535, and a length of 0 moves the cursor
        // only past the length word.
        date_len = ByteBuffer.wrap(ByteUtils.subbytes(arr, (int) this.cursor, (int) this.cursor + 2)).getChar();
        this.cursor += 2;
        JNSNumber _date;
        _date = new JNSNumber(new byte[date_len], JNSNumber.FORMAT.FM_FIXED_STRING);
        _date.setJNSNumberWith(ByteUtils.subbytes(arr, (int) this.cursor, (int) this.cursor + date_len), JNSNumber.FORMAT.FM_FIXED_STRING);
        // With a date of 8 bytes the text spans bytes 28 to 35, and the itime length word starts
        // at 36.
        date = (String) _date.getValue();

        this.cursor += date_len;

        int itime_len;
        itime_len = ByteBuffer.wrap(ByteUtils.subbytes(arr, (int) this.cursor, (int) this.cursor + 2)).getChar();
        this.cursor += 2;
        JNSNumber _itime;
        _itime = new JNSNumber(new byte[itime_len], JNSNumber.FORMAT.FM_FIXED_STRING);
        _itime.setJNSNumberWith(ByteUtils.subbytes(arr, (int) this.cursor, (int) this.cursor + itime_len), JNSNumber.FORMAT.FM_FIXED_STRING);
        itime = (String) _itime.getValue();

        this.cursor += itime_len;

        int title_len;
        title_len = ByteBuffer.wrap(ByteUtils.subbytes(arr, (int) this.cursor, (int) this.cursor + 2)).getChar();
        this.cursor += 2;
        JNSNumber _title;
        _title = new JNSNumber(new byte[title_len], JNSNumber.FORMAT.FM_FIXED_STRING);
        _title.setJNSNumberWith(ByteUtils.subbytes(arr, (int) this.cursor, (int) this.cursor + title_len), JNSNumber.FORMAT.FM_FIXED_STRING);
        title = (String) _title.getValue();

        this.cursor += title_len;


        int writer_len;
        writer_len = ByteBuffer.wrap(ByteUtils.subbytes(arr, (int) this.cursor, (int) this.cursor + 2)).getChar();
        this.cursor += 2;
        JNSNumber _writer;
        _writer = new JNSNumber(new byte[writer_len], JNSNumber.FORMAT.FM_FIXED_STRING);
        _writer.setJNSNumberWith(ByteUtils.subbytes(arr, (int) this.cursor, (int) this.cursor + writer_len), JNSNumber.FORMAT.FM_FIXED_STRING);
        writer = (String) _writer.getValue();

        this.cursor += writer_len;


        int provider_len;
        provider_len = ByteBuffer.wrap(ByteUtils.subbytes(arr, (int) this.cursor, (int) this.cursor + 2)).getChar();
        this.cursor += 2;
        JNSNumber _provider;
        _provider = new JNSNumber(new byte[provider_len], JNSNumber.FORMAT.FM_FIXED_STRING);
        _provider.setJNSNumberWith(ByteUtils.subbytes(arr, (int) this.cursor, (int) this.cursor + provider_len), JNSNumber.FORMAT.FM_FIXED_STRING);
        provider = (String) _provider.getValue();

        this.cursor += provider_len;


        int scode_len;
        scode_len = ByteBuffer.wrap(ByteUtils.subbytes(arr, (int) this.cursor, (int) this.cursor + 2)).getChar();
        this.cursor += 2;
        JNSNumber _scode;
        _scode = new JNSNumber(new byte[scode_len], JNSNumber.FORMAT.FM_FIXED_STRING);
        _scode.setJNSNumberWith(ByteUtils.subbytes(arr, (int) this.cursor, (int) this.cursor + scode_len), JNSNumber.FORMAT.FM_FIXED_STRING);
        scode = (String) _scode.getValue();

        this.cursor += scode_len;


        int conttp_len;
        conttp_len = ByteBuffer.wrap(ByteUtils.subbytes(arr, (int) this.cursor, (int) this.cursor + 2)).getChar();
        this.cursor += 2;
        JNSNumber _conttp;
        _conttp = new JNSNumber(new byte[conttp_len], JNSNumber.FORMAT.FM_FIXED_STRING);
        _conttp.setJNSNumberWith(ByteUtils.subbytes(arr, (int) this.cursor, (int) this.cursor + conttp_len), JNSNumber.FORMAT.FM_FIXED_STRING);
        conttp = (String) _conttp.getValue();

        this.cursor += conttp_len;


        int detltp_len;
        detltp_len = ByteBuffer.wrap(ByteUtils.subbytes(arr, (int) this.cursor, (int) this.cursor + 2)).getChar();
        this.cursor += 2;
        JNSNumber _detltp;
        _detltp = new JNSNumber(new byte[detltp_len], JNSNumber.FORMAT.FM_FIXED_STRING);
        _detltp.setJNSNumberWith(ByteUtils.subbytes(arr, (int) this.cursor, (int) this.cursor + detltp_len), JNSNumber.FORMAT.FM_FIXED_STRING);
        detltp = (String) _detltp.getValue();

        // After this step cursor points just past the last byte of the record, which is where the
        // next record begins.
        this.cursor += detltp_len;
    }

    /**
     * Returns the absolute end offset rather than the record's byte count, and the caller assigns
     * it directly to its own cursor.
     */
    public long getPassByte() {
        return cursor;
    }


}
