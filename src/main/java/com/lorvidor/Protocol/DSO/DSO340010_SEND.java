/*
 * Builds the request for process 340, service 10. The constructor writes the header IDs.
 * setMarketType, setIreadCount and setStatus each register a new named parameter and also keep its
 * value in a field.
 */
package com.lorvidor.Protocol.DSO;

import android.text.TextUtils;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Base.JNSNumber.FORMAT;
import com.lorvidor.Protocol.Core.DSO;

public class DSO340010_SEND extends DSO {

    private static final int PROCESS_ID_SIZE = 340;
    private static final int SERVICE_ID_SIZE = 10;
    private static final int WINDOW_ID_SIZE = 5188;
    private static final int CONTROL_INDEX_SIZE = 0;
    private static final int DAYTYPE_SIZE = 4;
    private static final int IREADCOUNT_SIZE = 4;
    private static final int MARKETTYPE_SIZE = 2;
    
	private String status;
	public int markettype;
	public JNSNumber _markettype;
	public JNSNumber _ireadcount;
	public int ireadcount;
	private JNSNumber _status;

	public void setMarketType(final int markettype) {
		// Each call resets warningFlags to 0 before adding the 2-byte unsigned market type.
		warningFlags.setJNSNumberWith(0, FORMAT.FM_UNSIGNED_BYTE);
		
		this.markettype = markettype;
		_markettype = new JNSNumber(new byte[2], FORMAT.FM_UNSIGNED_WORD);
		addParameterWithName("markettype", _markettype, FORMAT.FM_UNSIGNED_WORD, MARKETTYPE_SIZE);
		_markettype.setJNSNumberWith(this.markettype, FORMAT.FM_UNSIGNED_WORD);
	}
	
	public void setIreadCount(int ireadcount) {
		this.ireadcount = ireadcount;
		
		_ireadcount = new JNSNumber(new byte[4], FORMAT.FM_LONG);
		addParameterWithName("ireadcount", _ireadcount, FORMAT.FM_LONG, IREADCOUNT_SIZE);
		_ireadcount.setJNSNumberWith(this.ireadcount, FORMAT.FM_LONG);
	}
	
	/**
	 * Unsigned 16-bit word in the header, as in the 330030 request.
	 */
	public void setRequestKey(final int request) {
		header.requestKey.setJNSNumberWith(request, FORMAT.FM_UNSIGNED_WORD);
	}
	
	public void setStatus(final String status) {
		// A null or empty status adds no parameter and leaves the previous status unchanged.
		// Otherwise status must parse as an int, so "42" works and "abc" throws
		// NumberFormatException.
		if (!TextUtils.isEmpty(status)) {
			_status = new JNSNumber(DSO340010_SEND.IREADCOUNT_SIZE, FORMAT.FM_UNSIGNED_LONG);
			addParameterWithName("status", _status, FORMAT.FM_UNSIGNED_LONG, IREADCOUNT_SIZE);
			this.status = status;
			// The parsed int is written as a 4-byte unsigned long, the same width as status in
			// DSO340010_RECV.
			_status.setJNSNumberWith(Integer.parseInt(this.status), FORMAT.FM_UNSIGNED_LONG);
		}
	}

	public DSO340010_SEND() {
		header.processID.setJNSNumberWith(PROCESS_ID_SIZE, FORMAT.FM_UNSIGNED_WORD);
		header.serviceID.setJNSNumberWith(SERVICE_ID_SIZE, FORMAT.FM_UNSIGNED_WORD);
		header.windowID.setJNSNumberWith(WINDOW_ID_SIZE, FORMAT.FM_UNSIGNED_WORD);
		header.controlIndex.setJNSNumberWith(CONTROL_INDEX_SIZE, FORMAT.FM_UNSIGNED_BYTE);
	}
}
