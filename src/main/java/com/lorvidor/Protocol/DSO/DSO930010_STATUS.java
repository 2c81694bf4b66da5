/*
 * Holds the continuation key from a paged list reply. The payload constructor reads a 2-byte
 * big-endian length at the given offset, then that many bytes as an FM_FIXED_STRING through
 * JNSNumber, and sets nextkey from it. The no-argument constructor only initialises the packet
 * header, and decoding defers to JPacket.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

public class DSO930010_STATUS  extends JPacket  {


	public String nextkey; //STRING

	private long cursor = 0;


	public DSO930010_STATUS() {
		super.initPacketHeader();

	}

	public DSO930010_STATUS(byte[] payload, long cursor) {
		this.cursor = cursor;
		byte[] buffer;

		buffer = ByteUtils.subbytes(payload, (int) this.cursor, (int) this.cursor + 2);
		int size = ByteBuffer.wrap(buffer).getChar();
		this.cursor += 2;

		JNSNumber temp_nextkey = new JNSNumber(new byte[size], JNSNumber.FORMAT.FM_FIXED_STRING);
		temp_nextkey.setJNSNumberWith(ByteUtils.subbytes(payload, (int) this.cursor, (int) this.cursor + size), JNSNumber.FORMAT.FM_FIXED_STRING);
		// getValue returns Object, so it is cast to String.
		this.nextkey = (String)temp_nextkey.getValue();
		this.cursor += size;
	}

	@Override
	public void decoding(byte[] payload){
		super.decoding(payload);
	}
	
	
}
