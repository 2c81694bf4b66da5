/*
 * Decodes a reply carrying one text message: it skips to offset 20, reads a 2-byte length, and
 * stores that many following bytes as msg, without calling JPacket's decoding.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

public class DSO501010_RECV extends JPacket{
	
	public String msg;
	
	public DSO501010_RECV(){
		super();
		
		msg = "";
		
		initPacketHeader();
	}
	
	@Override
	public void decoding(byte[] rBytes){
		
		cursor = 16;
					
		try {
			cursor += 4;
			
			byte[] length = ByteUtils.subbytes(rBytes, (int)cursor, (int)cursor + 2);
			// getChar reads the two bytes as an unsigned big-endian value, so len ranges from 0 to
			// 65535.
			int len = ByteBuffer.wrap(length).getChar();
			cursor += 2;
			
			// The length is limited to the bytes left, so a stated length of 50 with only 30 bytes
			// after offset 22 reads 30.
			len = Math.min((int)(rBytes.length - cursor), len);
											
			JNSNumber _msg = new JNSNumber(new byte[len], JNSNumber.FORMAT.FM_FIXED_STRING);
			_msg.setJNSNumberWith(ByteUtils.subbytes(rBytes, (int)cursor, (int)cursor + len) , JNSNumber.FORMAT.FM_FIXED_STRING);
			msg = (String) _msg.getValue();
			cursor += len;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
