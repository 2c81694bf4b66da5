/*
 * Decodes a list response. After a fixed 20-byte lead-in it reads a 4-byte count, a 2-byte record
 * count and that many DSO602060_LIST records back to back. If bytes remain, it then reads a
 * continuation flag and, when the flag is 1, a next key and a list count.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Core.JPacket;
import com.lorvidor.Util.LogUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class DSO602060_RECV extends JPacket{
	public int count;
	public String nextkey;
	public int listcnt;
	
	public byte next;
	public ArrayList<DSO602060_LIST> list;
	
	public DSO602060_RECV(){
		list = new ArrayList<DSO602060_LIST>();
	}
	@Override
	public void decoding(byte[] byteArr){
		cursor = 16;
		
		try{
			cursor += 4;
			count = ByteBuffer.wrap(ByteUtils.subbytes(byteArr, (int)cursor, (int)cursor + 4)).getInt();
			cursor += 4;
			int num_DSO503002_LIST = (int)(ByteBuffer.wrap(ByteUtils.subbytes(byteArr, (int)cursor, (int)cursor + 2)).getChar());
			cursor += 2;
			// Each record starts where the previous one ended, so the first begins at offset 26:
			// the 20-byte skip, plus the 4-byte count, plus the 2-byte number.
			for(int i = 0; i < num_DSO503002_LIST; i ++){
				DSO602060_LIST mDSO602060_LIST = new DSO602060_LIST(byteArr, cursor);
				list.add(mDSO602060_LIST);
				cursor = mDSO602060_LIST.getPassByte();
			}
			
			if(cursor < byteArr.length){
				next = byteArr[(int) cursor];
				cursor += 1;
				if(next == 1){
					this.setArrayByte(byteArr, cursor);
					nextkey = getString();
					listcnt = getInt();
				}
			}
			
		}catch(Exception e){
			// Errors are only logged, so records decoded before a failure stay in list. The
			// constructor is the only place list is created, so a second decoding call adds to it.
			LogUtils.logError("602060", "exception decode: " + e.getMessage());
		}
	}
}
