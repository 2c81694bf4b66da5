/*
 * Decodes a reply body of thirteen big-endian IEEE 754 doubles into public fields. decoding first
 * hands the data to the superclass and then continues from whatever position the inherited cursor
 * holds. It skips a 4-byte integer, then reads each double in declaration order and advances the
 * cursor by 8 after each one.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

public class DSO920001_RECV extends JPacket {
    /**
     * Width in bytes of each encoded amount; ByteBuffer.getDouble consumes exactly this many
     * bytes, big-endian by default.
     */
    public static final int DOUBLE_SIZE = 8;
    public double deposit;
    public double dpoblock;
    public double waitwithdrawamt;
    public double minrequiramt;
    public double exploanamt;
    public double reuseamt;
    public double normsbstamt;
    public double mrtgsbstamt;
    public double mgnshrtamt;
    public double crdtshrtamt;
    public double blkamtfrnormord;
    public double withdrawblkamt;
    public double withdrawableamt;

    public DSO920001_RECV() {
        super();
        this.initPacketHeader();
    }

    @Override
    public void decoding(byte[] data) {
        // The superclass pass runs first, and every offset below is relative to the cursor value
        // it leaves.
        super.decoding(data);

        // Any exception is printed and swallowed: fields read before the failure keep their new
        // values, and the rest keep what they held before, which is 0.0 on a fresh instance.
        try {
            //DEPOSIT
            this.cursor += 4; // INT
            // The 4 skipped bytes are not stored. From a starting cursor c, deposit occupies c+4
            // up to c+12, and the run of 13 doubles ends at c+4+13*8 = c+108.
            this.deposit = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + DOUBLE_SIZE)).getDouble();
            this.cursor += DOUBLE_SIZE;

            //DPOBLOCK
            this.dpoblock = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + DOUBLE_SIZE)).getDouble();
            this.cursor += DOUBLE_SIZE;

            //WAITWITHDRAWAMT
            this.waitwithdrawamt = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + DOUBLE_SIZE)).getDouble();
            this.cursor += DOUBLE_SIZE;

            //MINREQUIRAMT
            this.minrequiramt = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + DOUBLE_SIZE)).getDouble();
            this.cursor += DOUBLE_SIZE;

            //EXPLOANAMT
            this.exploanamt = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + DOUBLE_SIZE)).getDouble();
            this.cursor += DOUBLE_SIZE;

            //REUSEAMT
            this.reuseamt = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + DOUBLE_SIZE)).getDouble();
            this.cursor += DOUBLE_SIZE;

            //NORMSBSTAMT
            this.normsbstamt = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + DOUBLE_SIZE)).getDouble();
            this.cursor += DOUBLE_SIZE;

            //MRTGSBSTAMT
            this.mrtgsbstamt = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + DOUBLE_SIZE)).getDouble();
            this.cursor += DOUBLE_SIZE;

            //MGNSHRTAMT
            this.mgnshrtamt = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + DOUBLE_SIZE)).getDouble();
            this.cursor += DOUBLE_SIZE;

            //CRDTSHRTAMT
            this.crdtshrtamt = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + DOUBLE_SIZE)).getDouble();
            this.cursor += DOUBLE_SIZE;

            //BLKAMTFRNORMORD
            this.blkamtfrnormord = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + DOUBLE_SIZE)).getDouble();
            this.cursor += DOUBLE_SIZE;

            //WITHDRAWBLKAMT
            this.withdrawblkamt = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + DOUBLE_SIZE)).getDouble();
            this.cursor += DOUBLE_SIZE;

            //WITHDRAWABLEAMT
            this.withdrawableamt = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + DOUBLE_SIZE)).getDouble();
            this.cursor += DOUBLE_SIZE;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
