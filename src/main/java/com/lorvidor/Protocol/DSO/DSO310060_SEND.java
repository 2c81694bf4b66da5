package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;

/**
 * Turnover-ratio ranking request (310/60); the reply is DSO310060_RECV.
 * Wire: header(310, 60, window 5188) | 16 serial 0 | 17 functionID (1 = next page) | 18 0 | 19 0 |
 * 20 markettype u16 | 22 daytype u32 | 26 ireadcount u32 | [30 status u32, next pages only].
 * Fields follow in the order the setters are called (the caller's order is the one above).
 */
public class DSO310060_SEND extends DSO310010_SEND {
	private static final String PARAM_DAY_TYPE = "daytype";
	private static final int DAY_TYPE_SIZE = 4;

	@Override
	protected void setProcessService() {
		PROCESS_ID = 310;
		WINDOW_ID = 5188;
		SERVICE_ID = 60;
		super.setProcessService();
	}

	public void setMarketType(int marketType) {
		setMarketType(String.valueOf(marketType));
	}

	public void setDayType(int dayType) {
		JNSNumber _dayType = new JNSNumber(dayType, JNSNumber.FORMAT.FM_UNSIGNED_LONG);
		addParameterWithName(PARAM_DAY_TYPE, _dayType, JNSNumber.FORMAT.FM_UNSIGNED_LONG, DAY_TYPE_SIZE);
	}

	public void setIreadCount(int iReadCount) {
		setIReadCount(String.valueOf(iReadCount));
	}

	public void setStatus(int status) {
		setStatus(String.valueOf(status));
	}
}
