/*
 * Decodes a list reply into DSO301020_LIST rows, followed by a one-byte next value and a 4-byte
 * status read in that order right after the rows.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Core.DSO;
import com.lorvidor.Util.LogUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class DSO301020_RECV extends DSO {
	
	//declare properties
	public int status;
	public byte next;
	
	private ArrayList<DSO301020_LIST> list = new ArrayList<DSO301020_LIST>();
	
	private String TAG = "DSO301002"; 
	
	public DSO301020_RECV() {
		super();
		this.initPacketHeader();
	}

	@Override
	public void decoding(byte[] buff) {
		// Starts at 16 and skips 4 more bytes; the row count is unsigned 16-bit, and each row
		// starts where the previous one ended.
		cursor = 16;
		try {
			// move cursor
			cursor += 4;
			
			// decode list items
			int len_DSO301001_LIST = (int) ByteBuffer.wrap(ByteUtils.subbytes(buff,(int)cursor, (int)cursor+2)).getChar();
			cursor+=2;
			
			// Rows are appended without clearing the list, so decoding the same object twice keeps
			// the earlier rows.
			for(int i=0;i<len_DSO301001_LIST;i++)
			{
				DSO301020_LIST listItem = new DSO301020_LIST(buff,cursor);
				list.add(listItem);
				cursor = listItem.getPassByte();
			}
			this.next = buff[(int) cursor];
			cursor+=1;
			
			// The status is read last, and the cursor is not moved past it.
			this.status = ByteBuffer.wrap(ByteUtils.subbytes(buff,(int)cursor, (int)cursor+4)).getInt();
		} catch (Exception e) {
			// Only the message is logged; rows parsed before the failure stay in the list, and
			// next or status may stay 0.
			LogUtils.logError(TAG, "exception decode: "+e.getMessage());
		}
	}
	
	/**
	 * Returns the list itself, so callers see and change the same rows this object holds.
	 */
	public ArrayList<DSO301020_LIST> getDSO301002_LIST() {
		return this.list;
	}
	public byte getNext() {
		return this.next;
	}
	public int getStatus() {
		return this.status;
	}
}
