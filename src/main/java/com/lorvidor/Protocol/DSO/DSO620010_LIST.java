/*
 * Decodes one list record from a raw byte array, starting at a given absolute offset and reading
 * fields in a fixed order: two length-prefixed strings, a 4-byte int, two 8-byte doubles, then
 * five more length-prefixed strings. The cursor moves forward past each field, and getPassByte
 * returns the final offset so a caller can start the next record there. Each field's position
 * depends on every field before it, so the read order must match the sender's layout exactly.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

public class DSO620010_LIST extends JPacket {

	/**
	 * Absolute offset into the byte array given to the constructor; after construction it points
	 * just past this record.
	 */
	private long cursor = 0;
	
	public static final int DOUBLE_SIZE = 8;
	
	public	String	code;       // 종목코드 번호
	public	String	rightkind;  // 권리구분
	public	int		incomeqty;  // 배정수량    		
	public  double	unitvalue;	// 1신주당 뉴손 입금액;  
	public  double	dividamt;	// 1주당 배당금액;		
	public	String	filler; 	// 단위Filler 		
	public	String	rightbasedate;  // 배당기준일 		
	public	String	incomedate; 	// 입금예정일		
	public	String	unitindate; 	// 단주입금예정		
	public	String	dividdate;  	// 배당지급일		

	public DSO620010_LIST ( final byte[] byteSource, long index)
	{
		this.cursor = index;

		// 종목 코드 번호
		byte[] lengthByte =	ByteUtils.subbytes(byteSource, (int)this.cursor, (int)this.cursor+2);
		// ByteBuffer is big-endian by default and getChar reads an unsigned 16-bit value, so the
		// prefix ranges from 0 to 65535; bytes 0x00 0x06 give a length of 6, and the prefix plus
		// the string advance the cursor by 8.
		int length = ByteBuffer.wrap(lengthByte).getChar();
		cursor += 2;

		// The JNSNumber is sized to the prefix length and then filled with exactly that many
		// bytes, so a zero prefix gives a zero-length buffer and moves the cursor by only the 2
		// prefix bytes.
		JNSNumber jnsValue = new JNSNumber(new byte[length], JNSNumber.FORMAT.FM_FIXED_STRING);
		jnsValue.setJNSNumberWith(ByteUtils.subbytes(byteSource, (int)this.cursor, (int)this.cursor+length), JNSNumber.FORMAT.FM_FIXED_STRING);
		code = (String) jnsValue.getValue();
		cursor += length;

		// 권리 구분
		lengthByte =	ByteUtils.subbytes(byteSource, (int)this.cursor, (int)this.cursor+2);
		length = ByteBuffer.wrap(lengthByte).getChar();
		cursor += 2;

		jnsValue = new JNSNumber(new byte[length], JNSNumber.FORMAT.FM_FIXED_STRING);
		jnsValue.setJNSNumberWith(ByteUtils.subbytes(byteSource, (int)this.cursor, (int)this.cursor+length), JNSNumber.FORMAT.FM_FIXED_STRING);
		rightkind = (String) jnsValue.getValue();
		cursor += length;

		// 배정수량
		lengthByte =	ByteUtils.subbytes(byteSource, (int)this.cursor, (int)this.cursor+4);
		// Fixed 4-byte big-endian signed int with no length prefix; bytes 00 00 01 2C read as 300.
		incomeqty = ByteBuffer.wrap(lengthByte).getInt();
		cursor += 4;

		// 1신주 뉴손 입금액
		lengthByte =	ByteUtils.subbytes(byteSource, (int)this.cursor, (int)this.cursor+DOUBLE_SIZE);
		// Eight big-endian bytes read as an IEEE 754 double, again with no length prefix.
		unitvalue = ByteBuffer.wrap(lengthByte).getDouble();
		cursor += DOUBLE_SIZE;

		// 1주율 배당금액
		lengthByte =	ByteUtils.subbytes(byteSource, (int)this.cursor, (int)this.cursor+DOUBLE_SIZE);
		dividamt = ByteBuffer.wrap(lengthByte).getDouble();
		cursor += DOUBLE_SIZE;
		
		// 단위 filler
		lengthByte =	ByteUtils.subbytes(byteSource, (int)this.cursor, (int)this.cursor+2);
		length = ByteBuffer.wrap(lengthByte).getChar();
		cursor += 2;

		jnsValue = new JNSNumber(new byte[length], JNSNumber.FORMAT.FM_FIXED_STRING);
		jnsValue.setJNSNumberWith(ByteUtils.subbytes(byteSource, (int)this.cursor, (int)this.cursor+length), JNSNumber.FORMAT.FM_FIXED_STRING);
		filler = (String) jnsValue.getValue();
		cursor += length;
		
		// 배당 기준일
		lengthByte =	ByteUtils.subbytes(byteSource, (int)this.cursor, (int)this.cursor+2);
		length = ByteBuffer.wrap(lengthByte).getChar();
		cursor += 2;

		jnsValue = new JNSNumber(new byte[length], JNSNumber.FORMAT.FM_FIXED_STRING);
		jnsValue.setJNSNumberWith(ByteUtils.subbytes(byteSource, (int)this.cursor, (int)this.cursor+length), JNSNumber.FORMAT.FM_FIXED_STRING);
		rightbasedate = (String) jnsValue.getValue();
		cursor += length;
		
		// 입금 예정일
		lengthByte =	ByteUtils.subbytes(byteSource, (int)this.cursor, (int)this.cursor+2);
		length = ByteBuffer.wrap(lengthByte).getChar();
		cursor += 2;

		jnsValue = new JNSNumber(new byte[length], JNSNumber.FORMAT.FM_FIXED_STRING);
		jnsValue.setJNSNumberWith(ByteUtils.subbytes(byteSource, (int)this.cursor, (int)this.cursor+length), JNSNumber.FORMAT.FM_FIXED_STRING);
		incomedate = (String) jnsValue.getValue();
		cursor += length;
		
		// 단주 입금예정
		lengthByte =	ByteUtils.subbytes(byteSource, (int)this.cursor, (int)this.cursor+2);
		length = ByteBuffer.wrap(lengthByte).getChar();
		cursor += 2;

		jnsValue = new JNSNumber(new byte[length], JNSNumber.FORMAT.FM_FIXED_STRING);
		jnsValue.setJNSNumberWith(ByteUtils.subbytes(byteSource, (int)this.cursor, (int)this.cursor+length), JNSNumber.FORMAT.FM_FIXED_STRING);
		unitindate = (String) jnsValue.getValue();
		cursor += length;
		
		// 배당 지급일
		lengthByte =	ByteUtils.subbytes(byteSource, (int)this.cursor, (int)this.cursor+2);
		length = ByteBuffer.wrap(lengthByte).getChar();
		cursor += 2;

		jnsValue = new JNSNumber(new byte[length], JNSNumber.FORMAT.FM_FIXED_STRING);
		jnsValue.setJNSNumberWith(ByteUtils.subbytes(byteSource, (int)this.cursor, (int)this.cursor+length), JNSNumber.FORMAT.FM_FIXED_STRING);
		dividdate = (String) jnsValue.getValue();
		cursor += length;
		
	}
	/**
	 * Returns the offset just past this record, which is where the next record or the data after
	 * the list begins.
	 */
	public long getPassByte() {
		return this.cursor;
	}
		

		
}
