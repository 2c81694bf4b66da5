/*
 * Builds an outgoing request for process 602, service 60. The constructor fixes the header IDs,
 * and each setter encodes its value and registers it by name with addParameterWithName. The string
 * setters other than setAccount register, in this order, a length word (string length plus 2), the
 * fixed string, and a trailing word of 32. setAccount instead puts the length plus 2 into
 * warningFlags. Parameters are added in the order the setters are called.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.DSO;

public class DSO602060_SEND extends DSO {
	/**
	 * The constructor writes these values into the header: the process ID, service ID and default
	 * window ID as unsigned words, and the control index as an unsigned byte.
	 */
	private static final int PROCESS_ID_SIZE = 602;
	private static final int SERVICE_ID_SIZE = 60;
	private static final int WINDOW_ID_SIZE = 5181;
	private static final int CONTROL_INDEX_SIZE = 0;
	private static final int REQUEST_KEY_SIZE = 56;
	
	/**
	 * These keep the last value passed to each setter, and the getters return them.
	 */
	public String account;
	public String subno;
	public String stkcode;
	public String mkttp;
	public String tradetp;
	public int ireadcount;
	
	//parameter JNSNumber
	public JNSNumber _account;
	public JNSNumber _subno;
	public JNSNumber _stkcode;
	public JNSNumber _mkttp;
	public JNSNumber _tradetp;
	public JNSNumber _ireadcount;
	
	
	/**
	 * Sets only the header, so no parameters exist until the setters run. setWindowID can replace
	 * the default window ID written here.
	 */
	public DSO602060_SEND(){
		header.processID.setJNSNumberWith(PROCESS_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		header.serviceID.setJNSNumberWith(SERVICE_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		header.windowID.setJNSNumberWith(WINDOW_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		header.controlIndex.setJNSNumberWith(CONTROL_INDEX_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
	}
	
	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		// A null account throws NullPointerException here, before anything is registered.
		warningFlags.setJNSNumberWith(account.length()+2, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
		
		_account = new JNSNumber(new byte[account.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
		addParameterWithName("account", _account, JNSNumber.FORMAT.FM_FIXED_STRING, account.length());
		this.account = account;
		_account.setJNSNumberWith(this.account, JNSNumber.FORMAT.FM_FIXED_STRING);
		
		JNSNumber _accountSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		_accountSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
		addParameterWithName("accountSuffix", _accountSuffix, JNSNumber.FORMAT.FM_WORD, 2);
	}

	public String getSubno() {
		return subno;
	}

	public void setSubno(String subno) {
		JNSNumber _subnoSize = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		_subnoSize.setJNSNumberWith(subno.length()+2, JNSNumber.FORMAT.FM_WORD);
		addParameterWithName("subnoSize", _subnoSize, JNSNumber.FORMAT.FM_WORD, 2);
		
		_subno = new JNSNumber(new byte[subno.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
		addParameterWithName("subno", _subno, JNSNumber.FORMAT.FM_FIXED_STRING, subno.length());
		this.subno = subno;
		_subno.setJNSNumberWith(this.subno, JNSNumber.FORMAT.FM_FIXED_STRING);
		
		JNSNumber _subnoSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		_subnoSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
		addParameterWithName("subnoSuffix", _subnoSuffix, JNSNumber.FORMAT.FM_WORD, 2);
		
	}

	public String getStkcode() {
		return stkcode;
	}

	public void setStkcode(String stkcode) {
		JNSNumber _stkcodeSize = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		// Example: stkcode "ABC" gives a length word of 5, then a 3-byte string parameter, then
		// the trailing word 32.
		_stkcodeSize.setJNSNumberWith(stkcode.length()+2, JNSNumber.FORMAT.FM_WORD);
		addParameterWithName("stkcodeSize", _stkcodeSize, JNSNumber.FORMAT.FM_WORD, 2);
		
		_stkcode = new JNSNumber(new byte[stkcode.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
		addParameterWithName("stkcode", _stkcode, JNSNumber.FORMAT.FM_FIXED_STRING, stkcode.length());
		this.stkcode = stkcode;
		_stkcode.setJNSNumberWith(this.stkcode, JNSNumber.FORMAT.FM_FIXED_STRING);
		
		JNSNumber _stkcodeSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		_stkcodeSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
		addParameterWithName("stkcodeSuffix", _stkcodeSuffix, JNSNumber.FORMAT.FM_WORD, 2);
	}

	public String getMkttp() {
		return mkttp;
	}

	public void setMkttp(String mkttp) {
		// Uses the same three-part layout as stkcode. For mkttp "X", the length word is 3.
		JNSNumber _mkttpSize = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		_mkttpSize.setJNSNumberWith(mkttp.length()+2, JNSNumber.FORMAT.FM_WORD);
		addParameterWithName("mkttpSize", _mkttpSize, JNSNumber.FORMAT.FM_WORD, 2);
		
		_mkttp = new JNSNumber(new byte[mkttp.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
		addParameterWithName("mkttp", _mkttp, JNSNumber.FORMAT.FM_FIXED_STRING, mkttp.length());
		this.mkttp = mkttp;
		_mkttp.setJNSNumberWith(this.mkttp, JNSNumber.FORMAT.FM_FIXED_STRING);
		
		JNSNumber _mkttpSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		_mkttpSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
		addParameterWithName("mkttpSuffix", _mkttpSuffix, JNSNumber.FORMAT.FM_WORD, 2);
	}

	/**
	 * Delegates to the base class setString under the name sellbuytype. No field on this class
	 * keeps the value.
	 */
	public void setSellbuytype(String sellbuytype) {
		setString(sellbuytype, "sellbuytype");
	}

	/**
	 * Delegates to the base class setInt under the name statype. No field on this class keeps the
	 * value.
	 */
	public void setStatype(int statype) {
		setInt(statype, "statype");
	}
	
	public int getIreadcount() {
		return ireadcount;
	}

	public void setIreadcount(int ireadcount) {
		// Encoded as a 4-byte FM_LONG with no length word before it and no trailing word after it.
		this.ireadcount = ireadcount;
		JNSNumber _ireadcount = new JNSNumber(new byte[4], JNSNumber.FORMAT.FM_LONG);
		_ireadcount.setJNSNumberWith(ireadcount, JNSNumber.FORMAT.FM_LONG);
		addParameterWithName("ireadcount", _ireadcount, JNSNumber.FORMAT.FM_LONG, 4);
	}

	/**
	 * Passes the continuation key under the name nextkey, the same name the 602040 request uses.
	 */
	public void setNextKey(String nextKey) {
		setString(nextKey, "nextkey");
	}

	public void setListcnt(int listcnt) {
		setInt(listcnt, "listcnt");
	}

	/**
	 * Writes the request key into the header as an unsigned word rather than adding a parameter.
	 */
	public void setRequestKey(int request) {
		header.requestKey.setJNSNumberWith(request, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
	}

	/**
	 * Overwrites the default window ID that the constructor set.
	 */
	public void setWindowID(int mWindowID) {
		this.header.windowID.setJNSNumberWith(mWindowID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
	}
}
