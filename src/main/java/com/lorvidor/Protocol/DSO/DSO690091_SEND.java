/*
 * Builds a request whose header is fixed at construction and whose body holds an account number,
 * added by setAcntno as a fixed string followed by a 2-byte word. setRequestKey and setWindowID
 * overwrite header fields afterwards.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.DSO;

public class DSO690091_SEND extends DSO {
	/**
	 * 모바일 ARS 등록번호 조회
	 */
	
	private static final int PROCESS_ID_SIZE = 690;
	private static final int SERVICE_ID_SIZE = 91;
	private static final int WINDOW_ID_SIZE = 5181;
	private static final int CONTROL_INDEX_SIZE = 0;
	
	public String acntno;
	public JNSNumber _acntno;	// 계좌번호
	
	public DSO690091_SEND(){
		super();
		
		this.header.processID.setJNSNumberWith(PROCESS_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		this.header.serviceID.setJNSNumberWith(SERVICE_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		this.header.windowID.setJNSNumberWith(WINDOW_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		this.header.controlIndex.setJNSNumberWith(CONTROL_INDEX_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
	}
	
	public void setAcntno(String accountno) {
		// Set to the string length plus the 2-byte trailing word and written in unsigned byte
		// format; a 10-character number gives 12.
		this.warningFlags.setJNSNumberWith(accountno.length()+2, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
		
		// The string parameter is registered first and then filled, through the same object, with
		// the account text; the trailing word 0x20 follows it.
		_acntno = new JNSNumber(new byte[accountno.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
				
		addParameterWithName("acntno", _acntno, JNSNumber.FORMAT.FM_FIXED_STRING, accountno.length());
		
		this.acntno = accountno;
		_acntno.setJNSNumberWith(this.acntno, JNSNumber.FORMAT.FM_FIXED_STRING);
		
		JNSNumber _acntnoSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		_acntnoSuffix.setJNSNumberWith(0x20, JNSNumber.FORMAT.FM_WORD);
		addParameterWithName("acntnoSuffix", _acntnoSuffix, JNSNumber.FORMAT.FM_WORD , 2);
	}
	
	/**
	 * 조회 모드에 따른 requestKey값 지정
	 * @param requestKey
	 */
	public void setRequestKey( int requestKey ) {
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
