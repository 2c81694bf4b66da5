/*
 * Packet with the standard header followed by one 4-byte fixed-string parameter named bdate;
 * decoding is left entirely to JPacket, and the offset string changes only through setOffset.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Base.JNSNumber.FORMAT;
import com.lorvidor.Protocol.Core.JPacket;

public class DSO310010_STATUS extends JPacket{

	private static final int OFFSET_SIZE = 4;
	private String offset;

	private JNSNumber _offset; //BDate

	public DSO310010_STATUS()
	{
		initPacketHeader();
		_offset = new JNSNumber(new Byte[OFFSET_SIZE], FORMAT.FM_FIXED_STRING);
		addParameterWithName("bdate", _offset, FORMAT.FM_FIXED_STRING, OFFSET_SIZE);
	}

	public void decoding(byte[] data)
	{
		super.decoding(data);
	}




	public String getOffset() {
		return offset;
	}

	public void setOffset(String offset) {
		this.offset = offset;
	}

}
