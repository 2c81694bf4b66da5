/*
 * Builds a request by filling the inherited header and appending encoded parameters. The
 * constructor writes fixed process, service and window IDs and the control index into header. Each
 * setter turns one input into JNSNumber pieces and passes them to addParameterWithName. The subno,
 * passwd and bnkcd setters each add a two-byte size word, the fixed-width string, then a two-byte
 * word holding 0x0020. setAccount adds only the string and the 0x0020 word, and puts its size into
 * warningFlags instead. setIreadcount adds a four-byte long.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Base.JNSNumber.FORMAT;
import com.lorvidor.Protocol.Core.DSO;

public class DSO910010_SEND extends DSO
{
	/**
	 * Despite the _SIZE suffix, the constructor writes the first four of these values straight
	 * into the header as IDs.
	 */
	private static final int PROCESS_ID_SIZE = 910;
	private static final int SERVICE_ID_SIZE = 10;
	private static final int WINDOW_ID_SIZE = 5181;
	private static final int CONTROL_INDEX_SIZE = 0;
	private static final int REQUEST_KEY_SIZE = 56;
	
	/**
	 * The four string inputs are each kept twice: as the plain value their getter returns, and as
	 * the JNSNumber that holds the encoded bytes.
	 */
	public String account;
	public JNSNumber _account;
	public String subno;
	public JNSNumber _subno;
	public String passwd;
	public JNSNumber _passwd;
	public String bnkcd;
	public JNSNumber _bnkcd;
	public int ireadcount;
	public JNSNumber _ireadcount;

	/**
	 * The three IDs are encoded as unsigned words and the control index as an unsigned byte;
	 * requestKey is left as DSO set it.
	 */
	public DSO910010_SEND() {
		super();
		
		// request
		header.processID.setJNSNumberWith(PROCESS_ID_SIZE, FORMAT.FM_UNSIGNED_WORD);
		header.serviceID.setJNSNumberWith(SERVICE_ID_SIZE, FORMAT.FM_UNSIGNED_WORD);
		header.windowID.setJNSNumberWith(WINDOW_ID_SIZE, FORMAT.FM_UNSIGNED_WORD);
		header.controlIndex.setJNSNumberWith(CONTROL_INDEX_SIZE, FORMAT.FM_UNSIGNED_BYTE);
	}
	
	public String getAccount() {
		return this.account;
	}
	
	public void setAccount(String account) {		
		// Account adds no size word of its own; its length plus 2 goes into warningFlags as an
		// unsigned byte, so "12345678" gives 10.
		warningFlags.setJNSNumberWith(account.length() + 0x0002, FORMAT.FM_UNSIGNED_BYTE);
		
		// The buffer is sized by character count, and the same object is added before the string
		// is written into it.
		this._account = new JNSNumber(new byte[account.length()], FORMAT.FM_FIXED_STRING);		
		addParameterWithName("account", this._account, FORMAT.FM_FIXED_STRING, account.length());		
		
		this.account = account;
		this._account.setJNSNumberWith(this.account, FORMAT.FM_FIXED_STRING);
		
		// Each string setter ends with a two-byte FM_WORD holding the constant 0x0020.
		JNSNumber _accountSizeSuffix = new JNSNumber(new byte[2], FORMAT.FM_WORD);
		_accountSizeSuffix.setJNSNumberWith(0x0020, FORMAT.FM_WORD);
		addParameterWithName("accountSizeSuffix", _accountSizeSuffix, FORMAT.FM_WORD, 2);		
	}
	
	public String getSubno() {
		return this.subno;
	}
	
	public void setSubno(String subno) {
		JNSNumber _subnoSize = new JNSNumber(new byte[2], FORMAT.FM_WORD);		
		// The size word counts the string plus 2 and is added before the string, so subno "01"
		// yields 4.
		_subnoSize.setJNSNumberWith(0x0002 + subno.length(), FORMAT.FM_WORD);		
		addParameterWithName("subnoSize", _subnoSize, FORMAT.FM_WORD, 2);
		
		this._subno = new JNSNumber(new byte[subno.length()], FORMAT.FM_FIXED_STRING);		
		addParameterWithName("subno", this._subno, FORMAT.FM_FIXED_STRING, subno.length());		
		
		this.subno = subno;
		this._subno.setJNSNumberWith(this.subno, FORMAT.FM_FIXED_STRING);
		
		JNSNumber _subnoSuffix = new JNSNumber(new byte[2], FORMAT.FM_WORD);
		_subnoSuffix.setJNSNumberWith(0x0020, FORMAT.FM_WORD);
		addParameterWithName("subnoSuffix", _subnoSuffix, FORMAT.FM_WORD, 2);		
	}

	public String getPasswd() {
		return this.passwd;
	}

	/**
	 * Same size, string and suffix sequence as setSubno.
	 */
	public void setPasswd(String passwd) {
		JNSNumber _passwdSize = new JNSNumber(new byte[2], FORMAT.FM_WORD);		
		_passwdSize.setJNSNumberWith(0x0002 + passwd.length(), FORMAT.FM_WORD);				
		addParameterWithName("passwdSize", _passwdSize, FORMAT.FM_WORD, 2);
		
		this._passwd = new JNSNumber(new byte[passwd.length()], FORMAT.FM_FIXED_STRING);		
		addParameterWithName("passwd", this._passwd, FORMAT.FM_FIXED_STRING, passwd.length());

		
		this.passwd = passwd;
		this._passwd.setJNSNumberWith(this.passwd, FORMAT.FM_FIXED_STRING);
		
		JNSNumber _passwdSuffix = new JNSNumber(new byte[2], FORMAT.FM_WORD);
		_passwdSuffix.setJNSNumberWith(0x0020, FORMAT.FM_WORD);
		addParameterWithName("passwdSuffix", _passwdSuffix, FORMAT.FM_WORD, 2);
	}

	public String getBnkcd() {
		return this.bnkcd;
	}

	/**
	 * Same size, string and suffix sequence as setSubno.
	 */
	public void setBnkcd(String bnkcd) {
		JNSNumber _bnkcdSize = new JNSNumber(new byte[2], FORMAT.FM_WORD);		
		_bnkcdSize.setJNSNumberWith(0x0002 + bnkcd.length(), FORMAT.FM_WORD);		
		addParameterWithName("bnkcdSize", _bnkcdSize, FORMAT.FM_WORD, 2);
		
		this._bnkcd = new JNSNumber(new byte[bnkcd.length()], FORMAT.FM_FIXED_STRING);		
		addParameterWithName("bnkcd", this._bnkcd, FORMAT.FM_FIXED_STRING, bnkcd.length());		

		this.bnkcd = bnkcd;
		this._bnkcd.setJNSNumberWith(this.bnkcd, FORMAT.FM_FIXED_STRING);
		
		JNSNumber _bnkcdSuffix = new JNSNumber(new byte[2], FORMAT.FM_WORD);
		_bnkcdSuffix.setJNSNumberWith(0x0020, FORMAT.FM_WORD);
		addParameterWithName("bnkcdSuffix", _bnkcdSuffix, FORMAT.FM_WORD, 2);
	}

	public int getIreadcount() {
		return this.ireadcount;
	}

	/**
	 * Only the raw int is stored in a field; the encoded value is a local four-byte FM_LONG added
	 * as "ireadcount".
	 */
	public void setIreadcount(int ireadcount) {
		this.ireadcount = ireadcount;
		
		JNSNumber _ireadcount = new JNSNumber(new byte[4], FORMAT.FM_LONG);
		_ireadcount.setJNSNumberWith(this.ireadcount, FORMAT.FM_LONG);
		
		addParameterWithName("ireadcount", _ireadcount, FORMAT.FM_LONG, 4);
	}	

	/**
	 * Stores the key in the header as an unsigned word, since the constructor never sets it.
	 */
	public void setRequestKey(int request) {
		header.requestKey.setJNSNumberWith(request, FORMAT.FM_UNSIGNED_WORD);
	}
	
	/**
	 * Replaces the WINDOW_ID_SIZE value that the constructor wrote.
	 */
	public void setWindowID(int mWindowID){
		header.windowID.setJNSNumberWith(mWindowID, FORMAT.FM_UNSIGNED_WORD);
	}	
}
