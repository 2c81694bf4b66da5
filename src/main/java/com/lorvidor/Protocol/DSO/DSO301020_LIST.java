/*
 * Parses one variable-width row of a multi-stock list reply starting at a given offset, and lets a
 * pushed AUTO11 quote overwrite it. The constructor reads, in order, a 2-byte unsigned length with
 * that many bytes of time text, 5-byte price and change, a 4-byte float rate, a 5-byte current
 * volume, a 4-byte volume, and 5-byte open, high and low. getPassByte then gives the offset just
 * past the row, so a caller can start the next row there.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.AUTO.AUTO11;
import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

public class DSO301020_LIST extends JPacket {
	
	public TINT qChange;
	public TINT qPrice;
	public String qTime;
	public int qVolume;
	public TINT qNowVol;
	public TINT qOpen;
	public TINT qLow;
	public TINT qHigh;
	public float qChangeRate;
	
	private static final int QCHANGE_RATE_SIZE = 4;
	private static final int QVOLUME_SIZE = 4;
	private static final int QTIME_SIZE = 8;
	
	private String TAG = "DSO301020"; 
	private long mCursor = 0L;

	public DSO301020_LIST() {
	}
	
	/**
	 * With an 8-byte time the row spans 2+8+5+5+4+5+4+5+5+5 = 48 bytes, so a row starting at 22
	 * ends with getPassByte returning 70. Nothing is caught here, so any exception thrown while
	 * slicing reaches the caller.
	 */
	public DSO301020_LIST(byte[] buff, long mCursorTmp)
	{
		//Init cursor
		this.mCursor = mCursorTmp;
		
		// qTime
		int length = (int) ByteBuffer.wrap(ByteUtils.subbytes(buff, (int) mCursor, (int) mCursor+ 2 )).getChar();
		mCursor += 2;
		// The time text is wrapped as a fixed string of exactly the prefixed length and read back
		// through getValue.
		JNSNumber _qTime = new JNSNumber(new byte[length], JNSNumber.FORMAT.FM_FIXED_STRING);
		_qTime.setJNSNumberWith(ByteUtils.subbytes(buff, (int) mCursor, (int) mCursor+ length), JNSNumber.FORMAT.FM_FIXED_STRING);
		this.qTime = (String)_qTime.getValue();
		mCursor += length;
		
		byte[] tmpValue;
		
		//qPrice
		tmpValue = ByteUtils.subbytes(buff, (int) mCursor, (int) mCursor+ 5);
		this.qPrice = new TINT(tmpValue);
		mCursor += 5;
		
		//change
		tmpValue = ByteUtils.subbytes(buff, (int) mCursor, (int) mCursor+ 5);
		this.qChange = new TINT(tmpValue);
		mCursor += 5;

		//changeRate
		this.qChangeRate = ByteBuffer.wrap(ByteUtils.subbytes(buff, (int) mCursor, (int) mCursor+ 4 )).getFloat();
		mCursor += 4;
		
		//qNowVol
		tmpValue = ByteUtils.subbytes(buff, (int) mCursor, (int) mCursor+ 5);
		this.qNowVol = new TINT(tmpValue);
		mCursor += 5;
		
		//qVolume
		this.qVolume = Float.floatToRawIntBits(ByteBuffer.wrap(ByteUtils.subbytes(buff, (int) mCursor, (int) mCursor+ 4)).getFloat());
		mCursor += 4;

		//qOpen
		tmpValue = ByteUtils.subbytes(buff, (int) mCursor, (int) mCursor+ 5);
		this.qOpen = new TINT(tmpValue);
		mCursor += 5;

		//qHigh
		tmpValue = ByteUtils.subbytes(buff, (int) mCursor, (int) mCursor+ 5);
		this.qHigh = new TINT(tmpValue);
		mCursor += 5;

		//qLow
		tmpValue = ByteUtils.subbytes(buff, (int) mCursor, (int) mCursor+ 5);
		this.qLow = new TINT(tmpValue);
		mCursor += 5;
	}
	
	/**
	 * Returns 0 for a row built with the no-argument constructor.
	 */
	public long getPassByte() {
		return this.mCursor;
	}

	// merge with AUTO
	
	public void mergeFromAuto(AUTO11 auto) {

		// All nine quote fields are replaced but mCursor is left alone, so getPassByte still
		// reports where the decoded row ended.
		this.qTime = auto.Time;
		this.qPrice = auto.Last;
		this.qChange = auto.Change;
		this.qChangeRate = auto.Rate;
		this.qNowVol = auto.Matchvol;
		this.qVolume = auto.Volume;
		this.qOpen = auto.Open;
		this.qHigh = auto.High;
		this.qLow = auto.Low;
		
	}
}
