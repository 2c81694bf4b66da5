/*
 * Parses one 28-byte entry of AUTO12's repeated group straight from a byte array in its
 * constructor: two five-byte TINT values, a two-byte string, then four big-endian ints. It keeps
 * its own offset rather than the inherited packet cursor. getPassByte reports where the entry
 * ended so the caller can continue from there.
 */
package com.lorvidor.Protocol.AUTO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Base.JNSNumber.FORMAT;
import com.lorvidor.Protocol.Core.JPacket;
import com.lorvidor.Protocol.DSO.TINT;

import java.nio.ByteBuffer;

public class AUTO12_BO_LOOP extends JPacket {
    public TINT Bid;
    public TINT Offer;
    public String FILLER;
    public int BidVol;
    public int OfferVol;
    public int BidVolChange;
    public int OfferVolChange;
    private static final int FILLER_SIZE = 2;
    /**
     * Starts at the given index and ends 28 past it once the constructor returns.
     */
    private long mCursor = 0L;

    /**
     * For example, an entry built at index 74 returns 102.
     */
    public long getPassByte() {
        return this.mCursor;
    }

    public AUTO12_BO_LOOP(byte[] data, long index) {
        this.mCursor = index;
        byte[] Bid = ByteUtils.subbytes(data, (int)this.mCursor, (int)this.mCursor + 5);
        this.Bid = new TINT(Bid);
        this.mCursor += 5L;
        byte[] Offer = ByteUtils.subbytes(data, (int)this.mCursor, (int)this.mCursor + 5);
        this.Offer = new TINT(Offer);
        this.mCursor += 5L;
        // A local holder built per entry turns the two filler bytes into a string.
        JNSNumber _FILLER = new JNSNumber(new byte[2], FORMAT.FM_FIXED_STRING);
        _FILLER.setJNSNumberWith(ByteUtils.subbytes(data, (int)this.mCursor, (int)this.mCursor + 2), FORMAT.FM_FIXED_STRING);
        this.FILLER = (String)_FILLER.getValue();
        this.mCursor += 2L;
        // The four ints follow the filler with no gap between them.
        this.BidVol = ByteBuffer.wrap(ByteUtils.subbytes(data, (int)this.mCursor, (int)this.mCursor + 4)).getInt();
        this.mCursor += 4L;
        this.OfferVol = ByteBuffer.wrap(ByteUtils.subbytes(data, (int)this.mCursor, (int)this.mCursor + 4)).getInt();
        this.mCursor += 4L;
        this.BidVolChange = ByteBuffer.wrap(ByteUtils.subbytes(data, (int)this.mCursor, (int)this.mCursor + 4)).getInt();
        this.mCursor += 4L;
        this.OfferVolChange = ByteBuffer.wrap(ByteUtils.subbytes(data, (int)this.mCursor, (int)this.mCursor + 4)).getInt();
        this.mCursor += 4L;
    }

    public void logging() {
    }
}
