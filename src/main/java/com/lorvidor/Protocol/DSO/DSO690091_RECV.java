/*
 * Decodes a reply carrying one length-prefixed string, read from offset 20.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

public class DSO690091_RECV extends JPacket
{
	/**
	 * 모바일 ARS 등록번호 조회
	 */
	
	public	String	mobile	;
	
	public DSO690091_RECV(){
		this.initPacketHeader();
		// Starting as an empty string keeps mobile non-null when decoding throws before it is
		// assigned.
		mobile = "";
	}
	
	public void decoding ( final byte[] byteSource )
	{
		cursor = 16;
		
		try {
		cursor += 4;

		byte[] lengthByte =	ByteUtils.subbytes(byteSource, (int)cursor, (int)cursor+2);
		// Bytes 0x00 0x0B at offsets 20–21 give 11, so the string spans offsets 22 to 32 and the
		// cursor ends at 33.
		int length = ByteBuffer.wrap(lengthByte).getChar();
		cursor += 2;

		JNSNumber jnsValue = new JNSNumber(new byte[length], JNSNumber.FORMAT.FM_FIXED_STRING);
		jnsValue.setJNSNumberWith(ByteUtils.subbytes(byteSource, (int)cursor, (int)cursor+length), JNSNumber.FORMAT.FM_FIXED_STRING);
		mobile = (String) jnsValue.getValue();
		cursor += length;
		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
