/*
 * Holds one stock group (number, name, stock count and codes), either supplied directly or parsed
 * from a reply buffer. The byte constructor advances a cursor through the buffer, and getPassByte
 * reports where it stopped, so a caller such as DSO100010_RECV can parse the next group from
 * there.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;
import java.util.ArrayList;

/*
 *	DSO100010-LIST
 */
public class DSO100010_LIST extends JPacket {
	

	public String grpno, grpnm;
	public int stkcnt;
	public ArrayList<String> stklist = new ArrayList<String>();
	/**
	 * Offset just past the parsed group; stays 0 when the object is built from fields.
	 */
	private long cursor = 0;;
	
	public DSO100010_LIST(String gno, String gnm, int sct, ArrayList<String> stks) {
		grpno = gno;
		grpnm = gnm;
		stkcnt = sct;
		// The list is kept by reference, so later changes made by the caller show here.
		stklist = stks;
	}

	/**
	 * Reads one group starting at offset: a length word and grpno, a length word and grpnm, a
	 * 4-byte count, a list word, then 12-byte codes. For example, from 30 with lengths 4 and 6,
	 * codes start at 50, and three codes end at 86.
	 */
	public DSO100010_LIST(byte[] data, long offset) {

		cursor = offset;
		
		// getChar reads the two bytes as an unsigned big-endian value, so a length runs from 0 to
		// 65535.
		int length = ByteBuffer.wrap(ByteUtils.subbytes(data, (int)cursor, (int)cursor+2)).getChar();
		cursor+=2;
		JNSNumber jnsGrpno  = new JNSNumber(new byte[length], JNSNumber.FORMAT.FM_FIXED_STRING);
		jnsGrpno.setJNSNumberWith( ByteUtils.subbytes(data, (int)cursor, (int)cursor+length), JNSNumber.FORMAT.FM_FIXED_STRING);
		grpno = (String)jnsGrpno.getValue();
		cursor+=length;
		
		length = ByteBuffer.wrap(ByteUtils.subbytes(data, (int)cursor, (int)cursor+2)).getChar();
		cursor+=2;
		JNSNumber jnsGrpnm  =  new JNSNumber(new byte[length], JNSNumber.FORMAT.FM_FIXED_STRING);
		jnsGrpnm.setJNSNumberWith(  ByteUtils.subbytes(data, (int)cursor, (int)cursor + length),JNSNumber.FORMAT.FM_FIXED_STRING);
		grpnm = (String)jnsGrpnm.getValue();
		cursor+=length;
		
		stkcnt = (ByteBuffer.wrap(ByteUtils.subbytes(data, (int)cursor, (int)cursor + 4))).getInt();
		cursor+=4;
		
		length = ByteBuffer.wrap(ByteUtils.subbytes(data, (int)cursor, (int)cursor+2)).getChar();
		cursor+=2;
		
		// Besides stkcnt, the loop stops once fewer than 12 bytes remain, so a cut-off buffer
		// gives a shorter list and the cursor rests after the last whole code.
		for(int i=0; i<stkcnt && cursor + DSO100010_RECV.STRING_ITEMS_SIZE <= data.length; i++){
			JNSNumber stkCode = new JNSNumber(new byte[DSO100010_RECV.STRING_ITEMS_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
			stkCode.setJNSNumberWith(ByteUtils.subbytes(data, (int)cursor, (int)cursor + DSO100010_RECV.STRING_ITEMS_SIZE), JNSNumber.FORMAT.FM_FIXED_STRING);
			
			// trim() strips leading and trailing characters up to space, so padding inside the
			// 12-byte slot is dropped.
			stklist.add(((String)stkCode.getValue()).trim());
			cursor+=DSO100010_RECV.STRING_ITEMS_SIZE;
		}
	}
	
	public long getPassByte() {
		return cursor;
	}

	public String getGrpno() {
		return grpno;
	}

	public String getGrpnm() {
		return grpnm;
	}

	public int getStkcnt() {
		return stkcnt;
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public ArrayList<String> getStklist() {
		return stklist;
	}

	public void setGrpno(String grpno) {
		this.grpno = grpno;
	}

	public void setGrpnm(String grpnm) {
		this.grpnm = grpnm;
	}

	public void setStkcnt(int stkcnt) {
		this.stkcnt = stkcnt;
	}

	public void setStklist(ArrayList<String> stklist) {
		this.stklist = stklist;
	}
	
	
	
}
