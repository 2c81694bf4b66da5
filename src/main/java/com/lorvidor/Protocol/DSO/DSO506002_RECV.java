package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Core.DSO;

import java.nio.ByteBuffer;
import java.util.ArrayList;

//DSO506002 수신부
public class DSO506002_RECV extends DSO {

	/**
	 * Single byte that follows the last record.
	 */
	public byte next;  
	public ArrayList<DSO506002_LIST> list = new ArrayList<DSO506002_LIST>();
	public int count;

	/**
	 * Layout after the 16-byte header: 4 skipped bytes, 4-byte count, 2-byte repeat, the records,
	 * then the next byte. With zero records, next sits 26 bytes after the starting cursor.
	 */
	@Override
	public void decoding(byte[] aData) { 
		// 헤더 16 byte 건너뜀
		cursor += 16;

		// Any exception ends decoding and is logged. List keeps the records parsed so far, and next
		// keeps its prior value.
		try {
			
			/**
			 * 	반복건수 - count
			 */
			cursor += 4;
			// Count is stored only. The loop below is driven by the separate 2-byte repeat value.
			count  = ByteBuffer.wrap(ByteUtils.subbytes (aData, (int)cursor, (int)cursor + 4)).getInt();
			cursor += 4;
	
			/**
			 * 리스트인 Array 파싱 메소드
			 */
			int inRepeat = ByteBuffer.wrap(ByteUtils.subbytes (aData, (int)cursor, (int)cursor + 2)).getChar();
			cursor += 2;
			
			DSO506002_LIST _list;										
			  
			for (int ix=0; ix<inRepeat; ix++){
				_list = new DSO506002_LIST(aData, cursor);
				list.add(_list);
				// Each record has a variable length, so the cursor must come from the record that
				// was just parsed.
				cursor = _list.getPassByte();
			}
			/**
			 *  다음키 - next
			 */		
			
			next = aData[(int)cursor];
	
		} catch(Exception e) { 
			e.printStackTrace();
		}
	}

	/**
	 * 리스트인 Array 겟 메소드
	 */	
	public ArrayList<DSO506002_LIST> getDSO506002_LIST(){	
		return list;
	}
	
	/**
	 *  다음키 - next
	 */	
	public byte getNext() {
		return next;
	}
	
	/**
	 * 반복건수 - count
	 */
	public int getCount() {
		return count;
	}

	public DSO506002_RECV() {
		initPacketHeader();
	}
	
	
}
