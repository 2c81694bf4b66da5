/*
 * Parses one quote entry from a byte array, starting at a given offset. The entry is a 2-byte
 * length and that many bytes of name, followed by 5-byte TINT prices, a float rate and big-endian
 * 4-byte ints, including three bid/offer depth levels. getPassByte gives the offset just past the
 * entry, and DSO401001_RECV uses it as the start of the next entry. mergeFromAuto builds a new
 * entry that takes quote fields from an AUTO11 and keeps this entry's nnmua, nnban and depth
 * fields.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.AUTO.AUTO11;
import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

public class DSO401001_LIST extends JPacket {
	public String sname;
	public TINT last;
	public TINT change;
	public float rate;
	public int volume;
	public int money;
	public int bid;
	/** BidVol */
	public int bidvol;
	public int offer;
	public int offervol;
    public int open;
	public int high;
	public int low;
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
	 * Offset into the source array. After the parsing constructor it marks the end of the entry.
	 * It stays 0 for entries made by the no-argument constructor or by mergeFromAuto.
	 */
	private long mCursor = 0;

	/**
	 * Leaves every field at its default: null TINTs and zero numbers.
	 */
	public DSO401001_LIST() {

	}

	/**
	 * Reads fields strictly in wire order, with no separators between them. After the name come
	 * exactly 128 bytes: two 5-byte TINTs, a 4-byte float, fifteen 4-byte ints, and three 18-byte
	 * levels of TINT, int, TINT, int. So an entry at offset 22 with a 3-byte name ends at 22 + 2 +
	 * 3 + 128 = 155.
	 */
	public DSO401001_LIST(byte[] byteArr, long index) {

		mCursor = index;

		byte[] byteValues = ByteUtils.subbytes(byteArr, (int) mCursor,
				(int) mCursor + 2);

		// getChar reads the length as unsigned 16 bits, so it is never negative; a length of 0
		// reads no name bytes.
		int readLength = ByteBuffer.wrap(byteValues).getChar();
		mCursor += 2;

		JNSNumber _sname = new JNSNumber(new byte[readLength],
				JNSNumber.FORMAT.FM_FIXED_STRING);
		_sname.setJNSNumberWith(
				ByteUtils.subbytes(byteArr, (int) (mCursor),
						(int) mCursor + readLength),
				JNSNumber.FORMAT.FM_FIXED_STRING);
		sname = (String) _sname.getValue();

		mCursor += readLength;
		
		// get Last
		byteValues = ByteUtils.subbytes(byteArr, (int) mCursor,
				(int) mCursor + 5);
		last = new TINT(byteValues);

		mCursor += 5;
		// get Change
		byteValues = ByteUtils.subbytes(byteArr, (int) mCursor,
				(int) mCursor + 5);
		change = new TINT(byteValues);

		mCursor += 5;
		// get Rate
		rate = ByteBuffer.wrap(
				ByteUtils.subbytes(byteArr, (int) mCursor, (int) mCursor + 4))
				.getFloat();

		mCursor += 4;
		// get volume
		volume = ByteBuffer
				.wrap(ByteUtils
						.subbytes(byteArr, (int) mCursor, (int) mCursor + 4))
				.getInt();

		mCursor += 4;
		// get money
		money = ByteBuffer
				.wrap(ByteUtils
						.subbytes(byteArr, (int) mCursor, (int) mCursor + 4))
				.getInt();

		mCursor += 4;
		// get bid
		bid = ByteBuffer
				.wrap(ByteUtils
						.subbytes(byteArr, (int) mCursor, (int) mCursor + 4))
				.getInt();

		mCursor += 4;
		// get bidvol
		bidvol = ByteBuffer
				.wrap(ByteUtils
						.subbytes(byteArr, (int) mCursor, (int) mCursor + 4))
				.getInt();

		mCursor += 4;
		// get offer
		offer = ByteBuffer
				.wrap(ByteUtils
						.subbytes(byteArr, (int) mCursor, (int) mCursor + 4))
				.getInt();

		mCursor += 4;
		// get offervol
		offervol = ByteBuffer
				.wrap(ByteUtils
						.subbytes(byteArr, (int) mCursor, (int) mCursor + 4))
				.getInt();

		mCursor += 4;
		// get open
		open = ByteBuffer
				.wrap(ByteUtils
						.subbytes(byteArr, (int) mCursor, (int) mCursor + 4))
				.getInt();

		mCursor += 4;
		// get high
		high = ByteBuffer
				.wrap(ByteUtils
						.subbytes(byteArr, (int) mCursor, (int) mCursor + 4))
				.getInt();

		mCursor += 4;
		// get low
		low = ByteBuffer
				.wrap(ByteUtils
						.subbytes(byteArr, (int) mCursor, (int) mCursor + 4))
				.getInt();

		mCursor += 4;
		// get nnmua
		nnmua = ByteBuffer
				.wrap(ByteUtils
						.subbytes(byteArr, (int) mCursor, (int) mCursor + 4))
				.getInt();

		mCursor += 4;
		// get nnban
		nnban = ByteBuffer
				.wrap(ByteUtils
						.subbytes(byteArr, (int) mCursor, (int) mCursor + 4))
				.getInt();

		mCursor += 4;
		// get totoffervolume
		totoffervolume = ByteBuffer
				.wrap(ByteUtils
						.subbytes(byteArr, (int) mCursor, (int) mCursor + 4))
				.getInt();

		mCursor += 4;
		// get totbidvolume
		totbidvolume = ByteBuffer
				.wrap(ByteUtils
						.subbytes(byteArr, (int) mCursor, (int) mCursor + 4))
				.getInt();

		mCursor += 4;
		// get offerorders
		offerorders = ByteBuffer
				.wrap(ByteUtils
						.subbytes(byteArr, (int) mCursor, (int) mCursor + 4))
				.getInt();

		mCursor += 4;
		// get bidorders
		bidorders = ByteBuffer
				.wrap(ByteUtils
						.subbytes(byteArr, (int) mCursor, (int) mCursor + 4))
				.getInt();

		mCursor += 4;
		
		// get m_Bid1
		byteValues = ByteUtils.subbytes(byteArr, (int) mCursor,
				(int) mCursor + 5);
		bid1 = new TINT(byteValues);

		mCursor += 5;
		// get m_Bvol1
		bvol1 = ByteBuffer
				.wrap(ByteUtils
						.subbytes(byteArr, (int) mCursor, (int) mCursor + 4))
				.getInt();
		mCursor += 4;
		
		// get m_Offer1
		byteValues = ByteUtils.subbytes(byteArr, (int) mCursor,
				(int) mCursor + 5);
		offer1 = new TINT(byteValues);

		mCursor += 5;
		// get m_Ovol1
		ovol1 = ByteBuffer
				.wrap(ByteUtils
						.subbytes(byteArr, (int) mCursor, (int) mCursor + 4))
				.getInt();
		mCursor += 4;
		
		// get m_Bid2
		byteValues = ByteUtils.subbytes(byteArr, (int) mCursor,
				(int) mCursor + 5);
		bid2 = new TINT(byteValues);

		mCursor += 5;
		// get m_Bvol2
		bvol2 = ByteBuffer
				.wrap(ByteUtils
						.subbytes(byteArr, (int) mCursor, (int) mCursor + 4))
				.getInt();
		mCursor += 4;
		
		// get m_Offer2
		byteValues = ByteUtils.subbytes(byteArr, (int) mCursor,
				(int) mCursor + 5);
		offer2 = new TINT(byteValues);

		mCursor += 5;
		// get m_Ovol2
		ovol2 = ByteBuffer
				.wrap(ByteUtils
						.subbytes(byteArr, (int) mCursor, (int) mCursor + 4))
				.getInt();
		mCursor += 4;
		
		// get m_Bid3
		byteValues = ByteUtils.subbytes(byteArr, (int) mCursor,
				(int) mCursor + 5);
		bid3 = new TINT(byteValues);

		mCursor += 5;
		// get m_Bvol3
		bvol3 = ByteBuffer
				.wrap(ByteUtils
						.subbytes(byteArr, (int) mCursor, (int) mCursor + 4))
				.getInt();
		mCursor += 4;
		
		// get m_Offer3
		byteValues = ByteUtils.subbytes(byteArr, (int) mCursor,
				(int) mCursor + 5);
		offer3 = new TINT(byteValues);

		mCursor += 5;
		// get m_Ovol3
		ovol3 = ByteBuffer
				.wrap(ByteUtils
						.subbytes(byteArr, (int) mCursor, (int) mCursor + 4))
				.getInt();
		mCursor += 4;
	}

	/**
	 * Only meaningful after the parsing constructor. The caller moves its own cursor to this value
	 * to read the next entry.
	 */
	public long getPassByte() {
		return mCursor;
	}

	/**
	 * Returns a new entry and leaves this one unchanged. TINT fields are shared by reference with
	 * the AUTO11 or with this entry, not copied. bid, offer, open, high and low come from the
	 * AUTO11's getValue() results, and money comes from its Value. totoffervolume, totbidvolume,
	 * offerorders and bidorders are not set and stay 0.
	 */
	public DSO401001_LIST mergeFromAuto(AUTO11 auto) {
		DSO401001_LIST returnItem = new DSO401001_LIST();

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
		returnItem.open = auto.Open.getValue();
		returnItem.high = auto.High.getValue();
		returnItem.low = auto.Low.getValue();

		returnItem.nnmua = this.nnmua;
		returnItem.nnban = this.nnban;

		returnItem.bid1 = this.bid1;
		returnItem.bvol1 = this.bvol1;
		returnItem.offer1 = this.offer1;
		returnItem.ovol1 = this.ovol1;

		returnItem.bid2 = this.bid2;
		returnItem.bvol2 = this.bvol2;
		returnItem.offer2 = this.offer2;
		returnItem.ovol2 = this.ovol2;

		returnItem.bid3 = this.bid3;
		returnItem.bvol3 = this.bvol3;
		returnItem.offer3 = this.offer3;
		returnItem.ovol3 = this.ovol3;

		return returnItem;
	}

}
