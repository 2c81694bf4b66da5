/*
 * Builds a request whose header is fixed at construction to process 690, service 90, window 5181
 * and control index 0. Its body carries the account and sub-account numbers, each added through
 * setString under the name accountno or subno. The setters add only named strings, so the header
 * values stay as set here.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.DSO;

public class DSO690090_SEND  extends DSO{
	
	private static final int PROCESS_ID_SIZE = 690;
	private static final int SERVICE_ID_SIZE = 90;
	private static final int WINDOW_ID_SIZE = 5181;
	private static final int CONTROL_INDEX_SIZE = 0;

	
	public DSO690090_SEND(){
		super();
		
		this.header.processID.setJNSNumberWith(PROCESS_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		this.header.serviceID.setJNSNumberWith(SERVICE_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		this.header.windowID.setJNSNumberWith(WINDOW_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		this.header.controlIndex.setJNSNumberWith(CONTROL_INDEX_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
	}
	

	/**
	 * 계좌번호를 지정
	 * @param accountNo
	 */
	public void setAccountNo( String accountNo ) {
		setString( accountNo, "accountno" );
	}

	/**
	 * 부계좌번호를 지정
	 * @param subNo
	 */
	public void setSubNo( String subNo ) {
		setString( subNo, "subno" );
	}
}
