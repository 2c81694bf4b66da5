/*
 * Builds an outgoing request for process 602, service 40. The constructor fixes the header
 * identifiers. Each setter encodes one value into JNSNumber objects and registers them by name
 * through addParameterWithName from the DSO base class. The string setters other than setAccount
 * register three parameters in a row: a 2-byte length word equal to the string length plus 2, the
 * fixed-length string itself, and a 2-byte word holding 32. Each setter registers its parameters
 * as it runs, so the order in which callers invoke the setters is the order the parameters are
 * added.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.DSO;

public class DSO602040_SEND extends DSO {
	/**
	 * The constructor writes these values into the header: the process ID, service ID and default
	 * window ID as unsigned words, and the control index as an unsigned byte.
	 */
	private static final int PROCESS_ID_SIZE = 602;
	private static final int SERVICE_ID_SIZE = 40;
	private static final int WINDOW_ID_SIZE = 5181;
	private static final int CONTROL_INDEX_SIZE = 0;
	private static final int REQUEST_KEY_SIZE = 56;
	
	//parameters string
	public String account;
	/**
	 * These keep the last value passed to each setter. The getters return these plain copies, not
	 * the encoded JNSNumber parameters.
	 */
	public String subno;
	public String password;
	public String date;
	public String stkcode;
	public int ireadcount;
	
	//parameter JNSNumber
	public JNSNumber _account;
	public JNSNumber _subno;
	public JNSNumber _password;
	public JNSNumber _date;
	public JNSNumber _stkcode;
	public JNSNumber _ireadcount;
	
	/**
	 * Sets only the header, so no parameters exist until the setters are called. setWindowID can
	 * later replace the default window ID written here.
	 */
	public DSO602040_SEND(){
		header.processID.setJNSNumberWith(PROCESS_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		header.serviceID.setJNSNumberWith(SERVICE_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		header.windowID.setJNSNumberWith(WINDOW_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		header.controlIndex.setJNSNumberWith(CONTROL_INDEX_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
	}
	
	//getter setter access modifier start from here
	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		// The warning-flags byte gets the account length plus 2, in place of the separate length
		// word the other string setters register. A null account throws NullPointerException here,
		// before anything is registered.
		warningFlags.setJNSNumberWith(account.length()+2, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
		
		// The buffer is sized by the string's character count, and the same count is passed as the
		// parameter length, so the stored string and the declared size agree.
		_account = new JNSNumber(new byte[account.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
		addParameterWithName("account", _account, JNSNumber.FORMAT.FM_FIXED_STRING, account.length());
		this.account = account;
		_account.setJNSNumberWith(this.account, JNSNumber.FORMAT.FM_FIXED_STRING);
		
		// The trailing 2-byte word is set to 32 and registered after the string, the same as in
		// every other string setter.
		JNSNumber _accountSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		_accountSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
		addParameterWithName("accountSuffix", _accountSuffix, JNSNumber.FORMAT.FM_WORD, 2);
	}

	public String getSubno() {
		return subno;
	}

	public void setSubno(String subno) {
		JNSNumber _subnoSize = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		// Example: subno "1234" gives a length word of 6, then a 4-byte string parameter, then the
		// trailing word 32.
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

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		JNSNumber _passwordSize = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		_passwordSize.setJNSNumberWith(password.length()+2, JNSNumber.FORMAT.FM_WORD);
		addParameterWithName("passwordSize", _passwordSize, JNSNumber.FORMAT.FM_WORD, 2);
		
		_password = new JNSNumber(new byte[password.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
		addParameterWithName("password", _password, JNSNumber.FORMAT.FM_FIXED_STRING, password.length());
		this.password = password;
		_password.setJNSNumberWith(this.password, JNSNumber.FORMAT.FM_FIXED_STRING);
		
		JNSNumber _passwordSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		_passwordSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
		addParameterWithName("passwordSuffix", _passwordSuffix, JNSNumber.FORMAT.FM_WORD, 2);
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		JNSNumber _dateSize = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		_dateSize.setJNSNumberWith(date.length()+2, JNSNumber.FORMAT.FM_WORD);
		addParameterWithName("dateSize", _dateSize, JNSNumber.FORMAT.FM_WORD, 2);
		
		_date = new JNSNumber(new byte[date.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
		addParameterWithName("date", _date, JNSNumber.FORMAT.FM_FIXED_STRING, date.length());
		this.date = date;
		_date.setJNSNumberWith(this.date, JNSNumber.FORMAT.FM_FIXED_STRING);
		
		JNSNumber _dateSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		_dateSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
		addParameterWithName("dateSuffix", _dateSuffix, JNSNumber.FORMAT.FM_WORD, 2);
	}

	public String getStkcode() {
		return stkcode;
	}

	public void setStkcode(String stkcode) {
		JNSNumber _stkcodeSize = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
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

	/**
	 * Delegates to the base class setString under the name modcantype. No field on this class
	 * keeps the value.
	 */
	public void setModcantype(String modcantype) {
		setString(modcantype, "modcantype");
	}

	public int getIreadcount() {
		return ireadcount;
	}

	public void setIreadcount(int ireadcount) {
		this.ireadcount = ireadcount;
		// Encoded as a 4-byte FM_LONG with no length word before it and no trailing word after it,
		// unlike the string setters.
		_ireadcount = new JNSNumber(new byte[4], JNSNumber.FORMAT.FM_LONG);
		_ireadcount.setJNSNumberWith(ireadcount, JNSNumber.FORMAT.FM_LONG);
		addParameterWithName("ireadcount", _ireadcount, JNSNumber.FORMAT.FM_LONG, 4);
	}

	public void setNextKey(String nextkey){
		setString(nextkey, "nextkey");
	}

	public void setListcnt(int listcnt){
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
