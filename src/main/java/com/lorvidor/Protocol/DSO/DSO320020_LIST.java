/*
 * Decodes one record from a received byte array, starting at a caller-given offset, into public
 * fields. It reads a length-prefixed stkcode and stkname, two 5-byte TINT values, then eight
 * 4-byte big-endian fields. The constructor advances a private cursor over each field in this
 * fixed order. getPassByte returns where the record ends, so DSO320020_RECV can move its own
 * cursor there and read the next record.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Base.JNSNumber.FORMAT;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

public class DSO320020_LIST extends JPacket {
	public TINT last;
	public TINT change;
	public float changerate;
	public int volume;
	public int chgholdvol;
	public float buyablerate;
	public int buyablevol;
	public int totbuyablevol;
	public int forbuy;
	public int forsell;
	public String stkcode;
	public String stkname;
	private long mCursor = 0;
	
	public DSO320020_LIST(byte[] abData, long dwCursor)
	{
		mCursor = dwCursor;
		
		byte[] szData;
		int readlen;
		
		// Each string is a 2-byte length followed by that many bytes. The length is read with
		// getChar, so it is unsigned and never negative.
		szData = ByteUtils.subbytes( abData, (int)mCursor, (int)mCursor+2 );
		readlen = ByteBuffer.wrap( szData ).getChar();
		mCursor+=2;
		JNSNumber _stkcode = new JNSNumber( new byte[readlen], FORMAT.FM_FIXED_STRING );
		_stkcode.setJNSNumberWith( ByteUtils.subbytes( abData, (int)mCursor, (int)mCursor+readlen ), FORMAT.FM_FIXED_STRING );
		stkcode = (String)_stkcode.getValue();
		mCursor+=readlen;
		
		szData = ByteUtils.subbytes( abData, (int)mCursor, (int)mCursor+2 );
		readlen = ByteBuffer.wrap( szData ).getChar();
		mCursor+=2;
		JNSNumber _stkname = new JNSNumber( new byte[readlen], FORMAT.FM_FIXED_STRING );
		_stkname.setJNSNumberWith( ByteUtils.subbytes( abData, (int)mCursor, (int)mCursor+readlen ), FORMAT.FM_FIXED_STRING );
		stkname = (String)_stkname.getValue();
		mCursor+=readlen;
		
		szData = ByteUtils.subbytes( abData, (int)mCursor, (int)mCursor+5 );
		last = new TINT(szData);
		mCursor+=5;
		
		szData = ByteUtils.subbytes( abData, (int)mCursor, (int)mCursor+5 );
		change = new TINT(szData);
		mCursor+=5;
		
		szData = ByteUtils.subbytes( abData, (int)mCursor, (int)mCursor+4 );
		changerate = ByteBuffer.wrap( szData ).getFloat();
		mCursor+=4;
		
		szData = ByteUtils.subbytes( abData, (int)mCursor, (int)mCursor+4 );
		// Unlike the matching int fields in DSO320010_LIST, these are read directly with getInt.
		volume = ByteBuffer.wrap( szData ).getInt();
		mCursor+=4;
		
		szData = ByteUtils.subbytes( abData, (int)mCursor, (int)mCursor+4 );
		chgholdvol = ByteBuffer.wrap( szData ).getInt();
		mCursor+=4;
		
		szData = ByteUtils.subbytes( abData, (int)mCursor, (int)mCursor+4 );
		buyablerate = ByteBuffer.wrap( szData ).getFloat();
		mCursor+=4;
		
		szData = ByteUtils.subbytes( abData, (int)mCursor, (int)mCursor+4 );
		buyablevol = ByteBuffer.wrap( szData ).getInt();
		mCursor+=4;
		
		szData = ByteUtils.subbytes( abData, (int)mCursor, (int)mCursor+4 );
		totbuyablevol = ByteBuffer.wrap( szData ).getInt();
		mCursor+=4;
		
		szData = ByteUtils.subbytes( abData, (int)mCursor, (int)mCursor+4 );
		forbuy = ByteBuffer.wrap( szData ).getInt();
		mCursor+=4;
		
		szData = ByteUtils.subbytes( abData, (int)mCursor, (int)mCursor+4 );
		forsell = ByteBuffer.wrap( szData ).getInt();
		mCursor+=4;
	}

	/**
	 * Returns dwCursor + 46 + code length + name length. For example, a 6-byte code and a 10-byte
	 * name starting at 20 end at 82.
	 */
	public long getPassByte(){
		return mCursor;
	}
	
}
