/*
 * Builds a request packet whose header values are fixed in the constructor and whose body
 * parameters are added one at a time by the setters. Each setter creates a JNSNumber, registers it
 * with addParameterWithName and then writes the value into it. Parameters are therefore registered
 * in the order the setters are called, and nothing is registered for a setter that is never
 * called. The body covers a class id with four one-byte fields, a code, start and end dates, a
 * read count and a chart type.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.DSO;

public class DSO410003_SEND extends DSO{
	/**
	 * Despite the SIZE names, these five constants are the values the constructor writes into the
	 * header fields, e.g. 410 into processID and 5181 into windowID.
	 */
	private static final int PROCESS_ID_SIZE = 410;
	private static final int SERVICE_ID_SIZE = 3;
	private static final int WINDOW_ID_SIZE = 5181;
	private static final int CONTROL_INDEX_SIZE = 0;
	private static final int REQUEST_KEY_SIZE = 240;
	
	/**
	 * These are byte widths of the body parameters, but setCode sizes the code parameter from the
	 * length of its argument.
	 */
	private static final int CLAS_SIZE = 2;
	private static final int CODE_SIZE = 3;
	private static final int STARTDATE_SIZE = 4;
	private static final int ENDDATE_SIZE = 4;
	private static final int IREADCOUNT_SIZE = 4;
	private static final int CHARTTYPE_SIZE = 4;
	
	private String clas;
	private String code;
	private int startdate;
	private int enddate;
	private int ireadcount;
	private int chart_type;
	
	private JNSNumber _clas;
	private JNSNumber _code;
	private JNSNumber _startdate;
	private JNSNumber _enddate;
	private JNSNumber _ireadcount;
	private JNSNumber _chart_type;
	
	public DSO410003_SEND(){
	
		super();
		
		header.processID.setJNSNumberWith(PROCESS_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		header.serviceID.setJNSNumberWith(SERVICE_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		header.windowID.setJNSNumberWith(WINDOW_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		header.controlIndex.setJNSNumberWith(CONTROL_INDEX_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
		// warningFlags is set to 4 as a single unsigned byte, next to the header fields.
		warningFlags.setJNSNumberWith(4, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);			
		
	}
	
	/**
	 * Registers a 2-byte fixed-string class id followed by four one-byte fields holding 0, 32, 0
	 * and 5, giving sizes of 2 + 1 + 1 + 1 + 1 = 6 bytes for this call.
	 */
	public void setClas(String class_id){
							
		_clas = new JNSNumber(CLAS_SIZE, JNSNumber.FORMAT.FM_FIXED_STRING);
		addParameterWithName("clas", _clas, JNSNumber.FORMAT.FM_FIXED_STRING, CLAS_SIZE);
		clas = class_id;
		_clas.setJNSNumberWith(clas, JNSNumber.FORMAT.FM_FIXED_STRING);
							
		JNSNumber _temp = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
		addParameterWithName("temp1", _temp, JNSNumber.FORMAT.FM_UNSIGNED_BYTE, 1);
		_temp.setJNSNumberWith(0, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
		
		JNSNumber _temp1 = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
		addParameterWithName("temp2", _temp1, JNSNumber.FORMAT.FM_UNSIGNED_BYTE, 1);
		_temp1.setJNSNumberWith(32, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
		
		JNSNumber _temp2 = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
		addParameterWithName("temp3", _temp2, JNSNumber.FORMAT.FM_UNSIGNED_BYTE, 1);
		_temp2.setJNSNumberWith(0, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
		
		JNSNumber _temp3 = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
		addParameterWithName("temp4", _temp3, JNSNumber.FORMAT.FM_UNSIGNED_BYTE, 1);
		_temp3.setJNSNumberWith(5, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
	}
	
	/**
	 * A null code_id throws NullPointerException at the first length() call, before anything is
	 * registered.
	 */
	public void setCode(String code_id){
		
		// The code parameter is exactly as wide as the string: "ABC" gives 3 bytes, plus the extra
		// 0 byte and the trailing 32 byte, 5 bytes in all; a 6-character code gives 6 + 1 = 7
		// bytes.
		_code = new JNSNumber(code_id.length(), JNSNumber.FORMAT.FM_FIXED_STRING);
		addParameterWithName("code", _code, JNSNumber.FORMAT.FM_FIXED_STRING, code_id.length());
		code = code_id;
		_code.setJNSNumberWith(code, JNSNumber.FORMAT.FM_FIXED_STRING);
		 					
		
		// Only a 3-character code gets the extra 0 byte ahead of the final 32 byte.
		if (code_id.length() == 3) {
			JNSNumber _temp = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
			addParameterWithName("temp1", _temp, JNSNumber.FORMAT.FM_UNSIGNED_BYTE, 1);
			_temp.setJNSNumberWith(0, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);			
			
		}
		
		JNSNumber _temp = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
		addParameterWithName("temp2", _temp, JNSNumber.FORMAT.FM_UNSIGNED_BYTE, 1);
		_temp.setJNSNumberWith(32, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);	
		
	}
	
	/**
	 * This setter and the end date, read count and chart type setters each register one 4-byte
	 * FM_LONG parameter holding the int they are given; calling one again calls
	 * addParameterWithName again with the same name.
	 */
	public void setStartDate(int start_date){
		
		
		_startdate = new JNSNumber(STARTDATE_SIZE, JNSNumber.FORMAT.FM_LONG);
		addParameterWithName("startdate", _startdate, JNSNumber.FORMAT.FM_LONG, STARTDATE_SIZE);
		startdate = start_date;
       	_startdate.setJNSNumberWith(startdate, JNSNumber.FORMAT.FM_LONG);
		
	}
	
	public void setEndDate(int end_date){		
		
		_enddate = new JNSNumber(ENDDATE_SIZE, JNSNumber.FORMAT.FM_LONG);
		addParameterWithName("enddate", _enddate, JNSNumber.FORMAT.FM_LONG, ENDDATE_SIZE);
		enddate = end_date;
		_enddate.setJNSNumberWith(enddate, JNSNumber.FORMAT.FM_LONG);
		
	}
	
	public void setIReadCount(int iread_count){
		
		
		_ireadcount = new JNSNumber(IREADCOUNT_SIZE, JNSNumber.FORMAT.FM_LONG);
		addParameterWithName("ireadcount", _ireadcount, JNSNumber.FORMAT.FM_LONG, IREADCOUNT_SIZE);
		ireadcount = iread_count;
		_ireadcount.setJNSNumberWith(ireadcount, JNSNumber.FORMAT.FM_LONG);
		
	}
	
	public void setChartType(int chart_type){
		
		_chart_type = new JNSNumber(CHARTTYPE_SIZE, JNSNumber.FORMAT.FM_LONG);
		addParameterWithName("charttype", _chart_type, JNSNumber.FORMAT.FM_LONG, CHARTTYPE_SIZE);
		// this.chart_type is needed because the argument has the same name as the field and hides
		// it.
		this.chart_type = chart_type;
		_chart_type.setJNSNumberWith(this.chart_type, JNSNumber.FORMAT.FM_LONG);
		
	}
	

}
