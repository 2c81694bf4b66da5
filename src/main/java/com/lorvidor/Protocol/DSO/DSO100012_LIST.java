/*
 * Decodes one variable-length record from a big-endian byte array into public fields, or builds a
 * record that mixes values from an AUTO11 with this record's own. The parsing constructor moves
 * mCursor forward from a given start offset. It reads a length-prefixed name and then a fixed run
 * of five-byte TINT values and four-byte int or float values, in the order the fields are
 * declared. Callers then read getPassByte to find where the next record starts, so several records
 * can be read back to back from one buffer.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.AUTO.AUTO11;
import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Base.JNSNumber.FORMAT;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

public class DSO100012_LIST extends JPacket {

	/**
	 * Absolute offset into the source array; the constructor leaves it just past this record's
	 * last byte.
	 */
	private long mCursor = 0;

	public String sname; //StockCode
	public TINT last;
	public TINT change;
	public float rate;
	public int volume;
	public int money;
	public int bid;
	public int bidvol;
	public int offer;
	public int offervol;
	public TINT open;
	public TINT high;
	public TINT low;
	public int nnmua;
	public int nnban;
	public int totoffervolume;
	public int totbidvolume;
	public int offerorders;
	public int bidorders;	

	public TINT bid1;
	public int bvol1;
	public TINT offer1;
	public int ovol1;
	public TINT bid2;
	public int bvol2;
	public TINT offer2;
	public int ovol2;
	public TINT bid3;
	public int bvol3;
	public TINT offer3;
	public int ovol3;
	
	
	/**
	 * Used by mergeFromAuto, which fills the fields directly; mCursor stays 0 here.
	 */
	public DSO100012_LIST(){
		
	}
	/**
	 * Each record takes 2 + name length + 131 bytes: eleven 5-byte TINTs (55) and nineteen 4-byte
	 * values (76). For example, with index 22 and a 3-byte name, reading ends at 22 + 2 + 3 + 131
	 * = 158. If the array is shorter than that, the failure comes from ByteUtils or ByteBuffer and
	 * reaches the caller.
	 */
	public DSO100012_LIST(byte[] byteArr, long index) {

        mCursor = index;
        byte[] byteValues  = ByteUtils.subbytes(byteArr, (int)mCursor, (int)mCursor + 2);
        // getChar reads the two bytes as an unsigned 16-bit value, so the name length is between 0
        // and 65535.
        int readLength = ByteBuffer.wrap(byteValues).getChar();
        mCursor += 2;

        // sname
        JNSNumber _sname = new JNSNumber(new byte[readLength], FORMAT.FM_FIXED_STRING);
        // The name is decoded from exactly readLength bytes starting just after the length prefix.
        _sname.setJNSNumberWith(ByteUtils.subbytes(byteArr, (int)mCursor, (int)mCursor +  readLength), FORMAT.FM_FIXED_STRING);
        sname = (String)_sname.getValue();
        // keep only the part before '/'
        int end = sname.indexOf("/");
        if (end != -1) {
            sname = sname.substring(0, end).trim();
        }
        mCursor += readLength;

        byteValues  = ByteUtils.subbytes(byteArr, (int)mCursor, (int)mCursor + 5);
        last = new TINT(byteValues);
        mCursor += 5;

        byteValues  = ByteUtils.subbytes(byteArr, (int)mCursor, (int)mCursor + 5);
        change = new TINT(byteValues);
        mCursor += 5;

        // The rate is read as a 4-byte IEEE float; all other 4-byte fields are read as signed
        // big-endian ints.
        rate = ByteBuffer.wrap(ByteUtils.subbytes(byteArr, (int)mCursor, (int)mCursor +  4)).getFloat();
        mCursor += 4;

        volume = ByteBuffer.wrap(ByteUtils.subbytes(byteArr, (int)mCursor, (int)mCursor +  4)).getInt();
        mCursor += 4;

        money = ByteBuffer.wrap(ByteUtils.subbytes(byteArr, (int)mCursor, (int)mCursor +  4)).getInt();
        mCursor += 4;

        bid = ByteBuffer.wrap(ByteUtils.subbytes(byteArr, (int)mCursor, (int)mCursor +  4)).getInt();
        mCursor += 4;

        bidvol = ByteBuffer.wrap(ByteUtils.subbytes(byteArr, (int)mCursor, (int)mCursor +  4)).getInt();
        mCursor += 4;

        offer = ByteBuffer.wrap(ByteUtils.subbytes(byteArr, (int)mCursor, (int)mCursor +  4)).getInt();
        mCursor += 4;

        offervol = ByteBuffer.wrap(ByteUtils.subbytes(byteArr, (int)mCursor, (int)mCursor +  4)).getInt();
        mCursor += 4;

        byteValues  = ByteUtils.subbytes(byteArr, (int)mCursor, (int)mCursor + 5);
        open = new TINT(byteValues);
        mCursor += 5;

        byteValues  = ByteUtils.subbytes(byteArr, (int)mCursor, (int)mCursor + 5);
        high = new TINT(byteValues);
        mCursor += 5;

        byteValues  = ByteUtils.subbytes(byteArr, (int)mCursor, (int)mCursor + 5);
        low = new TINT(byteValues);
        mCursor += 5;

        nnmua = ByteBuffer.wrap(ByteUtils.subbytes(byteArr, (int)mCursor, (int)mCursor +  4)).getInt();
        mCursor += 4;

        nnban = ByteBuffer.wrap(ByteUtils.subbytes(byteArr, (int)mCursor, (int)mCursor +  4)).getInt();
        mCursor += 4;

        totoffervolume = ByteBuffer.wrap(ByteUtils.subbytes(byteArr, (int)mCursor, (int)mCursor +  4)).getInt();
        mCursor += 4;

        totbidvolume = ByteBuffer.wrap(ByteUtils.subbytes(byteArr, (int)mCursor, (int)mCursor +  4)).getInt();
        mCursor += 4;

        offerorders = ByteBuffer.wrap(ByteUtils.subbytes(byteArr, (int)mCursor, (int)mCursor +  4)).getInt();
        mCursor += 4;

        bidorders = ByteBuffer.wrap(ByteUtils.subbytes(byteArr, (int)mCursor, (int)mCursor +  4)).getInt();
        mCursor += 4;

        // The three depth levels alternate: a 5-byte price, then a 4-byte volume, for bid and then
        // offer, at each level.
        byteValues  = ByteUtils.subbytes(byteArr, (int)mCursor, (int)mCursor + 5);
        bid1 = new TINT(byteValues);
        mCursor += 5;

        bvol1 = ByteBuffer.wrap(ByteUtils.subbytes(byteArr, (int)mCursor, (int)mCursor +  4)).getInt();
        mCursor += 4;

        byteValues  = ByteUtils.subbytes(byteArr, (int)mCursor, (int)mCursor + 5);
        offer1 = new TINT(byteValues);
        mCursor += 5;

        ovol1 = ByteBuffer.wrap(ByteUtils.subbytes(byteArr, (int)mCursor, (int)mCursor +  4)).getInt();
        mCursor += 4;

        byteValues  = ByteUtils.subbytes(byteArr, (int)mCursor, (int)mCursor + 5);
        bid2 = new TINT(byteValues);
        mCursor += 5;

        bvol2 = ByteBuffer.wrap(ByteUtils.subbytes(byteArr, (int)mCursor, (int)mCursor +  4)).getInt();
        mCursor += 4;

        byteValues  = ByteUtils.subbytes(byteArr, (int)mCursor, (int)mCursor + 5);
        offer2 = new TINT(byteValues);
        mCursor += 5;

        ovol2 = ByteBuffer.wrap(ByteUtils.subbytes(byteArr, (int)mCursor, (int)mCursor +  4)).getInt();
        mCursor += 4;

        byteValues  = ByteUtils.subbytes(byteArr, (int)mCursor, (int)mCursor + 5);
        bid3 = new TINT(byteValues);
        mCursor += 5;

        bvol3 = ByteBuffer.wrap(ByteUtils.subbytes(byteArr, (int)mCursor, (int)mCursor +  4)).getInt();
        mCursor += 4;

        byteValues  = ByteUtils.subbytes(byteArr, (int)mCursor, (int)mCursor + 5);
        offer3 = new TINT(byteValues);
        mCursor += 5;

        ovol3 = ByteBuffer.wrap(ByteUtils.subbytes(byteArr, (int)mCursor, (int)mCursor +  4)).getInt();
        mCursor += 4;
	}


	/**
	 * Offset of the first byte after this record. A caller passes it as the next record's index.
	 */
	public long getPassByte() {
        return mCursor;
    }
	
	/**
	 * Returns a new record and leaves this one unchanged. Name, last, change, rate, volume, money,
	 * bid, offer, their volumes, open, high and low come from auto; bid and offer are taken
	 * through getValue.
	 */
	public DSO100012_LIST mergeFromAuto(AUTO11 auto)
	{
		DSO100012_LIST returnItem = new DSO100012_LIST();
		returnItem.sname = auto.ShortCode;
		returnItem.last = auto.Last;
		returnItem.change = auto.Change;
		returnItem.rate = auto.Rate;
		returnItem.volume = auto.Volume;
		returnItem.money = auto.Value;
		returnItem.bid = auto.Bid.getValue();
		returnItem.bidvol = auto.BidVol;
		returnItem.offer = auto.Offer.getValue();
		returnItem.offervol = auto.OfferVol;
		returnItem.open = auto.Open;
		returnItem.high = auto.High;
		returnItem.low = auto.Low;
		// The foreign buy and sell counts and the three depth levels come from this record. The
		// TINT objects are shared by reference, not copied. totoffervolume, totbidvolume,
		// offerorders and bidorders are not set, so they stay 0.
		returnItem.nnmua = nnmua;
		returnItem.nnban = nnban;
		returnItem.bid1 = bid1;
		returnItem.bvol1 = bvol1;
		returnItem.offer1 = offer1;
		returnItem.ovol1 = ovol1;
		returnItem.bid2 = bid2;
		returnItem.bvol2 = bvol2;
		returnItem.offer2 = offer2;
		returnItem.ovol2 = ovol2;
		returnItem.bid3 = bid3;
		returnItem.bvol3 = bvol3;
		returnItem.offer3 = offer3;
		returnItem.ovol3 = ovol3;		
		return returnItem;
	}
}
