/*
 * Builds a request that looks up one stock code. The constructor writes the header values.
 * setStkcode then registers the code as a fixed string followed by a 2-byte word suffix, and
 * writes the combined byte count into the inherited warningFlags.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.DSO;

public class DSO301003_SEND extends DSO{

	private static final int PROCESS_ID_SIZE = 301;
	private static final int SERVICE_ID_SIZE = 3;
	private static final int WINDOW_ID_SIZE = 5181;
	private static final int CONTROL_INDEX_SIZE = 0;
	private static final int REQUEST_KEY_SIZE = 56;
	
	public DSO301003_SEND()
	{
		header.processID.setJNSNumberWith(PROCESS_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		header.serviceID.setJNSNumberWith(SERVICE_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		header.windowID.setJNSNumberWith(WINDOW_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		header.controlIndex.setJNSNumberWith(CONTROL_INDEX_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
	}	

	/*
	종목코드
	*/
	public JNSNumber _stkcode;
	public String stkcode;
	public void setStkcode(String value) 
	{
		// change subject field size
		warningFlags.setJNSNumberWith(value.length()+2, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
		_stkcode = new JNSNumber(new byte[value.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
		addParameterWithName("stkcode",_stkcode,JNSNumber.FORMAT.FM_FIXED_STRING,value.length());
		stkcode = value;
		_stkcode.setJNSNumberWith(stkcode,JNSNumber.FORMAT.FM_FIXED_STRING);
		// The suffix is a fixed word holding 32, and it is always registered after the code.
		JNSNumber _stkcodeSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		_stkcodeSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
		addParameterWithName("stkcodeSuffix",_stkcodeSuffix,JNSNumber.FORMAT.FM_WORD,2);		
		
	}
	
}
