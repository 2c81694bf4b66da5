package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Core.JPacket;

/**
 * Reply to JSYS7FF8_SEND.
 * Wire (20 bytes): header(processID 0x7FF8, serviceID 0) | 16 result i32 (0 = registered).
 */
public class JSYS7FF8_RECV extends JPacket {
	public int result;

	@Override
	public void decoding(byte[] originalBuffer) {
		super.decoding(originalBuffer);
		if (originalBuffer.length >= 20) {
			result = getInt();
		}
	}
}
