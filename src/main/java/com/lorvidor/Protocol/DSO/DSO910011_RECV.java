/*
 * Decodes a reply: it skips a 20-byte prefix, reads a 4-byte count and a 2-byte record total, then
 * reads that many DSO910011_LIST records chained by offset, and finally one trailing byte.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class DSO910011_RECV extends JPacket {

	public int count;
	public ArrayList<DSO910011_LIST> list = new ArrayList<DSO910011_LIST>();
	private byte next;
	
	@Override
	public void decoding(byte[] mPacketSources) {
		
		cursor = 16; // super.decoding()을 호출하지 않고 16바이트를 바로 건너뜀
		
		// Any exception is printed and swallowed, so list keeps whatever records were parsed
		// before the failure.
		try
		{				
			cursor += 4; // 4바이트 건너뜀
			this.count =ByteBuffer.wrap(ByteUtils.subbytes(mPacketSources, (int)cursor, (int)cursor + 4)).getInt();
			cursor += 4;
			
			int length = ByteBuffer.wrap(ByteUtils.subbytes(mPacketSources, (int)cursor, (int)cursor + 2)).getChar();
			cursor += 2;
			
			// The loop bound is the 2-byte value, not count.
			for ( int i = 0; i < length; i++ ) {
				DSO910011_LIST refer = new DSO910011_LIST(mPacketSources, cursor);
				list.add(refer);
				
				cursor = refer.getPassByte();
			}
			
			this.next = mPacketSources[(int)cursor];
			cursor += 1;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		return;
	}
}
