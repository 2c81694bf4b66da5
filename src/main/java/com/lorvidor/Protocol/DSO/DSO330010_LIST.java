/*
 * Decodes one record from a received byte array at a caller-given offset. The record holds five
 * length-prefixed strings, two 5-byte TINT values, a float change rate and an int volume, all read
 * big-endian in that fixed order. The constructor moves a private cursor over each field, and
 * getPassByte reports the offset just past the record, so records can be chained by passing that
 * value to the next constructor. The getters and setters only read or replace the decoded fields.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Base.JNSNumber.FORMAT;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

public class DSO330010_LIST extends JPacket {
	public String listdate;
	public String shortcode;
	public String stkname;
	public String securityname;
	public String markettype;
	public TINT curprice;
	public TINT change;
	public float changerate;
	public int volume;
	/**
	 * Absolute offset into abData. After construction it points at the first byte after this
	 * record.
	 */
	private long mCursor = 0;
	
	public DSO330010_LIST(byte[] abData, long dwCursor)
	{
		mCursor = dwCursor;
		
		byte[] szData;
		int readlen;
		
		szData = ByteUtils.subbytes( abData, (int)mCursor, (int)mCursor+2 );
		// Each string follows the same pattern: a 2-byte unsigned big-endian length, then that
		// many bytes turned into a String by a JNSNumber in FM_FIXED_STRING format. A length of 0
		// moves the cursor only past the prefix.
		readlen = ByteBuffer.wrap( szData ).getChar();
		mCursor+=2;
		JNSNumber _listdate = new JNSNumber( new byte[readlen], FORMAT.FM_FIXED_STRING );
		_listdate.setJNSNumberWith( ByteUtils.subbytes( abData, (int)mCursor, (int)mCursor+readlen ), FORMAT.FM_FIXED_STRING );
		listdate = (String)_listdate.getValue();
		mCursor+=readlen;
		
		szData = ByteUtils.subbytes( abData, (int)mCursor, (int)mCursor+2 );
		readlen = ByteBuffer.wrap( szData ).getChar();
		mCursor+=2;
		JNSNumber _shortcode = new JNSNumber( new byte[readlen], FORMAT.FM_FIXED_STRING );
		_shortcode.setJNSNumberWith( ByteUtils.subbytes( abData, (int)mCursor, (int)mCursor+readlen ), FORMAT.FM_FIXED_STRING );
		shortcode = (String)_shortcode.getValue();
		mCursor+=readlen;
		
		szData = ByteUtils.subbytes( abData, (int)mCursor, (int)mCursor+2 );
		readlen = ByteBuffer.wrap( szData ).getChar();
		mCursor+=2;
		JNSNumber _stkname = new JNSNumber( new byte[readlen], FORMAT.FM_FIXED_STRING );
		_stkname.setJNSNumberWith( ByteUtils.subbytes( abData, (int)mCursor, (int)mCursor+readlen ), FORMAT.FM_FIXED_STRING );
		stkname = (String)_stkname.getValue();
		mCursor+=readlen;
		
		szData = ByteUtils.subbytes( abData, (int)mCursor, (int)mCursor+2 );
		readlen = ByteBuffer.wrap( szData ).getChar();
		mCursor+=2;
		JNSNumber _securityname = new JNSNumber( new byte[readlen], FORMAT.FM_FIXED_STRING );
		_securityname.setJNSNumberWith( ByteUtils.subbytes( abData, (int)mCursor, (int)mCursor+readlen ), FORMAT.FM_FIXED_STRING );
		securityname = (String)_securityname.getValue();
		mCursor+=readlen;
		
		szData = ByteUtils.subbytes( abData, (int)mCursor, (int)mCursor+2 );
		readlen = ByteBuffer.wrap( szData ).getChar();
		mCursor+=2;
		JNSNumber _markettype = new JNSNumber( new byte[readlen], FORMAT.FM_FIXED_STRING );
		_markettype.setJNSNumberWith( ByteUtils.subbytes( abData, (int)mCursor, (int)mCursor+readlen ), FORMAT.FM_FIXED_STRING );
		markettype = (String)_markettype.getValue();
		mCursor+=readlen;
		
		szData = ByteUtils.subbytes( abData, (int)mCursor, (int)mCursor+5 );
		// curprice and change are fixed 5-byte TINT values, so the cursor moves by 5 whatever
		// their contents.
		curprice = new TINT(szData);
		mCursor+=5;
		
		szData = ByteUtils.subbytes( abData, (int)mCursor, (int)mCursor+5 );
		change = new TINT(szData);
		mCursor+=5;
		
		szData = ByteUtils.subbytes( abData, (int)mCursor, (int)mCursor+4 );
		changerate = ByteBuffer.wrap( szData ).getFloat();
		mCursor+=4;
		
		szData = ByteUtils.subbytes( abData, (int)mCursor, (int)mCursor+4 );
		// volume is read with getInt, unlike the float-to-bits reads used for the int fields of
		// DSO320010_LIST.
		volume = ByteBuffer.wrap( szData ).getInt();
		mCursor+=4;
	}

	/**
	 * The record spans 28 bytes plus the five string lengths. For example, lengths 8, 6, 10, 4 and
	 * 1 starting at offset 100 make this return 157.
	 */
	public long getPassByte(){
		return mCursor;
	}

	public String getListdate() {
		return listdate;
	}

	public void setListdate(String listdate) {
		this.listdate = listdate;
	}

	public String getShortcode() {
		return shortcode;
	}

	public void setShortcode(String shortcode) {
		this.shortcode = shortcode;
	}

	public String getStkname() {
		return stkname;
	}

	public void setStkname(String stkname) {
		this.stkname = stkname;
	}

	public String getSecurityname() {
		return securityname;
	}

	public void setSecurityname(String securityname) {
		this.securityname = securityname;
	}

	public String getMarkettype() {
		return markettype;
	}

	public void setMarkettype(String markettype) {
		this.markettype = markettype;
	}

	public TINT getCurprice() {
		return curprice;
	}

	/**
	 * Setters replace only the Java fields; they leave abData and the cursor unchanged, so
	 * getPassByte is unaffected.
	 */
	public void setCurprice(TINT curprice) {
		this.curprice = curprice;
	}

	public TINT getChange() {
		return change;
	}

	public void setChange(TINT change) {
		this.change = change;
	}

	public float getChangerate() {
		return changerate;
	}

	public void setChangerate(float changerate) {
		this.changerate = changerate;
	}

	public int getVolume() {
		return volume;
	}

	public void setVolume(int volume) {
		this.volume = volume;
	}
	
}
