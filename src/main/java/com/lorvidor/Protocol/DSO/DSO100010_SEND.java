/*
 * Builds the DSO100010 request. The constructor fills the header's process, service, window and
 * control index from the constants, and setHtsid adds the id as a fixed-string parameter.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Base.JNSNumber.FORMAT;
import com.lorvidor.Protocol.Core.DSO;

public class DSO100010_SEND extends DSO {

	// DSO100010 Send items size
	private static final String PARAM_HTSID = "htsid";
	private static final int PROCESS_ID_SIZE = 100;
	private static final int SERVICE_ID_SIZE = 10;
	private static final int WINDOW_ID_SIZE = 5191;
	private static final int REQUEST_KEY_SIZE = 63;
	private static final int CONTROL_INDEX_SIZE = 0;
	
	public String htsid;
	public JNSNumber _htsid;
		
	public DSO100010_SEND() {
		
		header.processID.setJNSNumberWith(PROCESS_ID_SIZE, FORMAT.FM_UNSIGNED_WORD);
		header.serviceID.setJNSNumberWith(SERVICE_ID_SIZE, FORMAT.FM_UNSIGNED_WORD);
		header.windowID.setJNSNumberWith(WINDOW_ID_SIZE, FORMAT.FM_UNSIGNED_WORD);
		header.controlIndex.setJNSNumberWith( CONTROL_INDEX_SIZE, FORMAT.FM_UNSIGNED_BYTE);
	}

	public String getHtsid() {
		return htsid;
	}
	
	public void setHtsid(String input) {
		// Set to the id length plus 2, e.g. 8 for a 6-character id.
		warningFlags.setJNSNumberWith(input.length() + 2 , FORMAT.FM_UNSIGNED_BYTE);
		JNSNumber jnsNumber = new JNSNumber(new byte[input.length()], FORMAT.FM_FIXED_STRING);
		// The JNSNumber is registered empty and filled below through _htsid, which is the same
		// object.
		addParameterWithName(DSO100010_SEND.PARAM_HTSID, jnsNumber, FORMAT.FM_FIXED_STRING, input.length());
		
		this.htsid = input;
		_htsid = jnsNumber;
		_htsid.setJNSNumberWith(this.htsid, FORMAT.FM_FIXED_STRING);
		setErrorCode();
	}

	public void setRequestKey(int requestKey) {
		header.requestKey.setJNSNumberWith(requestKey, FORMAT.FM_UNSIGNED_WORD);
	}

	/**
	 * Replaces the window ID the constructor took from WINDOW_ID_SIZE.
	 */
	public void setWindowID(int windowID) {
		header.windowID.setJNSNumberWith(windowID, FORMAT.FM_UNSIGNED_WORD);
	}
}
