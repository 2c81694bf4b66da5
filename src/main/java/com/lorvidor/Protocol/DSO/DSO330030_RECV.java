/*
 * Decodes a list response: if byte 19 is zero, it reads a 2-byte record count at offset 20, then
 * that many DSO330030_LIST records back to back, then a one-byte next flag.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Core.DSO;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class DSO330030_RECV extends DSO {
	public ArrayList<DSO330030_LIST> mList = new ArrayList<DSO330030_LIST>();
	
	public int count;
	public byte next;
	
	@Override
	public void decoding(byte[] byteArray)
	{
		int i, length;
		
		cursor = 16;
		try {
			cursor += 4;
			if (byteArray[19] == 0) {
				length = ByteBuffer.wrap(ByteUtils.subbytes(byteArray, (int)cursor, (int)cursor + 2)).getChar();
				cursor += 2;

				for (i = 0; i < length; ++i) {
					DSO330030_LIST list = new DSO330030_LIST(byteArray, cursor);
					mList.add(list);
					cursor = list.getPassByte();
				}
				
				next = byteArray[(int)cursor];
				cursor += 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
			mList.clear();
			next = 0;
		}
	}
	
    public DSO330030_RECV() {
    	super();
    }

}
