/*
 * Builds the DSO100011 request. The constructor sets header fields from the constants, and
 * setHtsid adds the id as a fixed-string parameter. setDSO100011_LIST registers a two-byte group
 * count and then one byte-array parameter per group, filled from DSO100011_LIST.getDecodeSendByte.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Base.JNSNumber.FORMAT;
import com.lorvidor.Protocol.Core.DSO;

import java.util.ArrayList;

public class DSO100011_SEND extends DSO {


	// DSO100011 Send items size
	private static final String PARAM_HTSID = "htsid";
	private static final int PROCESS_ID_SIZE = 100;
	private static final int SERVICE_ID_SIZE = 11;
	private static final int WINDOW_ID_SIZE = 5207;
	private static final int REQUEST_KEY_SIZE = 238;
	private static final int CONTROL_INDEX_SIZE = 0;
	
	public String htsid;
	public JNSNumber _htsid;
	
	/**
	 * Differs from DSO100010_SEND only in the service and window constants written here.
	 */
	public DSO100011_SEND() {
		
		header.processID.setJNSNumberWith(PROCESS_ID_SIZE, FORMAT.FM_UNSIGNED_WORD);	 	 //100
		header.serviceID.setJNSNumberWith(SERVICE_ID_SIZE, FORMAT.FM_UNSIGNED_WORD);	 	 //11
		header.windowID.setJNSNumberWith(WINDOW_ID_SIZE, FORMAT.FM_UNSIGNED_WORD);
		header.controlIndex.setJNSNumberWith(CONTROL_INDEX_SIZE, FORMAT.FM_UNSIGNED_BYTE);
	}

	public String getHtsid() {
		return htsid;
	}

	public void setHtsid(String input) {
		// Length plus 2, as in DSO100010_SEND.
		warningFlags.setJNSNumberWith(input.length() + 2 , FORMAT.FM_UNSIGNED_BYTE);
		JNSNumber jnsNumber = new JNSNumber(new byte[input.length()], FORMAT.FM_FIXED_STRING);
		addParameterWithName(DSO100011_SEND.PARAM_HTSID, jnsNumber, FORMAT.FM_FIXED_STRING, input.length());
		
		this.htsid = input;
		_htsid = jnsNumber;
		_htsid.setJNSNumberWith(this.htsid, FORMAT.FM_FIXED_STRING);
		setErrorCode();
	}

	// writes the item count followed by each group's serialized bytes
	public void setDSO100011_LIST(ArrayList<DSO100011_LIST> list) {
		// Registered before its value is set; the same object is filled with the group count two
		// lines down.
		JNSNumber listSizeNumber = new JNSNumber(2, FORMAT.FM_UNSIGNED_WORD);
		addParameterWithName("listSize", listSizeNumber, FORMAT.FM_UNSIGNED_WORD, 2);
		
		listSizeNumber.setJNSNumberWith(list.size(), FORMAT.FM_UNSIGNED_WORD);
		byte[]	itemData = null;
		
		for(int i=0; i<list.size(); i++) {
			DSO100011_LIST item = list.get(i);
			// If getDecodeSendByte returned null, itemData.length throws NullPointerException.
			itemData = item.getDecodeSendByte();
			
			JNSNumber itemSizeNumber = new JNSNumber(itemData.length, FORMAT.FM_BYTE_ARRAY);
			// Each group becomes one byte-array parameter sized to its bytes, e.g. 60 for the
			// example in DSO100011_LIST.
			addParameterWithName("itemDSO100011"+i, itemSizeNumber, FORMAT.FM_BYTE_ARRAY,itemData.length);

			itemSizeNumber.setJNSNumberWith(itemData, FORMAT.FM_BYTE_ARRAY);
		}
		
	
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
