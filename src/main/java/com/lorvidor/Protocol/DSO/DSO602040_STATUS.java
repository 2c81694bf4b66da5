/*
 * Decodes a status block from a byte array starting at a given offset. It reads a 2-byte unsigned
 * big-endian length, then a fixed string of that many bytes into nextkey, then a 4-byte big-endian
 * int into listcnt.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

public class DSO602040_STATUS extends JPacket{
	public String nextkey;
	public int listcnt;
	private long cursor = 0;
	
	public DSO602040_STATUS(byte[] arr, long cursor){
		this.cursor = cursor;
		byte[] _nextKeySz = ByteUtils.subbytes(arr, (int) this.cursor, (int) this.cursor + 2);
		// Example: the bytes 00 03 'A' 'B' 'C' 00 00 00 05 at the offset give nextkey "ABC" and
		// listcnt 5, and move the cursor forward 9.
		int nextKeySz = ByteBuffer.wrap(_nextKeySz).getChar();
		this.cursor += 2;
		JNSNumber _nextkey = new JNSNumber(new byte[nextKeySz], JNSNumber.FORMAT.FM_FIXED_STRING);
		_nextkey.setJNSNumberWith(ByteUtils.subbytes(arr, (int) this.cursor, (int) this.cursor + nextKeySz), JNSNumber.FORMAT.FM_FIXED_STRING);
		nextkey = (String) _nextkey.getValue();
		this.cursor += nextKeySz;
		byte[] _listCnt = ByteUtils.subbytes(arr, (int) this.cursor, (int) this.cursor + 4);
		listcnt = ByteBuffer.wrap(_listCnt).getInt();
		this.cursor += 4;
	}
	public DSO602040_STATUS(){
		this.initPacketHeader();
	}
	@Override
	public void decoding(byte[] arr){
		super.decoding(arr);
	}
}
