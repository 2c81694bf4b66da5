/*
 * Builds a DSO340020 request: the constructor fixes the header's process, service and window IDs
 * and control index, and the setters add body parameters or the request key. Each setter that adds
 * a parameter creates a new JNSNumber, passes it to addParameterWithName, and only then writes the
 * value into that same object.
 */
package com.lorvidor.Protocol.DSO;

import android.text.TextUtils;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.DSO;

public class DSO340020_SEND extends DSO {
	// Constant
	private static final int PROCESS_ID_SIZE = 340;
	private static final int SERVICE_ID_SIZE = 20;
	private static final int WINDOW_ID_SIZE = 5190;
	private static final int CONTROL_INDEX_SIZE = 0;
	private static final int MARKETTYPE_SIZE = 2;
	private static final int IREADCOUNT_SIZE = 4;

	public JNSNumber _markettype;
	public JNSNumber _ireadcount;
	private JNSNumber _status;

	public int markettype;
	public int ireadcount;
	private String status;

	public DSO340020_SEND() {
		header.processID.setJNSNumberWith(PROCESS_ID_SIZE,
				JNSNumber.FORMAT.FM_UNSIGNED_WORD);

		header.serviceID.setJNSNumberWith(SERVICE_ID_SIZE,
				JNSNumber.FORMAT.FM_UNSIGNED_WORD);

		header.windowID.setJNSNumberWith(WINDOW_ID_SIZE,
				JNSNumber.FORMAT.FM_UNSIGNED_WORD);

		header.controlIndex.setJNSNumberWith(CONTROL_INDEX_SIZE,
				JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
	}

	public void setMarketType(int markettype) {
		// The warning flags byte is reset to 0 whenever the market type is set.
		warningFlags.setJNSNumberWith(0,
				JNSNumber.FORMAT.FM_UNSIGNED_BYTE);

		this.markettype = markettype;

		_markettype = new JNSNumber(new byte[MARKETTYPE_SIZE],
				JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		addParameterWithName("markettype", _markettype,
				JNSNumber.FORMAT.FM_UNSIGNED_WORD, MARKETTYPE_SIZE);
		_markettype.setJNSNumberWith(markettype,
				JNSNumber.FORMAT.FM_UNSIGNED_WORD);

	}

	public void setIreadCount(int ireadcount) {

		this.ireadcount = ireadcount;
		// init and put in package
		_ireadcount = new JNSNumber(new byte[IREADCOUNT_SIZE],
				JNSNumber.FORMAT.FM_LONG);
		addParameterWithName("ireadcount", _ireadcount,
				JNSNumber.FORMAT.FM_LONG, IREADCOUNT_SIZE);
		// The count goes out as a 4-byte FM_LONG field, against 2 bytes for markettype.
		_ireadcount.setJNSNumberWith(ireadcount, JNSNumber.FORMAT.FM_LONG);

	}

	public void setRequestKey(int request) {
		header.requestKey.setJNSNumberWith(request,
				JNSNumber.FORMAT.FM_UNSIGNED_WORD);

	}

	public void setStatus(String status) {
		// A null or empty status adds no parameter. Otherwise the text must parse as a decimal
		// int: "1234" is written as the 4-byte unsigned value 1234, while non-numeric text throws
		// NumberFormatException after the parameter is registered and this.status assigned. The
		// String.valueOf(int) form that DSO340020_RECV.getStatus returns parses back unchanged.
		if (!TextUtils.isEmpty(status)) {
			_status = new JNSNumber(4, JNSNumber.FORMAT.FM_UNSIGNED_LONG);
			addParameterWithName("status", _status,
					JNSNumber.FORMAT.FM_UNSIGNED_LONG, 4);
			this.status = status;
			_status.setJNSNumberWith(Integer.parseInt(this.status),
					JNSNumber.FORMAT.FM_UNSIGNED_LONG);
		}

	}

}
