/*
 * Builds a request packet. The constructor fills the header with fixed process, window and control
 * values plus the caller's service ID. Each body setter creates and registers its own JNSNumber
 * parameters with the DSO base on every call it accepts, so calling a setter twice registers
 * again. setRequestKey changes only the header.
 */
package com.lorvidor.Protocol.DSO;

import android.text.TextUtils;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.DSO;
import com.lorvidor.Util.LogUtils;

public class DSO38002x_SEND extends DSO {
	private static final int STATUS_SIZE = 4;
	private static final int CONTROL_INDEX = 0;
	private static final int PROCESS_ID = 380;
	private static final int WINDOW_ID = 5185;

	private static final String PARAM_BASE_DATE = "basedate";
	private static final String PARAM_INDEX_CODE = "indexcode";
	private static final String PARAM_IREAD_COUNT = "ireadcount";

	private static final int BASE_DATE_SIZE = 8;
	private static final int IREAD_COUNT_SIZE = 4;
	
	private String status;
	
	private String mIndexCode;
	
	private String mBaseDate;
	
	private String mIReadCount;
	
	private JNSNumber _indexCode;
	
	private JNSNumber _baseDate;
	
	private JNSNumber _IreadCount;
	
	private JNSNumber _status;
	
	public DSO38002x_SEND(int serviceId) {
		super();
		LogUtils.logDebug(DSO38002x_SEND.class.getSimpleName(), "service id: " + serviceId);
		// The header IDs are 16-bit unsigned words; the control index is a single unsigned byte.
		header.processID.setJNSNumberWith(PROCESS_ID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		header.serviceID.setJNSNumberWith(serviceId, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		header.windowID.setJNSNumberWith(WINDOW_ID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		header.controlIndex.setJNSNumberWith(CONTROL_INDEX, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
	}

	public String getIndexCode() {
		return mIndexCode;
	}

	public void setIndexCode(String indexCode) {
		// Null or empty codes are ignored and leave the packet unchanged. Codes shorter than 4
		// characters set the warning flag to 5, and longer ones set it to 6. The field is sized to
		// the code's own length, so a 3-character code gives a 3-byte field.
		if(!TextUtils.isEmpty(indexCode)) {
			int size = indexCode.length();
			if (size < 4) {
				warningFlags.setJNSNumberWith(5, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
			} else {
				warningFlags.setJNSNumberWith(6, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
			}
			LogUtils.logDebug(DSO.class.getSimpleName(), "SIZE index code: " + size);
	
			_indexCode = new JNSNumber(new byte[size], JNSNumber.FORMAT.FM_FIXED_STRING);
			addParameterWithName(PARAM_INDEX_CODE, _indexCode, JNSNumber.FORMAT.FM_FIXED_STRING, size);
	
			this.mIndexCode = indexCode;
			this._indexCode.setJNSNumberWith(mIndexCode, JNSNumber.FORMAT.FM_FIXED_STRING);
			setErrorCode();
		}
	}

	public String getBaseDate() {
		return mBaseDate;
	}

	public void setBaseDate(String baseDate) {
		// Ignored when null or empty. Otherwise it registers three parameters in turn. The first
		// is a word holding the date's length plus 2, which is 10 for an 8-character date. The
		// second is the date as an 8-byte fixed string, and the third is a word set from the bytes
		// 0 and 32.
		if(!TextUtils.isEmpty(baseDate)) {
			JNSNumber _baseDateSize = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_UNSIGNED_WORD);
			addParameterWithName("baseDateSize", _baseDateSize, JNSNumber.FORMAT.FM_UNSIGNED_WORD, 2);
			_baseDateSize.setJNSNumberWith(2 + baseDate.length(), JNSNumber.FORMAT.FM_UNSIGNED_WORD);
			
			_baseDate = new JNSNumber(new byte[BASE_DATE_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
			addParameterWithName(PARAM_BASE_DATE, _baseDate, JNSNumber.FORMAT.FM_FIXED_STRING, BASE_DATE_SIZE);
			this.mBaseDate = baseDate;
			_baseDate.setJNSNumberWith(mBaseDate, JNSNumber.FORMAT.FM_FIXED_STRING);
			
			JNSNumber _temp2 = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_UNSIGNED_WORD);
			addParameterWithName("temp2", _temp2, JNSNumber.FORMAT.FM_UNSIGNED_WORD, 2);
			_temp2.setJNSNumberWith(new byte[] { 0, 32 }, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		}
	}

	public String getIReadCount() {
		return mIReadCount;
	}

	public void setIReadCount(String iReadCount) {
		// This setter has no empty check. Integer.parseInt throws NumberFormatException on null or
		// non-numeric text, and by then the parameter is already registered.
		_IreadCount = new JNSNumber(new byte[IREAD_COUNT_SIZE], JNSNumber.FORMAT.FM_UNSIGNED_LONG);
		addParameterWithName(PARAM_IREAD_COUNT, _IreadCount, JNSNumber.FORMAT.FM_UNSIGNED_LONG, IREAD_COUNT_SIZE);

		this.mIReadCount = iReadCount;
		// The parsed int is widened to Long to fill the 4-byte unsigned field.
		_IreadCount.setJNSNumberWith(Long.valueOf(Integer.parseInt(mIReadCount)), JNSNumber.FORMAT.FM_UNSIGNED_LONG);
	}
	
	public void setRequestKey(int request) {
		header.requestKey.setJNSNumberWith(request, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
	}
	
	public void setStatus(String status) {
		// A null or empty status is skipped. Any other text must parse as an int, or
		// Integer.parseInt throws after the parameter has been registered.
		if(!TextUtils.isEmpty(status)) {
			_status = new JNSNumber(STATUS_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_LONG);
			addParameterWithName("status", _status, JNSNumber.FORMAT.FM_UNSIGNED_LONG, STATUS_SIZE);
			
			this.status = status;
			_status.setJNSNumberWith(Integer.parseInt(this.status), JNSNumber.FORMAT.FM_UNSIGNED_LONG);
		}
	}
	
	
}
