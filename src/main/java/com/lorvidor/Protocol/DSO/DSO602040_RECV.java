/*
 * Decodes the list response. It reads a record count, then builds one DSO602040_LIST per record,
 * passing in the running offset and taking getPassByte back. After the records it reads a one-byte
 * flag and, when that flag is 1, a DSO602040_STATUS block. Any exception is printed and swallowed,
 * so the fields keep whatever was parsed before the failure.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class DSO602040_RECV extends JPacket {
	public int count;
	public ArrayList<DSO602040_LIST> list = new ArrayList<DSO602040_LIST>();
	
	private byte next;
	public DSO602040_STATUS dso_status;
	
	@Override
	public void decoding(byte[] body) {
		// Reading begins at offset 16 and skips 4 more bytes, so count comes from offsets 20 to
		// 23, the record count from 24 and 25, and the first record starts at 26.
		this.cursor = 16;
		try {
			this.cursor += 4;
			count = ByteBuffer.wrap(ByteUtils.subbytes(body, (int)this.cursor, (int)this.cursor + 4)).getInt();
			this.cursor += 4;
			
			int array = ByteBuffer.wrap(ByteUtils.subbytes(body, (int)this.cursor, (int)this.cursor + 2)).getChar();
			this.cursor += 2;
			
			DSO602040_LIST dso_list;
			for(int i=0; i<array; i++){
				dso_list = new DSO602040_LIST(body, cursor);
				list.add(dso_list);
				cursor = dso_list.getPassByte();
			}
			
			next = body[(int)this.cursor];
			
			// skip the next-flag byte; a status block follows only when it is 1
			this.cursor+=1;
			if(next == 1){
				dso_status = new DSO602040_STATUS(body, this.cursor);
			}	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public byte getNext(){
		return next;
	}
	
	public String getCount(){
		return count+"";
	}
	
	public ArrayList<DSO602040_LIST> getListDSO602040(){
		return list;
	}
	
	/**
	 * Both getters fall back to "" and 0 when no status block was parsed.
	 */
	public String getNextDate(){
		return dso_status != null ? dso_status.nextkey : "";
	}
	
	public int getListCnt(){
		return dso_status != null ? dso_status.listcnt : 0;
	}
}
