/*
 * Builds an outgoing request whose constructor stamps the header with process 910, service 19,
 * window 5181 and control index 0. The first three are written as unsigned words and the control
 * index as one unsigned byte. setLog then adds the only body parameter this class defines.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.DSO;

public class DSO910019_SEND extends DSO {
	private static final int PROCESS_ID_SIZE = 910;
	private static final int SERVICE_ID_SIZE = 19;
	private static final int WINDOW_ID_SIZE = 5181;
	private static final int CONTROL_INDEX_SIZE = 0;
	private static final int REQUEST_KEY_SIZE = 56;
	public
	JNSNumber _account;
	public
	String account;
	public
	JNSNumber _subno;
	public
	String subno;
	
	
	public DSO910019_SEND() {
		super();
		
		this.header.processID.setJNSNumberWith(PROCESS_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		this.header.serviceID.setJNSNumberWith(SERVICE_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		this.header.windowID.setJNSNumberWith(WINDOW_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		this.header.controlIndex.setJNSNumberWith(CONTROL_INDEX_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
	}

	public void setLog(){
		// Zeroes warningFlags and registers a two-byte signed word named logend that holds 0.
		int flag = 0;
		this.warningFlags.setJNSNumberWith(flag, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
		int logend = 0;
		JNSNumber _logend = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		_logend.setJNSNumberWith(logend, JNSNumber.FORMAT.FM_WORD);
		this.addParameterWithName("logend", _logend, JNSNumber.FORMAT.FM_WORD, 2);
	}
}
