/*
 * Parses one order record from a response body, reading fields in a fixed order from the offset
 * passed in. Text fields each have a 2-byte big-endian unsigned length followed by that many
 * bytes. These bytes are decoded with the platform default charset and not trimmed, and numeric
 * fields are 4-byte big-endian ints. getPassByte returns the offset just past the record, so a
 * caller can start the next record there.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

public class DSO602040_LIST extends JPacket{
	public String no;
	public String ordtm;
	public String stkcd;
	public String sellbuytp;
	public String ordtpnm;
	
	public int ordqty;
	public int topqty;
	public int ordpri;
	public int stoppri;
	
	public int unmthqty;
	public String ordstat;
	public String sessnm;
	public String bnhcd;
	
	public int ordno;
	public int orgordno;
	public String usrid;
	public String mdmtp;
	
	public String ordtp;
	public String bnkcode;
	
	//For next Cursor
	public static final int DOUBLE_SIZE = 8;
	private long	cursor		= 0;
	
	/**
	 * The reads below follow the order of fields in the body; moving or dropping any read shifts
	 * every later field, both in this record and in any record parsed after it.
	 */
	public DSO602040_LIST(byte[] body, long cursor){
		try {
			this.cursor = cursor;

			// For example, with cursor 26 and length bytes 00 03, no is read from offsets 28 to 30
			// and the cursor becomes 31.
			byte[] noSize = ByteUtils.subbytes(body, (int)this.cursor, (int)this.cursor + 2);
			int noSizeInt = ByteBuffer.wrap(noSize).getChar();
			this.cursor += 2;

			byte[] _no = ByteUtils.subbytes(body, (int)this.cursor, (int)this.cursor + noSizeInt);
			// The length counts bytes, not characters, because the String is built from raw bytes
			// with the default charset.
			no = new String(_no);
			this.cursor += noSizeInt;
			
			byte[] ordtmSize = ByteUtils.subbytes(body, (int)this.cursor, (int)this.cursor + 2);
			int ordtmSizeInt = ByteBuffer.wrap(ordtmSize).getChar();
			this.cursor += 2;

			byte[] _ordtm = ByteUtils.subbytes(body, (int)this.cursor, (int)this.cursor + ordtmSizeInt);
			ordtm = new String(_ordtm);
			this.cursor += ordtmSizeInt;
			
			byte[] stkcdSize = ByteUtils.subbytes(body, (int)this.cursor, (int)this.cursor + 2);
			int stkcdSizeInt = ByteBuffer.wrap(stkcdSize).getChar();
			this.cursor += 2;

			byte[] _stkcd = ByteUtils.subbytes(body, (int)this.cursor, (int)this.cursor + stkcdSizeInt);
			stkcd = new String(_stkcd);
			this.cursor += stkcdSizeInt;
			
			byte[] sellbuytpSize = ByteUtils.subbytes(body, (int)this.cursor, (int)this.cursor + 2);
			int sellbuytpSizeInt = ByteBuffer.wrap(sellbuytpSize).getChar();
			this.cursor += 2;

			byte[] _sellbuytp = ByteUtils.subbytes(body, (int)this.cursor, (int)this.cursor + sellbuytpSizeInt);
			sellbuytp = new String(_sellbuytp);
			this.cursor += sellbuytpSizeInt;
			
			byte[] ordtpnmSize = ByteUtils.subbytes(body, (int)this.cursor, (int)this.cursor + 2);
			int ordtpnmSizeInt = ByteBuffer.wrap(ordtpnmSize).getChar();
			this.cursor += 2;

			byte[] _ordtpnm = ByteUtils.subbytes(body, (int)this.cursor, (int)this.cursor + ordtpnmSizeInt);
			ordtpnm = new String(_ordtpnm);
			this.cursor += ordtpnmSizeInt;
			
			// Five 4-byte ints follow in a row with no length prefix, advancing the cursor by 20
			// in all.
			ordqty = ByteBuffer.wrap(ByteUtils.subbytes(body, (int)this.cursor, (int)this.cursor + 4)).getInt();
			this.cursor += 4;
			
			topqty = ByteBuffer.wrap(ByteUtils.subbytes(body, (int)this.cursor, (int)this.cursor + 4)).getInt();
			this.cursor += 4;
			
			ordpri = ByteBuffer.wrap(ByteUtils.subbytes(body, (int)this.cursor, (int)this.cursor + 4)).getInt();
			this.cursor += 4;
			
			stoppri = ByteBuffer.wrap(ByteUtils.subbytes(body, (int)this.cursor, (int)this.cursor + 4)).getInt();
			this.cursor += 4;
			
			unmthqty = ByteBuffer.wrap(ByteUtils.subbytes(body, (int)this.cursor, (int)this.cursor + 4)).getInt();
			this.cursor += 4;
			
			
			// Text fields resume here: ordstat, sessnm and bnhcd each use the same
			// length-plus-bytes layout as the opening fields.
			byte[] ordstatSize = ByteUtils.subbytes(body, (int)this.cursor, (int)this.cursor + 2);
			int ordstatSizeInt = ByteBuffer.wrap(ordstatSize).getChar();
			this.cursor += 2;

			byte[] _ordstat = ByteUtils.subbytes(body, (int)this.cursor, (int)this.cursor + ordstatSizeInt);
			ordstat = new String(_ordstat);
			this.cursor += ordstatSizeInt;
			
			
			byte[] sessnmSize = ByteUtils.subbytes(body, (int)this.cursor, (int)this.cursor + 2);
			int sessnmSizeInt = ByteBuffer.wrap(sessnmSize).getChar();
			this.cursor += 2;

			byte[] _sessnm = ByteUtils.subbytes(body, (int)this.cursor, (int)this.cursor + sessnmSizeInt);
			sessnm = new String(_sessnm);
			this.cursor += sessnmSizeInt;
			
			byte[] bnhcdSize = ByteUtils.subbytes(body, (int)this.cursor, (int)this.cursor + 2);
			int bnhcdSizeInt = ByteBuffer.wrap(bnhcdSize).getChar();
			this.cursor += 2;

			byte[] _bnhcd = ByteUtils.subbytes(body, (int)this.cursor, (int)this.cursor + bnhcdSizeInt);
			bnhcd = new String(_bnhcd);
			this.cursor += bnhcdSizeInt;
			
			// Two more 4-byte ints without a prefix: ordno, then orgordno.
			ordno = ByteBuffer.wrap(ByteUtils.subbytes(body, (int)this.cursor, (int)this.cursor + 4)).getInt();
			this.cursor += 4;
			
			orgordno = ByteBuffer.wrap(ByteUtils.subbytes(body, (int)this.cursor, (int)this.cursor + 4)).getInt();
			this.cursor += 4;
			
			
			// The last four fields are all length-prefixed text; after bnkcode the cursor marks
			// where the next record or the trailing flag byte begins.
			byte[] usridSize = ByteUtils.subbytes(body, (int)this.cursor, (int)this.cursor + 2);
			int usridSizeInt = ByteBuffer.wrap(usridSize).getChar();
			this.cursor += 2;

			byte[] _usrid = ByteUtils.subbytes(body, (int)this.cursor, (int)this.cursor + usridSizeInt);
			usrid = new String(_usrid);
			this.cursor += usridSizeInt;
			
			byte[] mdmtpSize = ByteUtils.subbytes(body, (int)this.cursor, (int)this.cursor + 2);
			int mdmtpSizeInt = ByteBuffer.wrap(mdmtpSize).getChar();
			this.cursor += 2;

			byte[] _mdmtp = ByteUtils.subbytes(body, (int)this.cursor, (int)this.cursor + mdmtpSizeInt);
			mdmtp = new String(_mdmtp);
			this.cursor += mdmtpSizeInt;
			
			byte[] ordtpSize = ByteUtils.subbytes(body, (int)this.cursor, (int)this.cursor + 2);
			int ordtpSizeInt = ByteBuffer.wrap(ordtpSize).getChar();
			this.cursor += 2;

			byte[] _ordtp = ByteUtils.subbytes(body, (int)this.cursor, (int)this.cursor + ordtpSizeInt);
			ordtp = new String(_ordtp);
			this.cursor += ordtpSizeInt;
			
			byte[] bnkcodeSize = ByteUtils.subbytes(body, (int)this.cursor, (int)this.cursor + 2);
			int bnkcodeSizeInt = ByteBuffer.wrap(bnkcodeSize).getChar();
			this.cursor += 2;

			byte[] _bnkcode = ByteUtils.subbytes(body, (int)this.cursor, (int)this.cursor + bnkcodeSizeInt);
			bnkcode = new String(_bnkcode);
			this.cursor += bnkcodeSizeInt;
		} catch (Exception e) {
			// Any exception from the reads is rethrown as IllegalArgumentException carrying the
			// original cause, so a bad record reaches the caller as one exception type.
			throw new IllegalArgumentException("Malformed 602/40 record", e);
		}
		
	}
	
	/**
	 * This has a value only once the constructor has finished, because a failed parse throws and
	 * returns no object.
	 */
	public long getPassByte(){
		return cursor;
	}

}
