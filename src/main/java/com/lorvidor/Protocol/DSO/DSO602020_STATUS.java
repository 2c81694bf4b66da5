/*
 * Decodes a block of a response body from a given offset: a 2-byte big-endian unsigned length,
 * then that many bytes of text, which are trimmed into nextdate, then a 4-byte big-endian int that
 * becomes listcnt. The no-argument constructor only initialises the packet header, and decoding
 * only passes the body to the base class.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

import static com.lorvidor.Protocol.Base.JNSNumber.FORMAT.*;

public class DSO602020_STATUS extends JPacket {
	private long	cursor		= 0;
	
	public String nextdate;
	public int listcnt;
	
	public DSO602020_STATUS(){		
		initPacketHeader();
	}
	
	public DSO602020_STATUS(byte[] body, long cursor){
		this.cursor = cursor;

		// For example, length bytes 00 0A at offset 40 put the text at offsets 42 to 51 and
		// listcnt at 52.
		byte[] nextdateSize = ByteUtils.subbytes(body, (int)this.cursor, (int)this.cursor + 2);
		int nextdateSizeInt = ByteBuffer.wrap(nextdateSize).getChar();
		this.cursor += 2;
		
		JNSNumber _nextdate = new JNSNumber(new byte[nextdateSizeInt], FM_FIXED_STRING);
		_nextdate.setJNSNumberWith(ByteUtils.subbytes(body, (int)this.cursor, (int)this.cursor + nextdateSizeInt), FM_FIXED_STRING);
		nextdate = ((String)_nextdate.getValue()).trim();
		this.cursor += nextdateSizeInt;
		
		
		listcnt = ByteBuffer.wrap(ByteUtils.subbytes(body, (int)this.cursor, (int)this.cursor + 4)).getInt();
		this.cursor += 4;
	}

	
	@Override
	public void decoding(byte[] body) {
		super.decoding(body);
	}
}
