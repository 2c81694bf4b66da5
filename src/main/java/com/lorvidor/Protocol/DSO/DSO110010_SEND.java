/*
 * Builds an outgoing request by first writing fixed process, service, window and control-index
 * values into the inherited header in the constructor. Each setter then registers its own
 * parameters on the packet through addParameterWithName. The three String setters use the same
 * pattern: a 2-byte unsigned length word, then a fixed string whose size is the value's length,
 * then a call to setErrorCode. A null value makes value.length() throw a NullPointerException
 * before anything is registered.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.DSO;

public class DSO110010_SEND extends DSO{

	/**
	 * The four ID constants are the values the constructor writes into the header, not byte
	 * widths; only MARKETTYPE_SIZE is used as a width, for the market-type parameter.
	 */
	private static final int PROCESS_ID_SIZE = 110;
	private static final int SERVICE_ID_SIZE = 10;
	private static final int WINDOW_ID_SIZE = 5179;
	private static final int CONTROL_INDEX_SIZE = 0;
	private static final int MARKETTYPE_SIZE = 2;

	public DSO110010_SEND()
	{
		header.processID.setJNSNumberWith(PROCESS_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		header.serviceID.setJNSNumberWith(SERVICE_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		header.windowID.setJNSNumberWith(WINDOW_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		header.controlIndex.setJNSNumberWith(CONTROL_INDEX_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
	}

	/*
	시장구분
	*/
	private JNSNumber _markettype;
	private int	markettype;

	public void setMarketType(int value)
	{
		// The market type is a single 2-byte unsigned word with no length prefix. Unlike the
		// String setters, this setter does not call setErrorCode.
		_markettype = new JNSNumber(MARKETTYPE_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		addParameterWithName("markettype", _markettype, JNSNumber.FORMAT.FM_UNSIGNED_WORD, MARKETTYPE_SIZE);

		markettype = value;
		_markettype.setJNSNumberWith(markettype, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
	}
	
	/*
	언어
	*/
	private JNSNumber _langue;
	private String langue;
	public void setLngtp(String value) 
	{
		// The length word holds the string length plus 2, which covers the string and its own two
		// bytes. For example, "KO" gives a length word of 4 followed by a 2-byte fixed string.
		int size = value.length();
		// size changes.
		JNSNumber _size = new JNSNumber(2,JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		addParameterWithName("langueSize", _size, JNSNumber.FORMAT.FM_UNSIGNED_WORD,2);
		_size.setJNSNumberWith(size+2, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		
		_langue = new JNSNumber(size,JNSNumber.FORMAT.FM_FIXED_STRING);
		addParameterWithName("langue",_langue,JNSNumber.FORMAT.FM_FIXED_STRING,size);

		langue = value;
		
		_langue.setJNSNumberWith(langue,JNSNumber.FORMAT.FM_FIXED_STRING);
		// setErrorCode runs only after both the length word and the string have been registered
		// and the string value has been set.
		setErrorCode();
	}
	
	/*
	HTS_ID
	*/
	private JNSNumber _htsid;
	private String htsid;
	public void setHTSID(String value) 
	{
		int size = value.length();
		// size changes.
		JNSNumber _size = new JNSNumber(2,JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		addParameterWithName("htsidSize", _size, JNSNumber.FORMAT.FM_UNSIGNED_WORD,2);
		_size.setJNSNumberWith(size+2, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		
		_htsid = new JNSNumber(size,JNSNumber.FORMAT.FM_FIXED_STRING);
		addParameterWithName("htsid",_htsid,JNSNumber.FORMAT.FM_FIXED_STRING,size);

		htsid = value;
		
		_htsid.setJNSNumberWith(htsid,JNSNumber.FORMAT.FM_FIXED_STRING);
		setErrorCode();
	}	
	
	/*
	상태 
	*/
	private JNSNumber _status;
	private String status;
	public void setStatus(String value) 
	{
		int size = value.length();
		// size changes.
		JNSNumber _size = new JNSNumber(2,JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		addParameterWithName("statusSize", _size, JNSNumber.FORMAT.FM_UNSIGNED_WORD,2);
		_size.setJNSNumberWith(size+2, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		
		
		_status = new JNSNumber(size,JNSNumber.FORMAT.FM_FIXED_STRING);
		addParameterWithName("status",_status,JNSNumber.FORMAT.FM_FIXED_STRING,size);

		status = value;
		
		_status.setJNSNumberWith(status,JNSNumber.FORMAT.FM_FIXED_STRING);
		setErrorCode();
	}
	

	
}
