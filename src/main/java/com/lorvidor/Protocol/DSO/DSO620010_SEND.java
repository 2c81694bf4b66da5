/*
 * Builds a request packet whose header is fixed in the constructor and whose body is assembled
 * from named parameters added by the setters. setAccount and setSubno each add a length-bearing
 * piece, the string itself, and a 2-byte trailing word, while setNextKey and setListCnt add
 * continuation values. setRequestKey and setWindowID overwrite header fields afterwards.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.DSO;

public class DSO620010_SEND extends DSO
{
	/**
	 * 620010
	 * 배당.합병 현황
	 */
	 
	private static final int PROCESS_ID_SIZE = 620;
	private static final int SERVICE_ID_SIZE = 10;
	private static final int WINDOW_ID_SIZE = 5181;
	private static final int CONTROL_INDEX_SIZE = 0;
	
	public String account;
	public JNSNumber _account;	// 계좌번호
	public String subno;
	public JNSNumber _subno;	// 부계좌번호
	
	public DSO620010_SEND(){
		super();
		
		this.header.processID.setJNSNumberWith(PROCESS_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		this.header.serviceID.setJNSNumberWith(SERVICE_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		this.header.windowID.setJNSNumberWith(WINDOW_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		this.header.controlIndex.setJNSNumberWith(CONTROL_INDEX_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
	}
	
	public String getAccount() {
		return account;
	}
	public void setAccount(String account) {
		// The flag value is the string length plus the 2 bytes of the trailing word added below;
		// an 8-character account gives 10.
		this.warningFlags.setJNSNumberWith(account.length()+2, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
		
		// Sized to the account's length, so the fixed string carries no padding; a null account
		// throws at the first length() call, before anything is set.
		_account = new JNSNumber(new byte[account.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
				
		addParameterWithName("account", _account, JNSNumber.FORMAT.FM_FIXED_STRING, account.length());
		
		this.account = account;
		_account.setJNSNumberWith(this.account, JNSNumber.FORMAT.FM_FIXED_STRING);
		
		JNSNumber _accountSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		_accountSuffix.setJNSNumberWith(0x20, JNSNumber.FORMAT.FM_WORD);
		addParameterWithName("accountSuffix", _accountSuffix, JNSNumber.FORMAT.FM_WORD , 2);
	}
	
	public String getSubno() {
		return subno;
	}
	public void setSubno(String subno) {
		JNSNumber _subnoSize = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		// Unlike setAccount, the size travels in the body as a 2-byte word ahead of the string; a
		// 3-character subno writes 5.
		_subnoSize.setJNSNumberWith(subno.length()+2, JNSNumber.FORMAT.FM_WORD);
		
		addParameterWithName("subnoSize", _subnoSize, JNSNumber.FORMAT.FM_WORD, 2);

		_subno = new JNSNumber(new byte[subno.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
				
		addParameterWithName("subno", _subno, JNSNumber.FORMAT.FM_FIXED_STRING, subno.length());
		
		this.subno = subno;
		_subno.setJNSNumberWith(this.subno, JNSNumber.FORMAT.FM_FIXED_STRING);
		
		JNSNumber _subnoSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		_subnoSuffix.setJNSNumberWith(0x20, JNSNumber.FORMAT.FM_WORD);
		addParameterWithName("subnoSuffix", _subnoSuffix, JNSNumber.FORMAT.FM_WORD , 2);
	}

	/**
	 * 연속키 값을 추가
	 * @param primaryKey 연속키
	 */
	public void setNextKey( String primaryKey ) {
		setString( primaryKey, "nextkey" );
	}

	
	public void setListCnt( int listCnt ) {
		setInt( listCnt, "listcnt" );
	}
	
	/**
	 * 조회 모드에 따른 requestKey값 지정
	 * @param requestKey
	 */
	public void setRequestKey( int requestKey ) {
		// Overwrites the header's request key, which the constructor leaves untouched.
		this.header.requestKey.setJNSNumberWith(requestKey, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
	}
	
	/**
	 * 창번호를 입력한다.
	 * @param windowID
	 */
	public void setWindowID( int windowID ) {
		this.header.windowID.setJNSNumberWith(windowID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
	}
}
