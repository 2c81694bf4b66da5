/*
 * Builds the outgoing request for process 320, service 10. The constructor fills the header IDs
 * and registers the one-byte serial and functionID parameters. The setters then either add
 * parameters for stkcode and the date, or write the read count and status through the inherited
 * setInt. setFunctionId writes into the same functionID object the constructor registered, so a
 * later call changes the value held by that registered parameter.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Base.JNSNumber.FORMAT;
import com.lorvidor.Protocol.Core.JPacket;

public class DSO320010_SEND extends JPacket{
	private static final int IREAD_COUNT_SIZE = 4;
	
	public static final int PROCESS_ID = 		320;
	public static final int SERVICE_ID = 		10;
	private static final int CONTROL_INDEX = 	0;
	private static final int WINDOW_ID = 		5181;

	private static final String PARAM_STKCODE_TYPE = "stkcode";
	private static final String PARAM_IDATE_TYPE = "idate";
	private static final String PARAM_IREAD_COUNT = "ireadcount";
	
	private int idate;
	private String ireadcount;
	private String stkcode;
	private String status;
	
	private JNSNumber _stkcode;
	private JNSNumber _idate;
	private JNSNumber _status;
	
	public JNSNumber errorCode;
	
	public DSO320010_SEND() {
		initPacketHeader();

		header.processID.setJNSNumberWith(PROCESS_ID, FORMAT.FM_UNSIGNED_WORD);
		header.serviceID.setJNSNumberWith(SERVICE_ID, FORMAT.FM_UNSIGNED_WORD);
		header.windowID.setJNSNumberWith(WINDOW_ID, FORMAT.FM_UNSIGNED_WORD);
		
		header.controlIndex.setJNSNumberWith(CONTROL_INDEX, FORMAT.FM_UNSIGNED_BYTE);
		
		serial = new JNSNumber(new byte[1], FORMAT.FM_UNSIGNED_BYTE );
		functionID = new JNSNumber( new byte[1], FORMAT.FM_UNSIGNED_BYTE );
		errorCode = new JNSNumber( new byte[1], FORMAT.FM_UNSIGNED_BYTE );
		
		addParameterWithName( "serial_DSO", serial, FORMAT.FM_UNSIGNED_BYTE, 1);
		addParameterWithName( "functionID_DSO", functionID, FORMAT.FM_UNSIGNED_BYTE, 1);
	}
	
	public void setStkCode(String sCode){
		JNSNumber _temp1 = new JNSNumber(new byte[2], FORMAT.FM_UNSIGNED_WORD);
		addParameterWithName("temp1", _temp1, FORMAT.FM_UNSIGNED_WORD, 2);
		// The word holds the code length plus 2, so a 6-character code gives 8. Lengths come from
		// String.length(), which counts UTF-16 chars, and the same count sizes the stkcode byte
		// array below.
		_temp1.setJNSNumberWith(2+sCode.length(), FORMAT.FM_UNSIGNED_WORD);
		
		_stkcode = new JNSNumber(new byte[sCode.length()], FORMAT.FM_FIXED_STRING);
		addParameterWithName(PARAM_STKCODE_TYPE, _stkcode, FORMAT.FM_FIXED_STRING, sCode.length());
		
		this.stkcode = sCode;
		_stkcode.setJNSNumberWith(sCode, FORMAT.FM_FIXED_STRING);
		
		JNSNumber _temp2 = new JNSNumber( new byte[2], FORMAT.FM_UNSIGNED_WORD );
		addParameterWithName( "temp2", _temp2, FORMAT.FM_UNSIGNED_WORD, 2 );
		byte[] valArray = {0, 32};
		// The second word is filled from the two literal bytes 0 and 32, not from an int value.
		_temp2.setJNSNumberWith( valArray, FORMAT.FM_UNSIGNED_WORD );
	}
	
	public void setiDate(int date){
		_idate = new JNSNumber(new byte[4], FORMAT.FM_UNSIGNED_LONG);
		
		addParameterWithName(PARAM_IDATE_TYPE, _idate, FORMAT.FM_UNSIGNED_LONG, 4);
		this.idate = date;
		// The int is written in FM_UNSIGNED_LONG format into a 4-byte number and also kept in the
		// idate field.
		_idate.setJNSNumberWith(date, FORMAT.FM_UNSIGNED_LONG);
	}
	
	public void setIReadCount(int iReadCount){
		setInt(iReadCount, "iReadCount");
	}
	
	@Override
	public void setFunctionId(int functionId) {
		this.functionID.setJNSNumberWith(functionId, FORMAT.FM_UNSIGNED_BYTE);
	}
	
	public void setStatus(String status){
		// Integer.parseInt needs a decimal string and throws NumberFormatException for null, empty
		// or non-numeric input, before setInt is reached.
		setInt(Integer.parseInt(status), "status");
	}

	@Override
	public void setErrorCode() {
		this.errorCode.setJNSNumberWith(32, FORMAT.FM_UNSIGNED_WORD);
	}
}
