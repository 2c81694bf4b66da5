/*
 * Builds the outgoing request for process 320, service 20, and the constructor writes the header
 * IDs. Each setter stores its argument in an int field, creates a sized JNSNumber, registers it
 * with addParameterWithName and then writes the value into it. setRequestKey instead writes the
 * header's request key directly.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Base.JNSNumber.FORMAT;
import com.lorvidor.Protocol.Core.DSO;

public class DSO320020_SEND extends DSO {
	private static final int IREADCOUNT_SIZE = 4;
	private static final int BSTYPE_SIZE = 4;
	private static final int MARKETTYPE_SIZE = 2;
	private static final int STATUS_SIZE = 4;
	
	/**
	 * Despite the _SIZE suffix, these four constants hold the header ID values written in the
	 * constructor, not byte sizes.
	 */
	private static final int PROCESS_ID_SIZE = 320;
	private static final int SERVICE_ID_SIZE = 20;
	private static final int CONTROL_INDEX_SIZE = 0;
	private static final int WINDOW_ID_SIZE = 5194;
	
	public JNSNumber _ireadcount;
	public JNSNumber _markettype;
	public JNSNumber _bstype;
	private JNSNumber _status;
	
	public int ireadcount;
	public int markettype;
	public int bstype;
	private int status;
	
	public DSO320020_SEND(){
		header.processID.setJNSNumberWith(PROCESS_ID_SIZE, FORMAT.FM_UNSIGNED_WORD);
		header.serviceID.setJNSNumberWith(SERVICE_ID_SIZE, FORMAT.FM_UNSIGNED_WORD);
		header.windowID.setJNSNumberWith(WINDOW_ID_SIZE, FORMAT.FM_UNSIGNED_WORD);
 		header.controlIndex.setJNSNumberWith(CONTROL_INDEX_SIZE, FORMAT.FM_UNSIGNED_BYTE);
	}
	
	public void setMarketType(int marketType){
		// Warning flags are reset to 0 each time a market type is set.
		this.warningFlags.setJNSNumberWith(0, FORMAT.FM_UNSIGNED_BYTE);
		this.markettype = marketType;
		_markettype = new JNSNumber(new byte[MARKETTYPE_SIZE], FORMAT.FM_UNSIGNED_WORD);
		
		addParameterWithName("markettype", _markettype, FORMAT.FM_UNSIGNED_WORD, MARKETTYPE_SIZE);
		
		// This uses the field assigned above, so this.markettype must be set before this line
		// runs.
		_markettype.setJNSNumberWith(markettype, FORMAT.FM_UNSIGNED_WORD);
	}

	public void setBstype(int bstype){
		this.bstype = bstype;
		// bstype, ireadcount and status use 4-byte FM_LONG numbers, while markettype uses a 2-byte
		// unsigned word.
		_bstype = new JNSNumber(new byte[BSTYPE_SIZE], FORMAT.FM_LONG);
		
		addParameterWithName("bstype", _bstype, FORMAT.FM_LONG, BSTYPE_SIZE);

		_bstype.setJNSNumberWith(this.bstype, FORMAT.FM_LONG);
	}
	
	public void setIreadCount(int iReadCount){
		this.ireadcount = iReadCount;
		_ireadcount = new JNSNumber(new byte[IREADCOUNT_SIZE], FORMAT.FM_LONG);
		
		addParameterWithName("ireadcount", _ireadcount, FORMAT.FM_LONG, IREADCOUNT_SIZE);
		
		_ireadcount.setJNSNumberWith(ireadcount, FORMAT.FM_LONG);
	}
	
	public void setRequestKey(int requestKey){
		this.header.requestKey.setJNSNumberWith(requestKey, FORMAT.FM_UNSIGNED_WORD);
	}
	
	public void setStatus(int status){
		this.status = status;
		_status = new JNSNumber(new byte[STATUS_SIZE], FORMAT.FM_LONG);
		
		addParameterWithName("status", _status, FORMAT.FM_LONG, STATUS_SIZE);
		
		_status.setJNSNumberWith(status, FORMAT.FM_LONG);
	}
}
