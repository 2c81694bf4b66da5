/*
 * Decodes a yearly high/low record starting at a given offset within a larger buffer. The record
 * is a 4-byte high price, a length-prefixed high date, a 4-byte low price, and a length-prefixed
 * low date. getmCursor then returns the offset just past the record so that the caller can
 * continue parsing from there.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

public class DSO301010_HL_YEAR extends JPacket {

	/*
	고가
	1 Signed Long = 4 Bytes = 32 Bit
	 */
	public int high;

	/*
	고가일자
	 */
	public String highday;

	/*
	저가
	1 Signed Long = 4 Bytes = 32 Bit
	 */
	public int low;

	/*
	저가일자
	 */
	public String lowday;

	/*
	전체 패킷의 크기
	*/
	public static final int DSO301010_HL_YEAR_SIZE = 32;

	private int mCursor = 0;
	
	/**
	 * Cursor is an absolute offset into recvData. The constant of 32 bytes fits only when each
	 * date string is 10 bytes long: 4+2+10+4+2+10 = 32.
	 */
	public DSO301010_HL_YEAR(byte[] recvData, int Cursor)
	{
		this.mCursor = Cursor;
		
		// high
		byte[] temp;
		
		temp = ByteUtils.subbytes(recvData, mCursor, mCursor + 4);
		high = ByteBuffer.wrap(temp).getInt();
		mCursor +=4;

		//highday
		short len  = ByteBuffer.wrap(ByteUtils.subbytes(recvData, mCursor, mCursor + 2)).getShort();
		mCursor +=2;
		// The length comes from a signed big-endian short. The date bytes are turned into text
		// using the platform default charset.
		temp = ByteUtils.subbytes(recvData, mCursor, mCursor + len);
		highday = new String(temp);
		mCursor +=len;
		
		// low
		temp = ByteUtils.subbytes(recvData, mCursor, mCursor + 4);
		low = ByteBuffer.wrap(temp).getInt();
		mCursor +=4;

		//lowday
		len  = ByteBuffer.wrap(ByteUtils.subbytes(recvData, mCursor, mCursor + 2)).getShort();
		mCursor +=2;
		temp = ByteUtils.subbytes(recvData, mCursor, mCursor + len);
		lowday = new String(temp);
		mCursor +=len;
		
	}

	/**
	 * This returns the offset just past lowday, which is the starting Cursor plus 12 plus both
	 * date lengths.
	 */
	public long getmCursor() {
		return mCursor;
	}

	
}
