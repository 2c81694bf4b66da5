/*
 * Decodes a list reply. From offset 20 it reads an int count and a record count, then parses that
 * many records one after another, each starting where the previous one ended. It finally reads a
 * flag that, when it is 1, is followed by a continuation key and an int.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Core.JPacket;

import java.util.ArrayList;

public class DSO620010_RECV extends JPacket
{
	public	int count;
	public	byte next;
	public	String nextkey;
	public	int listcnt		;
	
	public ArrayList<DSO620010_LIST> list = new ArrayList<DSO620010_LIST>();
	
	public void decoding ( byte[] buf )
	{	
		cursor = 16;
		
		try {
			
			cursor += 4;
			
			setArrayByte(buf, cursor);
			
			count = getInt();

			int num_DSO601008_LIST = getLenght() ;
			cursor = getCursor();
			
			for( int i=0; i<num_DSO601008_LIST; i++)
			{
				DSO620010_LIST data = new DSO620010_LIST(buf, cursor);
				list.add(data);
				cursor = data.getPassByte();
			}		

			setArrayByte(buf, cursor);
			
			next = getByte();
			if( next == 1 ){
				nextkey		= getString();		// primary key
				listcnt	= getInt();		// 4바이트 Integer임. 업데이트할 건수
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
}
