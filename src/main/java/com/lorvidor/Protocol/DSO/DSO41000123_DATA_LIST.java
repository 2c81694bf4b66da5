package com.lorvidor.Protocol.DSO;

import com.lorvidor.Util.LogUtils;

/**
 * One chart bar of the DSO410001/2/3 replies, as decimal text (410002/3 leave rgttype and rgtrate
 * null).
 */
public class DSO41000123_DATA_LIST {
	private static final String TAG = "DSO41000123_DATA_LIST";

	public String date, open, high, low, last, volume, money, rgttype, rgtrate;

	public void Logging() {
		LogUtils.logDebug(TAG, date + " O " + open + " H " + high + " L " + low + " C " + last + " V " + volume + " M " + money
				+ " " + rgttype + " " + rgtrate);
	}
}
