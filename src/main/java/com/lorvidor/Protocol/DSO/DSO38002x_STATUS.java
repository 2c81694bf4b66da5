/*
 * Packet with a single 10-byte fixed-string parameter, bdate, registered with the JPacket base,
 * and decoding only delegates to the base. The bDate string is separate from that parameter and
 * changes only through its setter.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

public class DSO38002x_STATUS extends JPacket {
	private static final int SIZE_BDATE = 10;

	private String bDate;
	
	private JNSNumber _bDate;
	
	public DSO38002x_STATUS() {
		super();
		initPacketHeader();
		_bDate = new JNSNumber(new Byte[SIZE_BDATE], JNSNumber.FORMAT.FM_FIXED_STRING);
		addParameterWithName("bdate", _bDate, JNSNumber.FORMAT.FM_FIXED_STRING, 10);
	}

	@Override
	public void decoding(byte[] arr) {
		super.decoding(arr);
	}
	
	public String getbDate() {
		return bDate;
	}

	public void setbDate(String bDate) {
		this.bDate = bDate;
	}
}
