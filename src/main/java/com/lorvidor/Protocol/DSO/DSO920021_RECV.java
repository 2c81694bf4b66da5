/*
 * Decodes a reply with one length-prefixed string: from offset 16 it skips 4 bytes, takes a 2-byte
 * big-endian unsigned length at offset 20 and reads that many bytes starting at offset 22 into
 * msg.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

public class DSO920021_RECV extends JPacket
{
	public String msg;
	
	public DSO920021_RECV()
	{
		super();
		msg = "";
		initPacketHeader();
	}
	
	@Override
	public void decoding(byte[] bytedata)
	{
		this.cursor = 16;
		try
		{
			cursor += 4; // skip 4 bytes before the message length
			int tempSize = ByteBuffer.wrap( ByteUtils.subbytes(bytedata, (int)this.cursor, (int)this.cursor+2) ).getChar();
			this.cursor += 2; // length prefix of msg
			JNSNumber _msg = new JNSNumber(new byte[tempSize], JNSNumber.FORMAT.FM_FIXED_STRING);
			_msg.setJNSNumberWith( ByteUtils.subbytes(bytedata, (int)this.cursor, (int)this.cursor+tempSize), JNSNumber.FORMAT.FM_FIXED_STRING );
			this.msg = (String)_msg.getValue();
			this.cursor += tempSize;
		}
		catch(Exception e)
		{
			// msg is assigned only after every read succeeds, so after a printed failure it keeps
			// its earlier value, "" on a fresh object.
			e.printStackTrace();
		}

	}
}
