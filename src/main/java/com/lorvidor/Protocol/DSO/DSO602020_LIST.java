/*
 * Parses one variable-length record from a reply packet, starting at a given offset: a 2-byte
 * length, a stock code of that many bytes, then eleven big-endian 4-byte ints. The constructor
 * advances its own cursor, and getPassByte returns the offset where the record ends, which the
 * caller uses as the start of the next record. Nothing is caught here, so a short packet makes the
 * constructor throw to its caller.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

public class DSO602020_LIST extends JPacket {

	public String 	stkcode;		//!< 종목코드
	public int 	balqty;			//!< 보유수량
	public int 	sellable;		//!< 매도가능수량
	public int 	pppsell;		//!< 전전일 매도가능수량
	public int 	pppbuy;			//!< 전전일 매수수량
	public int 	ppsell;			//!< 전일 매도가능수량
	public int 	ppbuy;			//!< 전일 매수수량
	public int 	psell;			//!< 당일 매도가능수량
	public int 	pbuy;			//!< 당일 매수수량
	public int 	tsell;			//!< MTS매도 주문수량
	public int 	tbuy;			//!< MTS매수 주문수량
	public int 	torder;			//!< MTS전체 주문수량
//######################################################################################
// 이하 protocol 처리
//######################################################################################
	private long cursor = 0;
	
	/**
	 * Example: cursor 100 with a length of 6 reads the code from bytes 102 to 107 and the ints
	 * from byte 108 onward, ending at 100 + 2 + 6 + 44 = 152.
	 */
	public DSO602020_LIST(byte[] packet, long cursor) {

		this.cursor = cursor;
		
		int stkcodeSize = 0;
		byte[] sizeBytes;
		JNSNumber _stkcode;
		
		{
			sizeBytes = ByteUtils.subbytes(packet, (int)this.cursor, (int)this.cursor + 2);
			// getChar reads the 2 bytes as an unsigned value, so the length is 0 to 65535 and
			// never negative; a length of 0 reads no code bytes.
			stkcodeSize = ByteBuffer.wrap(sizeBytes).getChar();
			this.cursor += 2;
		}
		{
			{
				_stkcode = new JNSNumber(new byte[stkcodeSize], JNSNumber.FORMAT.FM_FIXED_STRING);
				_stkcode.setJNSNumberWith(ByteUtils.subbytes(packet, (int)this.cursor, (int)this.cursor + stkcodeSize), JNSNumber.FORMAT.FM_FIXED_STRING);
			}
			stkcode = (String) _stkcode.getValue();
			this.cursor += stkcodeSize;
		}
		{
			balqty = ByteBuffer.wrap(ByteUtils.subbytes(packet, (int)this.cursor, (int)this.cursor + 4)).getInt();
			this.cursor += 4;
		}
		{
			sellable = ByteBuffer.wrap(ByteUtils.subbytes(packet, (int)this.cursor, (int)this.cursor + 4)).getInt();
			this.cursor += 4;
		}
		{
			pppsell = ByteBuffer.wrap(ByteUtils.subbytes(packet, (int)this.cursor, (int)this.cursor + 4)).getInt();
			this.cursor += 4;
		}
		{
			pppbuy = ByteBuffer.wrap(ByteUtils.subbytes(packet, (int)this.cursor, (int)this.cursor + 4)).getInt();
			this.cursor += 4;
		}
		{
			ppsell = ByteBuffer.wrap(ByteUtils.subbytes(packet, (int)this.cursor, (int)this.cursor + 4)).getInt();
			this.cursor += 4;
		}
		{
			ppbuy = ByteBuffer.wrap(ByteUtils.subbytes(packet, (int)this.cursor, (int)this.cursor + 4)).getInt();
			this.cursor += 4;
		}
		{
			psell = ByteBuffer.wrap(ByteUtils.subbytes(packet, (int)this.cursor, (int)this.cursor + 4)).getInt();
			this.cursor += 4;
		}
		{
			pbuy = ByteBuffer.wrap(ByteUtils.subbytes(packet, (int)this.cursor, (int)this.cursor + 4)).getInt();
			this.cursor += 4;
		}
		{
			tsell = ByteBuffer.wrap(ByteUtils.subbytes(packet, (int)this.cursor, (int)this.cursor + 4)).getInt();
			this.cursor += 4;
		}
		{
			tbuy = ByteBuffer.wrap(ByteUtils.subbytes(packet, (int)this.cursor, (int)this.cursor + 4)).getInt();
			this.cursor += 4;
		}
		{
			torder = ByteBuffer.wrap(ByteUtils.subbytes(packet, (int)this.cursor, (int)this.cursor + 4)).getInt();
			this.cursor += 4;
		}
		
	}
	
	/**
	 * Returns the offset just past this record, not the number of bytes read; the caller assigns
	 * it straight back to its own cursor.
	 */
	public long getPassByte() {
		return cursor;
	}
}
