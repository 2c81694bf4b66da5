/*
 * Builds a DSO380010 request whose header carries process ID 380, service ID 10, window ID 5180
 * and control index 0, and whose body holds a single fixed-width iCode string. setICode must be
 * given the width in bytes, and setRequestKey fills the header's request key.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.DSO;

public class DSO380010_SEND extends DSO {

	// Constant
	private static final int PROCESS_ID_SIZE = 380;
	private static final int SERVICE_ID_SIZE = 10;
	private static final int WINDOW_ID_SIZE = 5180;
	private static final int CONTROL_INDEX_SIZE = 0;

	private static final String PARAM_ICORE = "iCode";
	private static final int REQUEST_KEY_SIZE = 30;

	public JNSNumber _iCode;

	public String iCode;

	public DSO380010_SEND() {
		super();

		header.processID.setJNSNumberWith(PROCESS_ID_SIZE,
				JNSNumber.FORMAT.FM_UNSIGNED_WORD);

		header.serviceID.setJNSNumberWith(SERVICE_ID_SIZE,
				JNSNumber.FORMAT.FM_UNSIGNED_WORD);

		header.windowID.setJNSNumberWith(WINDOW_ID_SIZE,
				JNSNumber.FORMAT.FM_UNSIGNED_WORD);

		header.controlIndex.setJNSNumberWith(0,
				JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
	}

	public String getICode() {
		return iCode;
	}

	public void setICode(String code, int size) {
		// The width picks the warning flags byte: size 3 sets it to 5, while size 4 or more sets
		// it to 6.
		if (size < 4) {
			warningFlags.setJNSNumberWith(5,
					JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
		} else {
			warningFlags.setJNSNumberWith(6,
					JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
		}
		_iCode = new JNSNumber(new byte[size],
				JNSNumber.FORMAT.FM_FIXED_STRING);
		addParameterWithName(PARAM_ICORE, _iCode,
				JNSNumber.FORMAT.FM_FIXED_STRING, size);
		this.iCode = code;
		_iCode.setJNSNumberWith(iCode, JNSNumber.FORMAT.FM_FIXED_STRING);

		// setErrorCode runs last, after the iCode parameter has been registered and filled.
		setErrorCode();
	}

	public void setRequestKey(int request) {
		header.requestKey.setJNSNumberWith(request,
				JNSNumber.FORMAT.FM_UNSIGNED_WORD);

	}

}
