package com.lorvidor.Protocol.DSO;

/**
 * Change-from-the-open ranking request (310/70); the reply is DSO310070_RECV.
 * Wire: header(310, 70, window 5190) | 16 serial 0 | 17 functionID (1 = next page) | 18 0 | 19 0 |
 * 20 markettype u16 | 22 udtype u32 (0 up, 1 down) | 26 ireadcount u32 | [30 status u32, next pages only].
 * Fields follow in the order the setters are called (the caller's order is the one above).
 */
public class DSO310070_SEND extends DSO310010_SEND {

	@Override
	protected void setProcessService() {
		PROCESS_ID = 310;
		WINDOW_ID = 5190;
		SERVICE_ID = 70;
		super.setProcessService();
	}

	public void setMarketType(int marketType) {
		setMarketType(String.valueOf(marketType));
	}

	public void setUdType(int udType) {
		setCfType(String.valueOf(udType));
	}

	public void setIreadCount(int iReadCount) {
		setIReadCount(String.valueOf(iReadCount));
	}

	public void setStatus(int status) {
		setStatus(String.valueOf(status));
	}
}
