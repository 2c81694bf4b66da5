/*
 * Builds an outgoing request by stamping fixed IDs into the inherited header and turning each
 * setter call into parameters on the inherited parameter list. The constructor fills the process,
 * service and window IDs and the control index. Most string setters register three parameters
 * through addParameterWithName, in this order: a two-byte word holding the string length plus 2,
 * the string as a fixed-length field, and a two-byte word set to 32. setAccount differs: its
 * length plus 2 goes into the inherited warningFlags instead of a size parameter. Parameters are
 * registered in the order the caller invokes the setters, and calling a setter again calls
 * addParameterWithName again.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.DSO;

public class DSO910011_SEND extends DSO {

	/**
	 * These values are written into the header IDs by the constructor; despite the _SIZE suffix,
	 * they are used as ID values, not as lengths.
	 */
	private static final int PROCESS_ID_SIZE = 910;
	private static final int SERVICE_ID_SIZE = 11;
	private static final int WINDOW_ID_SIZE = 5181;
	private static final int REQUEST_KEY_SIZE = 56;
	private static final int CONTROL_INDEX_SIZE = 0;

	/**
	 * Plain copies of the values last passed to the setters; they are returned by the getters and
	 * are not read when encoding.
	 */
	public String account;
	public String subno;
	public String passwd;
	public JNSNumber _loanbnkcd;
	public String loanbnkcd;
	public String bnkcd;
	public String selldate;
	public String stldate;
	public String ordertype;
	public int ireadcount;

	/**
	 * Each holds the fixed-length string parameter built by the matching setter and is replaced on
	 * every call.
	 */
	public JNSNumber _account;
	public JNSNumber _subno;
	public JNSNumber _passwd;
	public JNSNumber _bnkcd;
	public JNSNumber _selldate;
	public JNSNumber _stldate;
	public JNSNumber _ordertype;
	public JNSNumber _ireadcount;

	/**
	 * Writes the process, service and window IDs as unsigned words and the control index, 0, as an
	 * unsigned byte. setWindowID can later overwrite the window ID. requestKey is not set here, so
	 * callers use setRequestKey.
	 */
	public DSO910011_SEND() {
		super.header.processID
				.setJNSNumberWith(PROCESS_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		super.header.serviceID.setJNSNumberWith(SERVICE_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		super.header.windowID.setJNSNumberWith(WINDOW_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		super.header.controlIndex.setJNSNumberWith(CONTROL_INDEX_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
	}

	public String getAccount() {
		return this.account;
	}

	/**
	 * A null account throws NullPointerException at account.length() before anything is written.
	 * Otherwise the sequence is warningFlags, the string, then a 32 word, with no separate size
	 * parameter.
	 */
	public void setAccount(String account) {
		// Stores the string length plus 2 as an unsigned byte, so "12345678" gives 10.
		super.warningFlags.setJNSNumberWith(account.length() + 2, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
		// The buffer is sized by String.length(), the count of UTF-16 chars, and is zero-filled
		// when it is registered. The text is written into the same object on the following lines.
		_account = new JNSNumber(new byte[account.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
		this.addParameterWithName("account", _account, JNSNumber.FORMAT.FM_FIXED_STRING, account.length());
		this.account = account;
		_account.setJNSNumberWith(this.account, JNSNumber.FORMAT.FM_FIXED_STRING);
		// A two-byte trailer holding 32 follows the string, as in every other string setter.
		JNSNumber _accountSizeSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		_accountSizeSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
		this.addParameterWithName("accountSizeSuffix", _accountSizeSuffix, JNSNumber.FORMAT.FM_WORD,
				2);
	}

	public String getSubno() {
		return this.subno;
	}

	/**
	 * Writes a size word, the string, then a 32 word. For "01" the size word is 4, followed by 2
	 * string bytes and the 2-byte trailer. A null argument throws at subno.length() before any
	 * parameter is added.
	 */
	public void setSubno(String subno) {
		JNSNumber _subnoSize = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		_subnoSize.setJNSNumberWith(subno.length() + 2, JNSNumber.FORMAT.FM_WORD);
		this.addParameterWithName("subnoSize", _subnoSize, JNSNumber.FORMAT.FM_WORD, 2);
		_subno = new JNSNumber(new byte[subno.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
		this.addParameterWithName("subno", _subno, JNSNumber.FORMAT.FM_FIXED_STRING, subno.length());
		this.subno = subno;
		_subno.setJNSNumberWith(this.subno, JNSNumber.FORMAT.FM_FIXED_STRING);
		JNSNumber _subnoSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		_subnoSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
		this.addParameterWithName("subnoSuffix", _subnoSuffix, JNSNumber.FORMAT.FM_WORD, 2);
	}

	public String getPasswd() {
		return this.passwd;
	}

	/**
	 * Same three-parameter layout as setSubno: a word holding length plus 2, the text, then a word
	 * of 32.
	 */
	public void setPasswd(String passwd) {
		JNSNumber _passwdSize = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		_passwdSize.setJNSNumberWith(passwd.length() + 2, JNSNumber.FORMAT.FM_WORD);
		this.addParameterWithName("passwdSize", _passwdSize, JNSNumber.FORMAT.FM_WORD, 2);
		_passwd = new JNSNumber(new byte[passwd.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
		this.addParameterWithName("passwd", _passwd, JNSNumber.FORMAT.FM_FIXED_STRING, passwd.length());
		this.passwd = passwd;
		_passwd.setJNSNumberWith(this.passwd, JNSNumber.FORMAT.FM_FIXED_STRING);
		JNSNumber _passwdSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		_passwdSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
		this.addParameterWithName("passwdSuffix", _passwdSuffix, JNSNumber.FORMAT.FM_WORD, 2);
	}

	public String getLoanbnkcd() {
		return this.loanbnkcd;
	}

	/**
	 * Same three-parameter layout as setSubno. The result is kept in the _loanbnkcd field declared
	 * among the string fields.
	 */
	public void setLoanbnkcd(String loanbnkcd) {
		JNSNumber _loanbnkcdSize = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		_loanbnkcdSize.setJNSNumberWith(loanbnkcd.length() + 2, JNSNumber.FORMAT.FM_WORD);
		this.addParameterWithName("loanbnkcdSize", _loanbnkcdSize, JNSNumber.FORMAT.FM_WORD, 2);
		_loanbnkcd = new JNSNumber(new byte[loanbnkcd.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
		this.addParameterWithName("loanbnkcd", _loanbnkcd, JNSNumber.FORMAT.FM_FIXED_STRING, loanbnkcd.length());
		this.loanbnkcd = loanbnkcd;
		_loanbnkcd.setJNSNumberWith(this.loanbnkcd, JNSNumber.FORMAT.FM_FIXED_STRING);
		JNSNumber _loanbnkcdSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		_loanbnkcdSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
		this.addParameterWithName("loanbnkcdSuffix", _loanbnkcdSuffix, JNSNumber.FORMAT.FM_WORD, 2);
	}

	public String getBnkcd() {
		return this.bnkcd;
	}

	/**
	 * Same three-parameter layout as setSubno: a size word, the fixed string, then a 32 word.
	 */
	public void setBnkcd(String bnkcd) {
		JNSNumber _bnkcdSize = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		_bnkcdSize.setJNSNumberWith(bnkcd.length() + 2, JNSNumber.FORMAT.FM_WORD);
		this.addParameterWithName("bnkcdSize", _bnkcdSize, JNSNumber.FORMAT.FM_WORD, 2);
		_bnkcd = new JNSNumber(new byte[bnkcd.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
		this.addParameterWithName("bnkcd", _bnkcd, JNSNumber.FORMAT.FM_FIXED_STRING, bnkcd.length());
		this.bnkcd = bnkcd;
		_bnkcd.setJNSNumberWith(this.bnkcd, JNSNumber.FORMAT.FM_FIXED_STRING);
		JNSNumber _bnkcdSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		_bnkcdSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
		this.addParameterWithName("bnkcdSuffix", _bnkcdSuffix, JNSNumber.FORMAT.FM_WORD, 2);
	}

	public String getSelldate() {
		return this.selldate;
	}

	/**
	 * Same layout as setSubno. An 8-character value gives a size word of 10.
	 */
	public void setSelldate(String selldate) {
		JNSNumber _selldateSize = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		_selldateSize.setJNSNumberWith(selldate.length() + 2, JNSNumber.FORMAT.FM_WORD);
		this.addParameterWithName("selldateSize", _selldateSize, JNSNumber.FORMAT.FM_WORD, 2);
		_selldate = new JNSNumber(new byte[selldate.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
		this.addParameterWithName("selldate", _selldate, JNSNumber.FORMAT.FM_FIXED_STRING,
				selldate.length());
		this.selldate = selldate;
		_selldate.setJNSNumberWith(this.selldate, JNSNumber.FORMAT.FM_FIXED_STRING);
		JNSNumber _selldateSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		_selldateSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
		this.addParameterWithName("selldateSuffix", _selldateSuffix, JNSNumber.FORMAT.FM_WORD, 2);
	}

	public String getStldate() {
		return this.stldate;
	}

	/**
	 * Same layout as setSubno, with the length-plus-2 size word first.
	 */
	public void setStldate(String stldate) {
		JNSNumber _stldateSize = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		_stldateSize.setJNSNumberWith(stldate.length() + 2, JNSNumber.FORMAT.FM_WORD);
		this.addParameterWithName("stldateSize", _stldateSize, JNSNumber.FORMAT.FM_WORD, 2);
		_stldate = new JNSNumber(new byte[stldate.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
		this.addParameterWithName("stldate", _stldate, JNSNumber.FORMAT.FM_FIXED_STRING,
				stldate.length());
		this.stldate = stldate;
		_stldate.setJNSNumberWith(this.stldate, JNSNumber.FORMAT.FM_FIXED_STRING);
		JNSNumber _stldateSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		_stldateSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
		this.addParameterWithName("stldateSuffix", _stldateSuffix, JNSNumber.FORMAT.FM_WORD, 2);
	}

	public String getOrdertype() {
		return this.ordertype;
	}

	/**
	 * Same layout as setSubno. A 1-character value gives a size word of 3.
	 */
	public void setOrdertype(String ordertype) {
		JNSNumber _ordertypeSize = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		_ordertypeSize.setJNSNumberWith(ordertype.length() + 2, JNSNumber.FORMAT.FM_WORD);
		this.addParameterWithName("ordertypeSize", _ordertypeSize, JNSNumber.FORMAT.FM_WORD, 2);
		_ordertype = new JNSNumber(new byte[ordertype.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
		this.addParameterWithName("ordertype", _ordertype, JNSNumber.FORMAT.FM_FIXED_STRING,
				ordertype.length());
		this.ordertype = ordertype;
		_ordertype.setJNSNumberWith(this.ordertype, JNSNumber.FORMAT.FM_FIXED_STRING);
		JNSNumber _ordertypeSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		_ordertypeSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
		this.addParameterWithName("ordertypeSuffix", _ordertypeSuffix, JNSNumber.FORMAT.FM_WORD, 2);
	}

	public int getIreadcount() {
		return this.ireadcount;
	}

	/**
	 * Unlike the string setters, this adds a single four-byte FM_LONG parameter with no size word
	 * or trailer.
	 */
	public void setIreadcount(int ireadcount) {
		this.ireadcount = ireadcount;
		// This is a local variable, so the _ireadcount field is not assigned here.
		JNSNumber _ireadcount = new JNSNumber(new byte[4], JNSNumber.FORMAT.FM_LONG);
		_ireadcount.setJNSNumberWith(ireadcount, JNSNumber.FORMAT.FM_LONG);
		this.addParameterWithName("ireadcount", _ireadcount, JNSNumber.FORMAT.FM_LONG, 4);
	}

	/**
	 * Writes requestKey as an unsigned word in the header. The constructor does not set it.
	 */
	public void setRequestKey(int request) {
		super.header.requestKey.setJNSNumberWith(request, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
	}

	/**
	 * Overwrites the window ID that the constructor set.
	 */
	public void setWindowID(int mWindowID) {
		super.header.windowID.setJNSNumberWith(mWindowID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
	}
}
