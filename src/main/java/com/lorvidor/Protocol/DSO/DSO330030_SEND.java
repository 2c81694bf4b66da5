/*
 * Builds the request for process 330, service 30. The constructor fills the header IDs. Each
 * setter stores its value in a public field and registers a new JNSNumber parameter under a name.
 * sCode is written as a length-counted string followed by a 2-byte suffix, and the other fields as
 * 4-byte FM_LONG values.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Base.JNSNumber.FORMAT;
import com.lorvidor.Protocol.Core.DSO;

public class DSO330030_SEND extends DSO {

    /**
     * Despite the _SIZE suffix, these four are the header values the constructor writes, not byte
     * counts.
     */
    private static final int PROCESS_ID_SIZE = 330;
    private static final int SERVICE_ID_SIZE = 30;
    private static final int WINDOW_ID_SIZE = 5186;
    private static final int CONTROL_INDEX_SIZE = 0;
    
	public String sCode;
	public int iSect;
	public int mSect;
	public int sSect;
	public int ireadcnt;
	
	public void setSCode(String sCode) {
		this.sCode = sCode;
		// warningFlags takes the string length plus 2 for the WORD suffix added below, so a
		// 4-character code gives 6; a null sCode throws NullPointerException here.
		warningFlags.setJNSNumberWith(sCode.length() + 2, FORMAT.FM_UNSIGNED_BYTE);
		
		JNSNumber _sCode = new JNSNumber(new byte[sCode.length()], FORMAT.FM_STRING);
		addParameterWithName("sCode", _sCode, FORMAT.FM_STRING, sCode.length());
		_sCode.setJNSNumberWith(this.sCode, FORMAT.FM_STRING);
		
		JNSNumber _sCodeSuffix = new JNSNumber(new byte[2], FORMAT.FM_WORD);
		// Fixed suffix value 32, written as a 2-byte word after the code.
		_sCodeSuffix.setJNSNumberWith(32, FORMAT.FM_WORD);
		addParameterWithName("sCodeSuffix", _sCodeSuffix, FORMAT.FM_WORD, 2);
	}
	
	public void setISect(int iSect) {
		this.iSect = iSect;
		
		JNSNumber _iSect = new JNSNumber(new byte[4], FORMAT.FM_LONG);
		addParameterWithName("iSect", _iSect, FORMAT.FM_LONG, 4);
		_iSect.setJNSNumberWith(this.iSect, FORMAT.FM_LONG);
	}
	
	public void setMSect(int mSect) {
		this.mSect = mSect;
		
		JNSNumber _mSect = new JNSNumber(new byte[4], FORMAT.FM_LONG);
		addParameterWithName("mSect", _mSect, FORMAT.FM_LONG, 4);
		_mSect.setJNSNumberWith(this.mSect, FORMAT.FM_LONG);
	}
	
	public void setSSect(int sSect) {
		this.sSect = sSect;
		
		JNSNumber _sSect = new JNSNumber(new byte[4], FORMAT.FM_LONG);
		addParameterWithName("sSect", _sSect, FORMAT.FM_LONG, 4);
		_sSect.setJNSNumberWith(this.sSect, FORMAT.FM_LONG);
	}
	
	public void setIreadcnt(final int ireadcnt) {
		this.ireadcnt = ireadcnt;
		
		JNSNumber _ireadcnt = new JNSNumber(new byte[4], FORMAT.FM_LONG);
		addParameterWithName("ireadcnt", _ireadcnt, FORMAT.FM_LONG, 4);
		_ireadcnt.setJNSNumberWith(this.ireadcnt, FORMAT.FM_LONG);
	}
	
	/**
	 * Stored as an unsigned 16-bit word in the header.
	 */
	public void setRequestKey(final int request) {
		header.requestKey.setJNSNumberWith(request, FORMAT.FM_UNSIGNED_WORD);
	}

	public DSO330030_SEND() {
		header.processID.setJNSNumberWith(PROCESS_ID_SIZE, FORMAT.FM_UNSIGNED_WORD);
		header.serviceID.setJNSNumberWith(SERVICE_ID_SIZE, FORMAT.FM_UNSIGNED_WORD);
		header.windowID.setJNSNumberWith(WINDOW_ID_SIZE, FORMAT.FM_UNSIGNED_WORD);
		header.controlIndex.setJNSNumberWith(CONTROL_INDEX_SIZE, FORMAT.FM_UNSIGNED_BYTE);
	}

}
