/*
 * Turns one parsed DSO100010_LIST group into the bytes of a DSO100011 block. The constructor
 * copies the group's fields. getDecodeSendByte registers each field as a named parameter in wire
 * order, then asks the inherited build for the bytes. proc leads the block and defaults to 'I'.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Base.JNSNumber.FORMAT;
import com.lorvidor.Protocol.Core.JPacket;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class DSO100011_LIST extends JPacket {

	public String grpno, grpnm;
	public int stkcnt;
	public ArrayList<String> stklist = new ArrayList<String>();
	private String TAG = "DSO100011";
	public byte proc = (byte)'I';
	
	/**
	 * Copies references, so stklist is the same list object as the source group's.
	 */
	public DSO100011_LIST( DSO100010_LIST d ) {
		grpno = d.getGrpno();
		grpnm = d.getGrpnm();
		stkcnt = d.getStkcnt();
		stklist = d.getStklist();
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

	public ArrayList<String> getStklist() {
		return stklist;
	}
	
	public byte getProc() {
		return proc;
	}
	
	/*
	 * Layout: proc, size-prefixed grpno and grpnm, stock count,
	 * size-prefixed list of 12-byte stock codes; each block ends with a word of 32.
	 */
	public byte[] getDecodeSendByte() {
		// Stays null if build throws UnsupportedEncodingException.
		byte[] rs = null;
		JNSNumber tmpNumber = new JNSNumber(new byte[1], FORMAT.FM_BYTE_ARRAY);
		tmpNumber.setJNSNumberWith(new byte[] {proc}, JNSNumber.FORMAT.FM_BYTE_ARRAY);
		addParameterWithName("proc", tmpNumber, FORMAT.FM_BYTE_ARRAY, 1);
		
		JNSNumber grpno_sizeNumber = new JNSNumber(new byte[2], FORMAT.FM_WORD);
		// The size word is the string length plus 2, e.g. 5 for "G01".
		grpno_sizeNumber.setJNSNumberWith(grpno.length() + 2, FORMAT.FM_WORD);
		addParameterWithName("grpnoSize", grpno_sizeNumber, FORMAT.FM_WORD, 2);
		
		JNSNumber grpnoNumber = new JNSNumber(new byte[grpno.length()], FORMAT.FM_STRING);
		grpnoNumber.setJNSNumberWith(grpno, FORMAT.FM_STRING);
		addParameterWithName("grpno", grpnoNumber, FORMAT.FM_STRING, grpno.length());
		
		JNSNumber zeroword1 = new JNSNumber(new byte[2], FORMAT.FM_WORD);
		zeroword1.setJNSNumberWith(32, FORMAT.FM_WORD);
		addParameterWithName("grpnoSuffix", zeroword1, FORMAT.FM_WORD, 2);

		JNSNumber grpnmsize = new JNSNumber(new byte[2], FORMAT.FM_WORD);
		grpnmsize.setJNSNumberWith(grpnm.length() + 2 , FORMAT.FM_WORD);
		addParameterWithName("grpnmSize", grpnmsize, FORMAT.FM_WORD, 2);
		
		JNSNumber grpnmNumber = new JNSNumber(new byte[grpnm.length()], FORMAT.FM_STRING);
		grpnmNumber.setJNSNumberWith(grpnm, FORMAT.FM_STRING );
		addParameterWithName("grpnm", grpnmNumber, FORMAT.FM_STRING, grpnm.length());
		
		JNSNumber zeroword2 = new JNSNumber(new byte[2], FORMAT.FM_WORD);
		zeroword2.setJNSNumberWith(32, FORMAT.FM_WORD);
		addParameterWithName("grpnmSuffix", zeroword2, FORMAT.FM_WORD, 2);
		
		
		// The count takes four bytes, the width DSO100010_LIST reads it with.
		JNSNumber stkcntNumber = new JNSNumber(new byte[4], FORMAT.FM_LONG);
		stkcntNumber.setJNSNumberWith(stkcnt, FORMAT.FM_LONG);
		addParameterWithName("stkcnt", stkcntNumber, FORMAT.FM_LONG, 4);
		
		JNSNumber size_stklist = new JNSNumber(new byte[2], FORMAT.FM_WORD);
		// Twelve bytes per code plus 2, e.g. 38 for three codes. It uses stklist.size(), not
		// stkcnt, so the two can differ after a short parse.
		size_stklist.setJNSNumberWith(DSO100010_RECV.STRING_ITEMS_SIZE * stklist.size() + 2, FORMAT.FM_WORD);
		addParameterWithName("stklistSize", size_stklist, FORMAT.FM_WORD, 2);
		
		JNSNumber jns = null;
		for(int i=0; i<stklist.size(); i++) {
			// Each code goes into a 12-byte fixed-string slot, matching STRING_ITEMS_SIZE on the
			// reading side.
			jns = new JNSNumber(new byte[DSO100010_RECV.STRING_ITEMS_SIZE], FORMAT.FM_FIXED_STRING);
			jns.setJNSNumberWith(stklist.get(i), FORMAT.FM_FIXED_STRING);
			// The index in the name gives each code its own parameter.
			addParameterWithName("stklist "+i, jns, FORMAT.FM_FIXED_STRING, DSO100010_RECV.STRING_ITEMS_SIZE);
		}
		JNSNumber zeroWord = new JNSNumber(new byte[2], FORMAT.FM_WORD);
		zeroWord.setJNSNumberWith(32, FORMAT.FM_WORD);
		addParameterWithName("stklistSuffix", zeroWord, FORMAT.FM_WORD, 2);
		
		try {
			// For "G01", "Tech" and three codes, the registered sizes sum to
			// 1+2+3+2+2+4+2+4+2+36+2 = 60 bytes.
			rs = super.build( );
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		return rs;
	}
		
}
