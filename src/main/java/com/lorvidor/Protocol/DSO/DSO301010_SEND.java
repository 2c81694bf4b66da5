/*
 * Builds the request for one stock's quote. The constructor fixes the process, service, window and
 * control-index header values as unsigned numbers. setStkcode sets a warning flag from the code
 * length and registers the code as a fixed-string parameter, and setRequestKey fills the header
 * request key.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.DSO;

public class DSO301010_SEND extends DSO {

	// Define process id
	private static final int PROCESS_ID_SIZE = 301;

	// Define service id
	private static final	int SERVICE_ID_SIZE = 10;

	// Define window id
	private static final	int WINDOW_ID_SIZE = 5181;

	// Define request key
	private static final int REQUEST_KEY_SIZE = 231;

	// Define icore parameter
	private static final String PARAM_ICORE = "stkcode";
	
	// Define control index
	private static final int CONTROL_INDEX_SIZE = 0;

	// Define parameter
	public JNSNumber _stkcode;
	
	// Declare
	public String stkcode;

	public DSO301010_SEND() {
		super();
		 header.processID.setJNSNumberWith(PROCESS_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		 header.serviceID.setJNSNumberWith(SERVICE_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		 header.windowID.setJNSNumberWith(WINDOW_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		 header.controlIndex.setJNSNumberWith(CONTROL_INDEX_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_BYTE); 
	}

	/**
	 * @return the stkcode
	 */
	public String getStkcode() {
		return stkcode;
	}

	/**
	 * @param stkcode
	 *            the stkcode to set
	 */
	public void setStkcode(String stkcode) {
		// Codes shorter than 4 characters set flag 5 and all others set flag 6, so "AB" gives 5
		// and "ABCD" gives 6; a null code throws at length().
		if(stkcode.length()<4)
		{
			this.warningFlags.setJNSNumberWith(5,JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
		}else{
			this.warningFlags.setJNSNumberWith(6,JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
			
		}
		// The parameter is sized by the code's char count, then registered under the stkcode name
		// and filled with the code; setErrorCode runs only after the value is set.
		this._stkcode = new JNSNumber(new byte[stkcode.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
		this.addParameterWithName(PARAM_ICORE, this._stkcode, JNSNumber.FORMAT.FM_FIXED_STRING, stkcode.length());
		this.stkcode = stkcode;
		this._stkcode.setJNSNumberWith(this.stkcode, JNSNumber.FORMAT.FM_FIXED_STRING);
		this.setErrorCode();
	}
	
	public void setRequestKey(int key) {
		this.header.requestKey.setJNSNumberWith(key, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
	}
}
