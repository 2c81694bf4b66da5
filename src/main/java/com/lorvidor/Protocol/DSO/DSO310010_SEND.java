/*
 * Builds the outgoing request: the constructor stamps process 310, service 10, window 5180 and
 * control index 0 into the inherited header, and each setter registers and fills its own
 * parameters only when it is called. Market type, ud type, status and both dates are added only
 * for non-empty text, so skipped setters leave those parameters unregistered, while setIReadCount
 * always adds its field. The order in which the setters are called is the order in which their
 * parameters are registered.
 */
package com.lorvidor.Protocol.DSO;

import android.text.TextUtils;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Base.JNSNumber.FORMAT;
import com.lorvidor.Protocol.Core.DSO;

public class DSO310010_SEND extends DSO {

	/**
	 * Fixed byte width of each date field registered by setFromDate and setToDate.
	 */
	protected static final int BASE_DATE_SIZE = 8;
	
	private static final int IREAD_COUNT_SIZE = 4;
	private static final int MARKET_TYPE_SIZE = 2;
	protected static final String PARAM_FROM_DATE = "fromdate";
	protected static final String PARAM_IREAD_COUNT = "ireadcount";
	protected static final String PARAM_MARKET_TYPE = "markettype";
	protected static final String PARAM_TO_DATE = "todate";
	protected static final String PARAM_UD_TYPE = "udtype";
	private static final int STATUS_SIZE = 4;
	private static final int UD_TYPE_SIZE = 4;

	

	
	private String mMarketType;

	private String mUdType;

	private String mFromDate;

	private String mToDate;

	private String mIReadCount;
	
	private String status;

	private JNSNumber _marketType;

	private JNSNumber _udType;

	private JNSNumber _fromDate;

	private JNSNumber _toDate;

	private JNSNumber _IreadCount;

	private JNSNumber _status;

	/**
	 * Header identifiers that setProcessService writes from the constructor.
	 */
	protected int PROCESS_ID = 310;
	protected int WINDOW_ID = 5180;
	protected int SERVICE_ID = 10;
	protected int CONTROL_INDEX = 0;

	public DSO310010_SEND() {
		setProcessService();
	}

	/**
	 * Writes the three ids as unsigned words and the control index as an unsigned byte into the
	 * inherited header.
	 */
	protected void setProcessService() {
		header.processID.setJNSNumberWith(this.PROCESS_ID,
				FORMAT.FM_UNSIGNED_WORD);
		header.serviceID.setJNSNumberWith(this.SERVICE_ID,
				FORMAT.FM_UNSIGNED_WORD);
		header.windowID.setJNSNumberWith(this.WINDOW_ID,
				FORMAT.FM_UNSIGNED_WORD);
		header.controlIndex.setJNSNumberWith(this.CONTROL_INDEX,
				FORMAT.FM_UNSIGNED_BYTE);

	}

	public String getMarketType() {
		return mMarketType;
	}

	/**
	 * Null or empty input is ignored; otherwise the parameter is registered before it is set, and
	 * parseInt throws NumberFormatException for non-numeric text. For example "1" is stored as the
	 * 2-byte word 0x0001.
	 */
	public void setMarketType(String marketType) {
		if (!TextUtils.isEmpty(marketType)) {
			_marketType = new JNSNumber(new byte[MARKET_TYPE_SIZE],
					FORMAT.FM_UNSIGNED_WORD);
			addParameterWithName(PARAM_MARKET_TYPE, _marketType,
					FORMAT.FM_UNSIGNED_WORD, MARKET_TYPE_SIZE);
			mMarketType = marketType;
			_marketType.setJNSNumberWith(
					(long) Integer.parseInt(mMarketType),
					FORMAT.FM_UNSIGNED_WORD);
		}
	}

	public String getCfType() {
		return mUdType;
	}

	/**
	 * Fills the udtype parameter, a 4-byte unsigned long, and keeps the text in mUdType, which
	 * getCfType returns; null or empty input is ignored.
	 */
	public void setCfType(String udType) {
		if (!TextUtils.isEmpty(udType)) {
			_udType = new JNSNumber(new byte[UD_TYPE_SIZE],
					FORMAT.FM_UNSIGNED_LONG);
			addParameterWithName(PARAM_UD_TYPE, _udType,
					FORMAT.FM_UNSIGNED_LONG, UD_TYPE_SIZE);
			mUdType = udType;
			_udType.setJNSNumberWith(
					(long) Integer.parseInt(mUdType),
					FORMAT.FM_UNSIGNED_LONG);
		}
	}

	public String getFromDate() {
		return mFromDate;
	}

	/**
	 * Registers three parameters in order: a size word, the 8-byte date string and the constant
	 * word 0x00 0x20. The size word is the date length plus 2, so an 8-character date gives 10.
	 */
	public void setFromDate(String fromDate) {
		if (!TextUtils.isEmpty(fromDate)) {
			JNSNumber _fromDateSize = new JNSNumber(new byte[2],
					FORMAT.FM_UNSIGNED_WORD);
			addParameterWithName("fromDateSize", _fromDateSize,
					FORMAT.FM_UNSIGNED_WORD, 2);
			_fromDateSize.setJNSNumberWith(
					fromDate.length() + 2,
					FORMAT.FM_UNSIGNED_WORD);

			
            
			_fromDate = new JNSNumber(new byte[BASE_DATE_SIZE],
					FORMAT.FM_FIXED_STRING);
			addParameterWithName(PARAM_FROM_DATE, _fromDate, FORMAT.FM_FIXED_STRING,
					BASE_DATE_SIZE);
			mFromDate = fromDate;
			_fromDate.setJNSNumberWith(mFromDate, FORMAT.FM_FIXED_STRING);
			
			 JNSNumber _temp2 = new JNSNumber(new byte[2],
		                FORMAT.FM_UNSIGNED_WORD);
		        addParameterWithName("temp2", _temp2,
		                FORMAT.FM_UNSIGNED_WORD, 2);
		        _temp2.setJNSNumberWith(new byte[]
		                {
		                    0x00, 0x20
		                }, FORMAT.FM_UNSIGNED_WORD);
			 
			

		}
	}

	public String getToDate() {
		return mToDate;
	}

	/**
	 * Same three-parameter sequence as setFromDate, under the names toDateSize, todate and temp3.
	 */
	public void setToDate(String toDate) {
		if (!TextUtils.isEmpty(toDate)) {
			 JNSNumber _toDateSize = new JNSNumber(new byte[2],
                     FORMAT.FM_UNSIGNED_WORD);
             addParameterWithName("toDateSize", _toDateSize,
                     FORMAT.FM_UNSIGNED_WORD, 2);
             _toDateSize.setJNSNumberWith(
            		 toDate.length() + 2,
                     FORMAT.FM_UNSIGNED_WORD);
             
			_toDate = new JNSNumber(new byte[BASE_DATE_SIZE],
					FORMAT.FM_FIXED_STRING);
			addParameterWithName(PARAM_TO_DATE, _toDate, FORMAT.FM_FIXED_STRING,
					BASE_DATE_SIZE);
			mToDate = toDate;
			_toDate.setJNSNumberWith(mToDate, FORMAT.FM_FIXED_STRING);
			
			JNSNumber _temp3 = new JNSNumber(new byte[2],
	                FORMAT.FM_UNSIGNED_WORD);
	        addParameterWithName("temp3", _temp3,
	                FORMAT.FM_UNSIGNED_WORD, 2);
	        _temp3.setJNSNumberWith(new byte[]
	                {
	                    0x00, 0x20
	                }, FORMAT.FM_UNSIGNED_WORD);
		}
	}

	public String getIReadCount() {
		return mIReadCount;
	}

	/**
	 * There is no empty check here: the parameter is registered and mIReadCount stored before
	 * parseInt runs, so null or non-numeric text throws NumberFormatException after both.
	 */
	public void setIReadCount(String iReadCount) {
		_IreadCount = new JNSNumber(new byte[IREAD_COUNT_SIZE],
				FORMAT.FM_UNSIGNED_LONG);
		addParameterWithName(PARAM_IREAD_COUNT, _IreadCount,
				FORMAT.FM_UNSIGNED_LONG, IREAD_COUNT_SIZE);
		this.mIReadCount = iReadCount;
		_IreadCount.setJNSNumberWith(
				(long) Integer.parseInt(mIReadCount),
				FORMAT.FM_UNSIGNED_LONG);
	}
	/**
	 * Writes the key into the header's requestKey as an unsigned word; no parameter is added.
	 */
	public void setRequestKey(int keyValue) {
		header.requestKey.setJNSNumberWith(
				keyValue,
				FORMAT.FM_UNSIGNED_WORD);

	}
	/**
	 * Ignored for null or empty text; otherwise registers a 4-byte unsigned long and stores the
	 * parsed value in it.
	 */
	public void setStatus(String status) {
		if (!TextUtils.isEmpty(status)) {
			
		    _status = new JNSNumber(Integer.valueOf(4), FORMAT.FM_UNSIGNED_LONG);
			addParameterWithName("status", _status, FORMAT.FM_UNSIGNED_LONG,
					STATUS_SIZE);
			this.status = status;
			_status.setJNSNumberWith(
					Integer.parseInt(this.status), FORMAT.FM_UNSIGNED_LONG);
		}
	}
}
