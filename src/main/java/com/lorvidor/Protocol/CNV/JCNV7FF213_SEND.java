package com.lorvidor.Protocol.CNV;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JCNV;

/**
 * OTP result request; the reply is JCNV7FF213_RECV.
 * Wire: header(processID 0x7FF2, serviceID 0) | 16 typeID 0x13 | 17 errorCode 0 |
 * 18 processSeparator 1 ('I' the OTP matched, 'E' it did not) | 19 dataSeparator 1 ('4') |
 * 20.. data (the user id, ASCII) to the end of the packet.
 */
public class JCNV7FF213_SEND extends JCNV {
	private JNSNumber _processSeparator;
	private JNSNumber _dataSeparator;

	public JCNV7FF213_SEND() {
		header.processID.setJNSNumberWith(0x7FF2, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		header.serviceID.setJNSNumberWith(0x0, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		typeID.setJNSNumberWith(new byte[]{0x13}, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);

		_processSeparator = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_FIXED_STRING);
		_dataSeparator = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_FIXED_STRING);
		addParameterWithName("JCNV7FF213_SEND_processSeparator", _processSeparator, JNSNumber.FORMAT.FM_FIXED_STRING, 1);
		addParameterWithName("JCNV7FF213_SEND_dataSeparator", _dataSeparator, JNSNumber.FORMAT.FM_FIXED_STRING, 1);
	}

	public void setProcessSeparator(char processSeparator) {
		_processSeparator.setJNSNumberWith(String.valueOf(processSeparator), JNSNumber.FORMAT.FM_FIXED_STRING);
	}

	public void setDataSeparator(char dataSeparator) {
		_dataSeparator.setJNSNumberWith(String.valueOf(dataSeparator), JNSNumber.FORMAT.FM_FIXED_STRING);
	}

	// the data runs to the end of the packet, so it is registered last, at its own length
	public void setData(String data) {
		addParameterWithName("JCNV7FF213_SEND_data", new JNSNumber(data, JNSNumber.FORMAT.FM_FIXED_STRING),
				JNSNumber.FORMAT.FM_FIXED_STRING, data.length());
	}
}
