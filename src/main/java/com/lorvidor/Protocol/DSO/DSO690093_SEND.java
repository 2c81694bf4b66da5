package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.DSO;

public class DSO690093_SEND extends DSO {
	
	/**
	 * 공모주 가능 리스트
	 */
	private static final int PROCESS_ID_SIZE = 690;
	private static final int SERVICE_ID_SIZE = 93;
	private static final int WINDOW_ID_SIZE = 5181;
	private static final int CONTROL_INDEX_SIZE = 0;
	
	/**
	 * Differs from the other 690 requests only in its service ID, 93.
	 */
	public DSO690093_SEND(){
		super();
		
		// Process ID( Protocol 번호 )
		this.header.processID.setJNSNumberWith(PROCESS_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		// MTS 설정값( Service In Out )
		this.header.serviceID.setJNSNumberWith(SERVICE_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		// Window ID( Window 번호 )
		this.header.windowID.setJNSNumberWith(WINDOW_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		// Service Part
		this.header.controlIndex.setJNSNumberWith(CONTROL_INDEX_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
	}
	
 
	
	/**
	 * 계좌번호를 지정
	 * @param account
	 */
	public void setAccountNo( String account ) {
		// The parameter name here is "account", not the "accountno" used by DSO690090_SEND.
		setString( account, "account" );
	}
	
	/**
	 * 주문 종류를 지정
	 * @param type
	 */
	public void setType( String type ) {
		setString( type, "type" );
	}	

}
