/*
 * Decodes an int count and then that many strings, starting 4 bytes past the base reader's cursor.
 * The list is created once and kept, so decoding again appends to it.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Core.JPacket;

import java.util.ArrayList;

public class DSO690093_RECV extends JPacket
{
	/**
	 * 공모주 가능 리스트
	 */
	
	public ArrayList<String> listSubNo = null;
	
	public DSO690093_RECV(){
		this.initPacketHeader();
	}
	
	public void decoding ( byte[] buf )
	{	
		try {
			setArrayByte(buf, getCursor() +  4);
			
			if( null == listSubNo ){
				listSubNo = new ArrayList<String>();
			}
			
			// 건수는 한 번만 읽는다
			int size = getInt();
			
			for( int i = 0; i < size; i++ ){
				listSubNo.add( getString() );
			}
			
		} catch (Exception e){
			e.printStackTrace();
		}
	}
}
