/*
 * Decodes one record from a byte array at a given absolute offset: a 4-byte int followed by five
 * length-prefixed strings, read in fixed order. Each field starts where the previous one ended,
 * and getPassByte returns the offset after the last string so the caller can chain records.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

public class DSO700010_LIST extends JPacket {
		
	
		/**
		 * Absolute position in the source array; it starts at the index passed in and ends just
		 * past this record.
		 */
		private long cursor = 0;
		
		public static final int DOUBLE_SIZE = 8;
		
		public	int		seq;  		  // 순번		
		public	String	date;  		// 등록일자
		public	String	time; 	 	// 등록시간		
		public	String	title;  	 	// 제목
		public	String	writer; 		// 작성자 
		public	String	type; 			// 구분


		public DSO700010_LIST ( final byte[] byteSource, long index)
		{
			this.cursor = index;
			
			// 순번
			byte[] lengthByte =	ByteUtils.subbytes(byteSource, (int)this.cursor, (int)this.cursor+4);
			// Big-endian signed int with no prefix; bytes 00 00 00 07 read as 7, and the cursor
			// moves from index to index+4.
			seq = ByteBuffer.wrap(lengthByte).getInt();
			cursor += 4;
			
			// 등록일자
			lengthByte =	ByteUtils.subbytes(byteSource, (int)this.cursor, (int)this.cursor+2);
			// Unsigned 16-bit big-endian length; 0x00 0x08 gives 8, so the string takes the next 8
			// bytes and the field uses 10 bytes in all.
			int length = ByteBuffer.wrap(lengthByte).getChar();
			cursor += 2;
	
			JNSNumber jnsValue = new JNSNumber(new byte[length], JNSNumber.FORMAT.FM_FIXED_STRING);
			jnsValue.setJNSNumberWith(ByteUtils.subbytes(byteSource, (int)this.cursor, (int)this.cursor+length), JNSNumber.FORMAT.FM_FIXED_STRING);
			date = (String) jnsValue.getValue();
			cursor += length;

			// 등록시간
			lengthByte =	ByteUtils.subbytes(byteSource, (int)this.cursor, (int)this.cursor+2);
			length = ByteBuffer.wrap(lengthByte).getChar();
			cursor += 2;
	
			jnsValue = new JNSNumber(new byte[length], JNSNumber.FORMAT.FM_FIXED_STRING);
			jnsValue.setJNSNumberWith(ByteUtils.subbytes(byteSource, (int)this.cursor, (int)this.cursor+length), JNSNumber.FORMAT.FM_FIXED_STRING);
			time = (String) jnsValue.getValue();
			cursor += length;

			// 제목
			lengthByte =	ByteUtils.subbytes(byteSource, (int)this.cursor, (int)this.cursor+2);
			length = ByteBuffer.wrap(lengthByte).getChar();
			cursor += 2;
	
			jnsValue = new JNSNumber(new byte[length], JNSNumber.FORMAT.FM_FIXED_STRING);
			jnsValue.setJNSNumberWith(ByteUtils.subbytes(byteSource, (int)this.cursor, (int)this.cursor+length), JNSNumber.FORMAT.FM_FIXED_STRING);
			title = (String) jnsValue.getValue();
			cursor += length;
			
			// 작성자
			lengthByte =	ByteUtils.subbytes(byteSource, (int)this.cursor, (int)this.cursor+2);
			length = ByteBuffer.wrap(lengthByte).getChar();
			cursor += 2;

			jnsValue = new JNSNumber(new byte[length], JNSNumber.FORMAT.FM_FIXED_STRING);
			jnsValue.setJNSNumberWith(ByteUtils.subbytes(byteSource, (int)this.cursor, (int)this.cursor+length), JNSNumber.FORMAT.FM_FIXED_STRING);
			writer = (String) jnsValue.getValue();
			cursor += length;

			// 구분
			lengthByte =	ByteUtils.subbytes(byteSource, (int)this.cursor, (int)this.cursor+2);
			length = ByteBuffer.wrap(lengthByte).getChar();
			cursor += 2;

			jnsValue = new JNSNumber(new byte[length], JNSNumber.FORMAT.FM_FIXED_STRING);
			jnsValue.setJNSNumberWith(ByteUtils.subbytes(byteSource, (int)this.cursor, (int)this.cursor+length), JNSNumber.FORMAT.FM_FIXED_STRING);
			type = (String) jnsValue.getValue();
			// After this step the cursor equals index plus 4, plus 2 and the string length for
			// each of the five strings.
			cursor += length;		
			

		}
		/**
		 * Returned to the caller so that the next record is parsed from here.
		 */
		public long getPassByte() {
			return this.cursor;
		}
			

			
	}
