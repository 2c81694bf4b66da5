/*
 * Parses the response for the 710/11 exchange from a whole packet byte array into public fields.
 * decoding starts past a 16-byte header and skips 4 more bytes. It then reads a 4-byte seq,
 * followed by eight strings in fixed order, each stored as a 2-byte unsigned length and that many
 * bytes decoded through a JNSNumber in FM_FIXED_STRING form. The inherited cursor advances after
 * each read, so each field's offset depends on the lengths of all the strings before it.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

import static com.lorvidor.Protocol.Base.JNSNumber.FORMAT.*;

public class DSO710011_RECV extends JPacket {
    public int seq;
    public String idate;
    public String time;
    public String scode;
    public String writer;
    public String provider;
    public String title;
    public String attach;
    public String contents;
    @Override
    public void decoding(byte[] bytes) {
        // Offsets are absolute positions in the array; resetting here lets the same object decode
        // another packet from its start.
        cursor = 16;//header offset
        // Any exception ends decoding and is logged. Fields read so far keep their new values, and
        // later ones keep their earlier values, which are null on a fresh object.
        try {
            int size = 0;
            // After the 4 skipped bytes, seq occupies offsets 20 to 23, so the first string's
            // length prefix sits at 24.
            cursor += 4;
            size = 4;
            // ByteBuffer reads big-endian by default, so bytes 00 00 01 2C give seq 300.
            seq = ByteBuffer.wrap(ByteUtils.subbytes(bytes, (int)cursor, (int)cursor + size)).getInt();
            cursor += size;
            // Holds the prefix width 2 only long enough to slice the prefix; the next line
            // replaces it with the decoded length.
            size = Short.SIZE / 8;//char Short
            // getChar treats the prefix as unsigned, so lengths run from 0 to 65535; bytes 00 0A
            // give 10, and the idate text then spans cursor to cursor+10.
            size = (int)ByteBuffer.wrap(ByteUtils.subbytes(bytes, (int)cursor, (int)cursor + size)).getChar();
            cursor += 2;
            JNSNumber _idate = new JNSNumber(new byte[size], FM_FIXED_STRING);
            _idate.setJNSNumberWith(ByteUtils.subbytes(bytes, (int)cursor, (int)cursor + size), FM_FIXED_STRING);
            idate = (String) _idate.getValue();
            // Stepping past the text leaves cursor on the next field's length prefix; each block
            // below repeats this pattern.
            cursor += size;

            size = Short.SIZE / 8;//char Short
            size = (int) ByteBuffer.wrap(ByteUtils.subbytes(bytes, (int) cursor, (int) cursor + size)).getChar();
            cursor += 2;
            JNSNumber _time = new JNSNumber(new byte[size], FM_FIXED_STRING);
            _time.setJNSNumberWith(ByteUtils.subbytes(bytes, (int) cursor, (int) cursor + size), FM_FIXED_STRING);
            time = (String) _time.getValue();
            cursor += size;

            size = Short.SIZE / 8;//char Short
            size = (int) ByteBuffer.wrap(ByteUtils.subbytes(bytes, (int) cursor, (int) cursor + size)).getChar();
            cursor += 2;
            JNSNumber _scode = new JNSNumber(new byte[size], FM_FIXED_STRING);
            _scode.setJNSNumberWith(ByteUtils.subbytes(bytes, (int) cursor, (int) cursor + size), FM_FIXED_STRING);
            scode = (String) _scode.getValue();
            cursor += size;

            size = Short.SIZE / 8;//char Short
            size = (int) ByteBuffer.wrap(ByteUtils.subbytes(bytes, (int) cursor, (int) cursor + size)).getChar();
            cursor += 2;
            JNSNumber _writer = new JNSNumber(new byte[size], FM_FIXED_STRING);
            _writer.setJNSNumberWith(ByteUtils.subbytes(bytes, (int) cursor, (int) cursor + size), FM_FIXED_STRING);
            writer = (String) _writer.getValue();
            cursor += size;

            size = Short.SIZE / 8;//char Short
            size = (int) ByteBuffer.wrap(ByteUtils.subbytes(bytes, (int) cursor, (int) cursor + size)).getChar();
            cursor += 2;
            JNSNumber _provider = new JNSNumber(new byte[size], FM_FIXED_STRING);
            _provider.setJNSNumberWith(ByteUtils.subbytes(bytes, (int) cursor, (int) cursor + size), FM_FIXED_STRING);
            provider = (String) _provider.getValue();
            cursor += size;

            size = Short.SIZE / 8;//char Short
            size = (int) ByteBuffer.wrap(ByteUtils.subbytes(bytes, (int) cursor, (int) cursor + size)).getChar();
            cursor += 2;
            JNSNumber _title = new JNSNumber(new byte[size], FM_FIXED_STRING);
            _title.setJNSNumberWith(ByteUtils.subbytes(bytes, (int) cursor, (int) cursor + size), FM_FIXED_STRING);
            title = (String) _title.getValue();
            cursor += size;

            size = Short.SIZE / 8;//char Short
            size = (int) ByteBuffer.wrap(ByteUtils.subbytes(bytes, (int) cursor, (int) cursor + size)).getChar();
            cursor += 2;
            JNSNumber _attach = new JNSNumber(new byte[size], FM_FIXED_STRING);
            _attach.setJNSNumberWith(ByteUtils.subbytes(bytes, (int) cursor, (int) cursor + size), FM_FIXED_STRING);
            attach = (String) _attach.getValue();
            cursor += size;

            size = Short.SIZE / 8;//char Short
            size = (int) ByteBuffer.wrap(ByteUtils.subbytes(bytes, (int) cursor, (int) cursor + size)).getChar();
            cursor += 2;
            JNSNumber _contents = new JNSNumber(new byte[size], FM_FIXED_STRING);
            _contents.setJNSNumberWith(ByteUtils.subbytes(bytes, (int) cursor, (int) cursor + size), FM_FIXED_STRING);
            // contents is the last field read, and any bytes after it are ignored.
            contents = (String) _contents.getValue();
            cursor += size;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
