/*
 * Decodes a reply that starts at offset 20 with four 4-byte big-endian floats, then a 2-byte
 * unsigned record count, then that many records. Each record is parsed from the offset the
 * previous one returned. Records are appended to list, which is never cleared, and
 * getDSO700010_LIST returns that same list object.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class DSO700010_RECV extends JPacket {

	public float hoIndex		 ;
	public float hoInxChange	 ;
	public	float	haIndex    ;
	public	float	haInxChange	 ;
	
	public ArrayList<DSO700010_LIST> list = new ArrayList<DSO700010_LIST>();
	
	public void decoding ( byte[] buf )
	{	
		cursor = 16;
		
		try {
			
			cursor += 4;
			
			byte[] floatByte =	ByteUtils.subbytes(buf, (int)cursor, (int)cursor+4);
			hoIndex = ByteBuffer.wrap(floatByte).getFloat();
			cursor += 4;

			floatByte =	ByteUtils.subbytes(buf, (int)cursor, (int)cursor+4);
			hoInxChange = ByteBuffer.wrap(floatByte).getFloat();
			cursor += 4;
			
			floatByte =	ByteUtils.subbytes(buf, (int)cursor, (int)cursor+4);
			haIndex = ByteBuffer.wrap(floatByte).getFloat();
			cursor += 4;
			
			floatByte =	ByteUtils.subbytes(buf, (int)cursor, (int)cursor+4);
			haInxChange = ByteBuffer.wrap(floatByte).getFloat();
			cursor += 4;
			
			
			byte[] lengthByte =	ByteUtils.subbytes(buf, (int)cursor, (int)cursor+2);
			// With the floats at offsets 20 to 35, this count sits at 36–37, so the first record
			// starts at 38; a count of 0 leaves the list unchanged.
			int length = ByteBuffer.wrap(lengthByte).getChar();
			cursor += 2;
			
			for( int i=0; i<length; i++)
			{
				DSO700010_LIST data = new DSO700010_LIST(buf, cursor);
				list.add(data);
				cursor = data.getPassByte();
			}		
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	
	public ArrayList<DSO700010_LIST> getDSO700010_LIST(){
		return list;
	}
	
	
	
}
