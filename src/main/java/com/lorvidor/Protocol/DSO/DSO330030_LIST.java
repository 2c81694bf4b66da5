/*
 * Decodes one variable-length record from a response body, starting at an offset the caller gives
 * and reading fields strictly in wire order. Each string field is a 2-byte big-endian unsigned
 * length followed by that many bytes, decoded through JNSNumber as a fixed string. Three 5-byte
 * TINT values and one 4-byte float sit between the strings. After construction, getPassByte gives
 * the offset just past the record, and the caller uses it as the start of the next record.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Base.JNSNumber.FORMAT;
import com.lorvidor.Protocol.Core.DSO;

import java.nio.ByteBuffer;

public class DSO330030_LIST extends DSO{
	/**
	 * Offset of the next unread byte in acvBody; it starts at the constructor's aiCursor and ends
	 * just past the record.
	 */
	private long cursor = 0;
	
	public String sCode;
	public String sName;
	public TINT cPrice;
	public TINT change;
	public String isName;
	public TINT iPrice;
	public String bDate;
	public Float aRate;
	public String fDate;
	public String tDate;
	public String lDate;
	
    /**
     * Returns the end offset of this record; when all seven strings are empty it is aiCursor plus
     * 33 (seven 2-byte prefixes, three 5-byte TINTs and one 4-byte float).
     */
    public long getPassByte() {
        return cursor;
    }
	
	public DSO330030_LIST(byte[] acvBody, long aiCursor) {
    	int length;
    	try {			
			cursor = aiCursor;
			
			byte[] bytes = ByteUtils.subbytes(acvBody, (int)cursor, (int)cursor + 2);
			// getChar reads the two bytes big-endian as an unsigned value, so a length can be 0 to
			// 65535; bytes 00 05 give 5.
			length = ByteBuffer.wrap(bytes).getChar();
			cursor += 2;

			JNSNumber sCode = new JNSNumber(new byte[length], FORMAT.FM_FIXED_STRING);
			sCode.setJNSNumberWith(ByteUtils.subbytes(acvBody, (int)cursor, (int)cursor + length), FORMAT.FM_FIXED_STRING);
			this.sCode = (String)sCode.getValue();
			cursor += length;
			
			length = ByteBuffer.wrap(ByteUtils.subbytes(acvBody, (int)cursor, (int)cursor + 2)).getChar();
			cursor += 2;

			JNSNumber sName = new JNSNumber(new byte[length], FORMAT.FM_FIXED_STRING);
			sName.setJNSNumberWith(ByteUtils.subbytes(acvBody, (int)cursor, (int)cursor + length), FORMAT.FM_FIXED_STRING);
			this.sName = (String)sName.getValue();
			cursor += length;
			
			bytes = ByteUtils.subbytes(acvBody, (int)cursor, (int)cursor + 5);
			cPrice = new TINT(bytes);
			cursor += 5;
			
			bytes = ByteUtils.subbytes(acvBody, (int)cursor, (int)cursor + 5);
			change = new TINT(bytes);
			cursor += 5;

			length = ByteBuffer.wrap(ByteUtils.subbytes(acvBody, (int)cursor, (int)cursor + 2)).getChar();
			cursor += 2;

			JNSNumber isName = new JNSNumber(new byte[length], FORMAT.FM_FIXED_STRING);
			isName.setJNSNumberWith(ByteUtils.subbytes(acvBody, (int)cursor, (int)cursor + length), FORMAT.FM_FIXED_STRING);
			this.isName = (String)isName.getValue();
			cursor += length;			
			
			bytes = ByteUtils.subbytes(acvBody, (int)cursor, (int)cursor + 5);
			iPrice = new TINT(bytes);
			cursor += 5;
			
			length = ByteBuffer.wrap(ByteUtils.subbytes(acvBody, (int)cursor, (int)cursor + 2)).getChar();
			cursor += 2;

			JNSNumber bDate = new JNSNumber(new byte[length], FORMAT.FM_FIXED_STRING);
			bDate.setJNSNumberWith(ByteUtils.subbytes(acvBody, (int)cursor, (int)cursor + length), FORMAT.FM_FIXED_STRING);
			this.bDate = (String)bDate.getValue();
			cursor += length;
			
            // A raw 4-byte big-endian IEEE float with no length prefix, unlike the date strings on
            // either side of it.
            aRate = ByteBuffer.wrap(ByteUtils.subbytes(acvBody, (int)cursor, (int)cursor + 4)).getFloat();
            cursor += 4;
            
			length = ByteBuffer.wrap(ByteUtils.subbytes(acvBody, (int)cursor, (int)cursor + 2)).getChar();
			cursor += 2;

			JNSNumber fDate = new JNSNumber(new byte[length], FORMAT.FM_FIXED_STRING);
			fDate.setJNSNumberWith(ByteUtils.subbytes(acvBody, (int)cursor, (int)cursor + length), FORMAT.FM_FIXED_STRING);
			this.fDate = (String)fDate.getValue();
			cursor += length;

			length = ByteBuffer.wrap(ByteUtils.subbytes(acvBody, (int)cursor, (int)cursor + 2)).getChar();
			cursor += 2;

			JNSNumber tDate = new JNSNumber(new byte[length], FORMAT.FM_FIXED_STRING);
			tDate.setJNSNumberWith(ByteUtils.subbytes(acvBody, (int)cursor, (int)cursor + length), FORMAT.FM_FIXED_STRING);
			this.tDate = (String)tDate.getValue();
			cursor += length;

			length = ByteBuffer.wrap(ByteUtils.subbytes(acvBody, (int)cursor, (int)cursor + 2)).getChar();
			cursor += 2;

			JNSNumber lDate = new JNSNumber(new byte[length], FORMAT.FM_FIXED_STRING);
			lDate.setJNSNumberWith(ByteUtils.subbytes(acvBody, (int)cursor, (int)cursor + length), FORMAT.FM_FIXED_STRING);
			this.lDate = (String)lDate.getValue();
			cursor += length;
		} catch (Exception e) {
			throw new IllegalArgumentException("DSO330030 record could not be decoded", e);
		}
	}
}
