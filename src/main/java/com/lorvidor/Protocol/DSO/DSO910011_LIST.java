/*
 * Decodes one record from a shared reply buffer, starting at an offset supplied by the caller. The
 * constructor reads the fields in a fixed wire order: three length-prefixed strings (selldate,
 * stldate, shortcode), a 4-byte int, five 8-byte doubles, and three more length-prefixed strings
 * (bankcode, bankname, ordertype). A private cursor moves past each field as it is read.
 * getPassByte returns the end offset, so the caller can start the next record there.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Base.JNSNumber.FORMAT;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

public class DSO910011_LIST extends JPacket
{
	/**
	 * Absolute offset into the whole packet, not into this record; it is cast to int on every
	 * slice.
	 */
	private long cursor = 0;
	
	public String shortcode; // 종목코드
	public String bankname;
	public String selldate;
	public String stldate;
	public String ordertype; // 거래구분 
	public String bankcode;
	
	public double sellamt;
	public double tax;
	public double loanpsnlamt;
	public double adjustamt;
	public double trdcommision;
	
	public int sellqtty;
	/**
	 * Width of each big-endian double read with ByteBuffer.getDouble.
	 */
	public static final int DOUBLE_SIZE = 8;
	
	/**
	 * Fields are decoded strictly in wire order, so reordering these statements changes which
	 * bytes land in which field; no bounds are checked here.
	 */
	public DSO910011_LIST(byte[] mPacketSources, long cursor) {
		
		this.cursor = cursor;
		
		byte[] lengthArray;
		int length;
		
		lengthArray = ByteUtils.subbytes(mPacketSources, (int)this.cursor, (int)this.cursor + 2);
		// getChar reads the 2-byte prefix big-endian as an unsigned 0..65535 value; bytes 00 08
		// give 8, and the cursor then moves 2 for the prefix and 8 for the text.
		length = ByteBuffer.wrap(lengthArray).getChar();
		this.cursor += 2;
		
		// The JNSNumber only serves to turn the sliced bytes into a String through
		// FM_FIXED_STRING.
		JNSNumber _selldate = new JNSNumber(new byte[length], FORMAT.FM_FIXED_STRING);
		_selldate.setJNSNumberWith(ByteUtils.subbytes(mPacketSources, (int)this.cursor, (int)this.cursor + length), FORMAT.FM_FIXED_STRING);
		this.selldate = (String) _selldate.getValue();
		this.cursor += length;
		
		lengthArray = ByteUtils.subbytes(mPacketSources, (int)this.cursor, (int)this.cursor + 2);
		length = ByteBuffer.wrap(lengthArray).getChar();
		this.cursor += 2;
		
		JNSNumber _stldate = new JNSNumber(new byte[length], FORMAT.FM_FIXED_STRING);
		_stldate.setJNSNumberWith(ByteUtils.subbytes(mPacketSources, (int)this.cursor, (int)this.cursor + length), FORMAT.FM_FIXED_STRING);
		this.stldate = (String) _stldate.getValue();
		this.cursor += length;
		
		lengthArray = ByteUtils.subbytes(mPacketSources, (int)this.cursor, (int)this.cursor + 2);
		length = ByteBuffer.wrap(lengthArray).getChar();
		this.cursor += 2;
		
		JNSNumber _shortcode = new JNSNumber(new byte[length], FORMAT.FM_FIXED_STRING);
		_shortcode.setJNSNumberWith(ByteUtils.subbytes(mPacketSources, (int)this.cursor, (int)this.cursor + length), FORMAT.FM_FIXED_STRING);
		this.shortcode = (String) _shortcode.getValue();
		this.cursor += length;		
		
		// A fixed-width block follows: a 4-byte int and five doubles, 44 bytes in all, read
		// big-endian because that is ByteBuffer.wrap's default order.
		this.sellqtty = ByteBuffer.wrap(ByteUtils.subbytes(mPacketSources, (int)this.cursor, (int)this.cursor + 4)).getInt();
		this.cursor += 4;
		
		// The doubles arrive as sellamt, trdcommision, tax, adjustamt, loanpsnlamt, which is not
		// the order of the field declarations.
		this.sellamt = ByteBuffer.wrap(ByteUtils.subbytes(mPacketSources, (int)this.cursor, (int)this.cursor + DOUBLE_SIZE)).getDouble();
		this.cursor += DOUBLE_SIZE;
		
		this.trdcommision =  ByteBuffer.wrap(ByteUtils.subbytes(mPacketSources, (int)this.cursor, (int)this.cursor + DOUBLE_SIZE)).getDouble();
		this.cursor += DOUBLE_SIZE;
		
		this.tax = ByteBuffer.wrap(ByteUtils.subbytes(mPacketSources, (int)this.cursor, (int)this.cursor + DOUBLE_SIZE)).getDouble();
		this.cursor += DOUBLE_SIZE;
		
		this.adjustamt = ByteBuffer.wrap(ByteUtils.subbytes(mPacketSources, (int)this.cursor, (int)this.cursor + DOUBLE_SIZE)).getDouble();
		this.cursor += DOUBLE_SIZE;
		
		this.loanpsnlamt = ByteBuffer.wrap(ByteUtils.subbytes(mPacketSources, (int)this.cursor, (int)this.cursor + DOUBLE_SIZE)).getDouble();
		this.cursor += DOUBLE_SIZE;
				

		// Second run of length-prefixed strings, parsed the same way as the dates.
		lengthArray = ByteUtils.subbytes(mPacketSources, (int)this.cursor, (int)this.cursor + 2);
		length = ByteBuffer.wrap(lengthArray).getChar();
		this.cursor += 2;		
			
		JNSNumber _bankcode = new JNSNumber(new byte[length], FORMAT.FM_FIXED_STRING);
		_bankcode.setJNSNumberWith(ByteUtils.subbytes(mPacketSources, (int)this.cursor, (int)this.cursor + length), FORMAT.FM_FIXED_STRING);
		this.bankcode = (String) _bankcode.getValue();
		
		this.cursor += length;		
		
		
		lengthArray = ByteUtils.subbytes(mPacketSources, (int)this.cursor, (int)this.cursor + 2);
		length = ByteBuffer.wrap(lengthArray).getChar();
		this.cursor += 2;		
		
		JNSNumber _bankname = new JNSNumber(new byte[length], FORMAT.FM_FIXED_STRING);
		_bankname.setJNSNumberWith(ByteUtils.subbytes(mPacketSources, (int)this.cursor, (int)this.cursor + length), FORMAT.FM_FIXED_STRING);
		this.bankname = (String) _bankname.getValue();
		
		this.cursor += length;		
	
		lengthArray = ByteUtils.subbytes(mPacketSources, (int)this.cursor, (int)this.cursor + 2);
		length = ByteBuffer.wrap(lengthArray).getChar();
		this.cursor += 2;		
		
		JNSNumber _ordertype = new JNSNumber(new byte[length], FORMAT.FM_FIXED_STRING);
		_ordertype.setJNSNumberWith(ByteUtils.subbytes(mPacketSources, (int)this.cursor, (int)this.cursor + length), FORMAT.FM_FIXED_STRING);
		this.ordertype = (String) _ordertype.getValue();
		
		// This leaves the cursor just past ordertype, the offset getPassByte reports.
		this.cursor += length;		
	}
	
	/**
	 * Returns the offset where the next record begins; starting at 30 with six 8-byte strings,
	 * that is 30 + 6*(2+8) + 44 = 134.
	 */
	public long getPassByte() {
		return this.cursor;
	}
}
