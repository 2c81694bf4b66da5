/*
 * Decodes a reply body into public fields. After the parent decoding runs, one shared cursor moves
 * through four skipped bytes, eight big-endian ints, two doubles and five length-prefixed strings,
 * reading at the cursor and then advancing it by the bytes read. Any failure surfaces as an
 * IllegalArgumentException that wraps the cause.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

public class DSO930011_RECV extends JPacket {

    /**
     * Byte width of each IEEE-754 double that ByteBuffer.getDouble reads; the cursor advances by
     * the same amount so the next field starts right after it.
     */
    public final static int DOUBLE_SIZE = 8;

    public int rgtisspri;
    public int rgtstdqty;
    public int sbstavailqty;
    public int sbstqty;
    public double sbstamt;
    public double sbstavailamt;
    public int sbsttrdno;
    public int bnkapprwaitqty;
    public int bnkcnclwaitqty;
    public int apprwaitqty;
    public String sbststdate;
    public String sbstenddate;
    public String rgtprocstatcd;
    public String rgtprocstatnm;
    public String rgttp;

    public DSO930011_RECV() {
        initPacketHeader();
    }

    public void decoding(byte[] bytes) {
        super.decoding(bytes);
        // Any exception ends decoding and is rethrown. Fields read before it keep their new values; the
        // rest keep their previous values (0 and null on a fresh object).
        try {
            // Skips four bytes at the current cursor before the first field; by the first string
            // length the cursor is 52 bytes further on (4 skipped, 8 ints of 4, 2 doubles of 8).
            cursor += 4;
            rgtisspri = ByteBuffer.wrap(ByteUtils.subbytes(bytes, (int) cursor, (int) cursor + 4)).getInt();
            cursor += 4;
            rgtstdqty = ByteBuffer.wrap(ByteUtils.subbytes(bytes, (int) cursor, (int) cursor + 4)).getInt();
            cursor += 4;
            sbstavailqty = ByteBuffer.wrap(ByteUtils.subbytes(bytes, (int) cursor, (int) cursor + 4)).getInt();
            cursor += 4;
            sbstqty = ByteBuffer.wrap(ByteUtils.subbytes(bytes, (int) cursor, (int) cursor + 4)).getInt();
            cursor += 4;
            // Same slice-and-read pattern as the ints, widened to eight bytes; ByteBuffer.wrap
            // reads in big-endian order by default.
            sbstamt = ByteBuffer.wrap(ByteUtils.subbytes(bytes, (int) cursor, (int) cursor + DOUBLE_SIZE)).getDouble();
            cursor += DOUBLE_SIZE;
            sbstavailamt = ByteBuffer.wrap(ByteUtils.subbytes(bytes, (int) cursor, (int) cursor + DOUBLE_SIZE))
                    .getDouble();
            cursor += DOUBLE_SIZE;
            sbsttrdno = ByteBuffer.wrap(ByteUtils.subbytes(bytes, (int) cursor, (int) cursor + 4)).getInt();
            cursor += 4;
            bnkapprwaitqty = ByteBuffer.wrap(ByteUtils.subbytes(bytes, (int) cursor, (int) cursor + 4)).getInt();
            cursor += 4;
            bnkcnclwaitqty = ByteBuffer.wrap(ByteUtils.subbytes(bytes, (int) cursor, (int) cursor + 4)).getInt();
            cursor += 4;
            apprwaitqty = ByteBuffer.wrap(ByteUtils.subbytes(bytes, (int) cursor, (int) cursor + 4)).getInt();
            cursor += 4;
            // getChar reads the two-byte prefix as an unsigned value, so lengths run from 0 to
            // 65535; a prefix of 0x0008 takes the next eight bytes and leaves the cursor ten past
            // the prefix start, while 0 yields an empty string.
            int readLenght = ByteBuffer.wrap(ByteUtils.subbytes(bytes, (int) cursor, (int) cursor + 2)).getChar();
            cursor += 2;
            byte[] byteArr = ByteUtils.subbytes(bytes, (int) cursor, (int) cursor + readLenght);
            // new String without a charset decodes with the platform default charset.
            sbststdate = new String(byteArr);
            cursor += readLenght;
            // Each later string repeats the prefix-then-bytes step at the cursor the previous one
            // left, so a wrong length shifts every field after it.
            readLenght = ByteBuffer.wrap(ByteUtils.subbytes(bytes, (int) cursor, (int) cursor + 2)).getChar();
            cursor += 2;
            byteArr = ByteUtils.subbytes(bytes, (int) cursor, (int) cursor + readLenght);
            sbstenddate = new String(byteArr);
            cursor += readLenght;
            readLenght = ByteBuffer.wrap(ByteUtils.subbytes(bytes, (int) cursor, (int) cursor + 2)).getChar();
            cursor += 2;
            byteArr = ByteUtils.subbytes(bytes, (int) cursor, (int) cursor + readLenght);
            rgtprocstatcd = new String(byteArr);
            cursor += readLenght;
            readLenght = ByteBuffer.wrap(ByteUtils.subbytes(bytes, (int) cursor, (int) cursor + 2)).getChar();
            cursor += 2;
            byteArr = ByteUtils.subbytes(bytes, (int) cursor, (int) cursor + readLenght);
            rgtprocstatnm = new String(byteArr);
            cursor += readLenght;
            readLenght = ByteBuffer.wrap(ByteUtils.subbytes(bytes, (int) cursor, (int) cursor + 2)).getChar();
            cursor += 2;
            byteArr = ByteUtils.subbytes(bytes, (int) cursor, (int) cursor + readLenght);
            rgttp = new String(byteArr);
            cursor += readLenght;
        } catch (Exception e) {
            throw new IllegalArgumentException("Malformed DSO930011 reply body", e);
        }
    }

}
