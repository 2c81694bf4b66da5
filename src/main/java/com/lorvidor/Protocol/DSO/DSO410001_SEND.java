/*
 * Builds an outgoing request packet on the DSO base. The constructor writes fixed header IDs and a
 * warning flag. Each setter then creates a JNSNumber, registers it with the inherited
 * addParameterWithName and writes its value into it. Fields are added only when a setter is
 * called, so which setters a caller invokes, and in what order, shapes the parameter list. setClas
 * and setCode also add one-byte values of their own. Matches DSO410002_SEND except that the
 * service ID is 1.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Base.JNSNumber.FORMAT;
import com.lorvidor.Protocol.Core.DSO;

public class DSO410001_SEND extends DSO{
	/**
	 * CONTROL_INDEX_SIZE through WINDOW_ID_SIZE are values written into the header by the
	 * constructor, not field widths.
	 */
	private static final int CONTROL_INDEX_SIZE = 0;
	private static final int PROCESS_ID_SIZE	= 410;			
	private static final int SERVICE_ID_SIZE	= 1;
	private static final int WINDOW_ID_SIZE		= 5181;
	private static final int REQUEST_KEY_SIZE	= 240;
	private static final int CLAS_SIZE			= 2;
	private static final int CODE_SIZE			= 3;
	private static final int STARTDATE_SIZE		= 4;
	private static final int ENDDATE_SIZE		= 4;
	private static final int IREADCOUNT_SIZE	= 4;
	private static final int CHARTTYPE_SIZE	    = 4;
	
	/**
	 * Plain copies of the last values passed to each setter; the JNSNumber fields below hold the
	 * forms registered with the packet.
	 */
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
	
	public DSO410001_SEND()
	{
		super();		
		
		// The three IDs are written as unsigned words and the control index as an unsigned byte;
		// warningFlags then gets 4 as an unsigned byte.
		header.processID.setJNSNumberWith(PROCESS_ID_SIZE	, FORMAT.FM_UNSIGNED_WORD);
		header.serviceID.setJNSNumberWith(SERVICE_ID_SIZE	, FORMAT.FM_UNSIGNED_WORD);
		header.windowID.setJNSNumberWith (WINDOW_ID_SIZE	, FORMAT.FM_UNSIGNED_WORD);
		header.controlIndex.setJNSNumberWith(CONTROL_INDEX_SIZE, FORMAT.FM_UNSIGNED_BYTE);
		
		warningFlags.setJNSNumberWith(4, FORMAT.FM_UNSIGNED_BYTE);
	}

	/**
	 * Registers five parameters in this order: the clas string, then unsigned bytes 0, 32, 0 and
	 * 5. Each call registers all five again.
	 */
	public void setClas(String clas){

		// The width is fixed at 2 whatever clas's length, so fitting a longer or shorter string is
		// left to JNSNumber's fixed-string handling.
		_clas = new JNSNumber(CLAS_SIZE, FORMAT.FM_FIXED_STRING);
		addParameterWithName("clas", _clas, FORMAT.FM_FIXED_STRING, CLAS_SIZE);
		this.clas = clas;
		_clas.setJNSNumberWith(this.clas, FORMAT.FM_FIXED_STRING);
		
		JNSNumber _temp1 = new JNSNumber(new byte[1], FORMAT.FM_UNSIGNED_BYTE);
		addParameterWithName("temp1", _temp1, FORMAT.FM_UNSIGNED_BYTE, 1);
		_temp1.setJNSNumberWith(0, FORMAT.FM_UNSIGNED_BYTE);		
		JNSNumber _temp2 = new JNSNumber(new byte[1], FORMAT.FM_UNSIGNED_BYTE);
		addParameterWithName("temp2", _temp2, FORMAT.FM_UNSIGNED_BYTE, 1);
		_temp2.setJNSNumberWith(32, FORMAT.FM_UNSIGNED_BYTE);		
		
		JNSNumber _temp3 = new JNSNumber(new byte[1], FORMAT.FM_UNSIGNED_BYTE);
		addParameterWithName("temp3", _temp3, FORMAT.FM_UNSIGNED_BYTE, 1);
		_temp3.setJNSNumberWith(0, FORMAT.FM_UNSIGNED_BYTE);		
		JNSNumber _temp4 = new JNSNumber(new byte[1], FORMAT.FM_UNSIGNED_BYTE);
		addParameterWithName("temp4", _temp4, FORMAT.FM_UNSIGNED_BYTE, 1);
		_temp4.setJNSNumberWith(5, FORMAT.FM_UNSIGNED_BYTE);				
	}
	
	/**
	 * The field width follows the code's own length, and a 3-character code gets a 0 byte after
	 * it. Adding the trailing 32 byte, "ABC" takes 3+1+1 = 5 bytes and "ABCD" takes 4+1 = 5. A
	 * null code throws at code.length() before anything is registered.
	 */
	public void setCode(String code){
		_code = new JNSNumber(code.length(), FORMAT.FM_FIXED_STRING);
		addParameterWithName("code", _code, FORMAT.FM_FIXED_STRING, code.length());
		this.code = code;
		_code.setJNSNumberWith(this.code, FORMAT.FM_FIXED_STRING);
		
		if (code.length() == 3) {
			JNSNumber _temp3 = new JNSNumber(new byte[1], FORMAT.FM_UNSIGNED_BYTE);
			addParameterWithName("temp1", _temp3, FORMAT.FM_UNSIGNED_BYTE, 1);
			_temp3.setJNSNumberWith(0, FORMAT.FM_UNSIGNED_BYTE);		
		}
		
		JNSNumber _temp1 = new JNSNumber(new byte[1], FORMAT.FM_UNSIGNED_BYTE);
		addParameterWithName("temp2", _temp1, FORMAT.FM_UNSIGNED_BYTE, 1);
		_temp1.setJNSNumberWith(32, FORMAT.FM_UNSIGNED_BYTE);		


	}
	
	/**
	 * The two dates, the read count and the chart type are each a 4-byte FM_LONG parameter,
	 * registered first and then given the int value.
	 */
	public void setStartDate(int startDate){
		_startdate= new JNSNumber(STARTDATE_SIZE, FORMAT.FM_LONG);
		addParameterWithName("startdate", _startdate, FORMAT.FM_LONG, STARTDATE_SIZE);
		this.startdate = startDate;
		_startdate.setJNSNumberWith(startdate, FORMAT.FM_LONG);
	}

	public void setEndDate(int endDate){
		_enddate  = new JNSNumber(ENDDATE_SIZE, FORMAT.FM_LONG);
		addParameterWithName("enddate", _enddate, FORMAT.FM_LONG, ENDDATE_SIZE);
		this.enddate = endDate;
		_enddate.setJNSNumberWith(enddate, FORMAT.FM_LONG);
	}
	
	public void setIReadCount(int iReadCount){
		_ireadcount  = new JNSNumber(IREADCOUNT_SIZE, FORMAT.FM_LONG);
		addParameterWithName("ireadcount", _ireadcount, FORMAT.FM_LONG, IREADCOUNT_SIZE);
		this.ireadcount = iReadCount;
		_ireadcount.setJNSNumberWith(ireadcount, FORMAT.FM_LONG);
	}
	
	/**
	 * As with the other int setters, a repeat call registers another "charttype" parameter rather
	 * than updating the earlier one.
	 */
	public void setChartType(int chartType){
		_chart_type  = new JNSNumber(CHARTTYPE_SIZE, FORMAT.FM_LONG);
		addParameterWithName("charttype", _chart_type, FORMAT.FM_LONG, CHARTTYPE_SIZE);
		this.chart_type = chartType;
		_chart_type.setJNSNumberWith(chart_type, FORMAT.FM_LONG);
	}
}
