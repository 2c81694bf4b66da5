package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Core.DSO;

import java.util.ArrayList;

/*************************************************************************** 
 * DSO601010 Receive용 Dataset 
 ***************************************************************************/
public class DSO601010_RECV extends DSO {		
		
    //반복건수
    public int count;
    
    //한건조회 반복 건수
    public int listcnt;
    
    public String nextdate; //연속조회date
    
    public String nextkey; //연속조회key
    
    public byte next;	//다음 데이터 존재 여부
		
	//DSO601010_LIST 를 담는다.
	public	ArrayList<DSO601010_LIST> list; 

	public DSO601010_RECV() { 
		list = new ArrayList<DSO601010_LIST>();
	}
	
	@Override
	public void decoding(byte[] aData) { 
		DSO601010_LIST _list;
		int inRepeat;
		
		// 헤더 16 byte 건너뜀
		cursor = 16;

		try {    
			
			// Four bytes at offset 16 are skipped, so count is read at offset 20.
			cursor += 4; //FIXED AREA DO NOTHING 
			        
			setArrayByte(aData, cursor);
			count = getInt(); //반복건수
			
			// The loop uses this length, not count.
			inRepeat = getLenght();
			cursor = getCursor();
			  
			for (int ix = 0; ix < inRepeat; ix++){ 
				_list = new DSO601010_LIST(aData, cursor);
				list.add(_list);
				cursor = _list.getPassByte();				
			}
			
			// The reader must be repositioned, because the record parsers advanced their own
			// cursors.
			setArrayByte(aData, cursor);
			next = getByte();  //다음 데이터 존재 여부
			
			// The continuation fields exist only when next is 1. Otherwise nextdate and nextkey
			// stay null and listcnt stays 0.
			if(next == 1){
				nextdate = getString(); //nextDate
				nextkey = getString(); //nextKey
				listcnt = getInt(); //한건조회 반복 건수
			}
			
		} catch(Exception e) { 
			e.printStackTrace();
			
		}
	}
}
