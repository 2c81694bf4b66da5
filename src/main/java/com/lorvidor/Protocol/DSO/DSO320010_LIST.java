/*
 * Decodes one variable-length record from a received byte array, starting at a caller-given
 * offset, into public fields. The constructor reads every field in a fixed order with big-endian
 * ByteBuffer reads and moves a private cursor past each one. getPassByte then returns the end
 * offset, which DSO320010_RECV uses as the start of the next record.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Base.JNSNumber.FORMAT;

import java.nio.ByteBuffer;

public class DSO320010_LIST {
	public float buyablerate;
	public int buyablevol;
	public TINT change;
	public float changerate;
	public int chgholdvol;
	public String date;
	public int forbuy;
	public int forsell;
	public TINT last;
	public int totbuyablevol;
	public int volume;
	/**
	 * Absolute offset into the array being decoded, not a count of bytes read; it starts at the
	 * constructor's dwCursor.
	 */
	private long mCursor = 0;
	
	public DSO320010_LIST(byte[] abData, long dwCursor)
	{
		mCursor = dwCursor;
		
		byte[] szData;
		int readlen;
		szData = ByteUtils.subbytes(abData, (int)mCursor, (int)mCursor+2);
		// The 2-byte prefix is read with getChar, so it is unsigned (0 to 65535); a prefix of 0
		// reads no date bytes and the cursor advances only 2.
		readlen = ByteBuffer.wrap( szData ).getChar();
		mCursor +=2 ;
		JNSNumber _date = new JNSNumber( new byte[readlen], FORMAT.FM_FIXED_STRING );
		_date.setJNSNumberWith( ByteUtils.subbytes( abData, (int)mCursor, (int)mCursor+readlen), FORMAT.FM_FIXED_STRING );
		date = (String)_date.getValue();
		mCursor +=readlen;

		szData = ByteUtils.subbytes(abData, (int)mCursor, (int)mCursor+4);
		chgholdvol = ByteBuffer.wrap( szData ).getInt();
		mCursor+=4;

		szData = ByteUtils.subbytes(abData, (int)mCursor, (int)mCursor+4);
		buyablerate = ByteBuffer.wrap( szData ).getFloat();
		mCursor+=4;
		
		szData = ByteUtils.subbytes(abData, (int)mCursor, (int)mCursor+4);
		float tempf = ByteBuffer.wrap( szData ).getFloat();
		// The four bytes are read as a float and turned back into the float's raw bit pattern, so
		// these int fields hold the bits as sent rather than a rounded float value.
		buyablevol = Float.floatToRawIntBits(tempf);
		mCursor+=4;

		szData = ByteUtils.subbytes(abData, (int)mCursor, (int)mCursor+4);
		tempf = ByteBuffer.wrap( szData ).getFloat();
		totbuyablevol = Float.floatToRawIntBits(tempf);
		mCursor+=4;

		szData = ByteUtils.subbytes( abData, (int)mCursor, (int)mCursor+5 );
		last = new TINT( szData );

		mCursor+=5;

		szData = ByteUtils.subbytes( abData, (int)mCursor, (int)mCursor+5 );
		change = new TINT( szData );

		mCursor+=5;

		szData = ByteUtils.subbytes(abData, (int)mCursor, (int)mCursor+4);
		changerate = ByteBuffer.wrap( szData ).getFloat();
		mCursor+=4;

		szData = ByteUtils.subbytes(abData, (int)mCursor, (int)mCursor+4);
		tempf =  ByteBuffer.wrap( szData ).getFloat();
		volume = Float.floatToRawIntBits(tempf);
		mCursor+=4;

		szData = ByteUtils.subbytes(abData, (int)mCursor, (int)mCursor+4);
		tempf =  ByteBuffer.wrap( szData ).getFloat();
		forbuy = Float.floatToRawIntBits(tempf);
		mCursor+=4;

		szData = ByteUtils.subbytes(abData, (int)mCursor, (int)mCursor+4);
		tempf = ByteBuffer.wrap( szData ).getFloat();
		forsell = Float.floatToRawIntBits(tempf);
		mCursor+=4;

	}

	/**
	 * The fixed part is 44 bytes plus the date length. For example, a date prefix of 8 with
	 * dwCursor 100 makes this return 152.
	 */
	public long getPassByte(){
		return mCursor;
	}
	
}
