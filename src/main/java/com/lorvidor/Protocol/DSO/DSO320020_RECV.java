/*
 * Decodes the response body. After the superclass decoding, it skips 4 bytes and reads an unsigned
 * 2-byte record count. It then builds that many DSO320020_LIST records one after another, and
 * finally reads a one-byte next value and a 4-byte status.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class DSO320020_RECV extends JPacket{
	public byte next;
	public int status;
	
	private ArrayList<DSO320020_LIST> list = new ArrayList<DSO320020_LIST>();
	private String TAG = "DSO320020";
	
	public DSO320020_RECV() {
		initPacketHeader();
	}

	@Override
	public void decoding(byte[] pkt)
	{
		// The cursor continues from wherever super.decoding leaves it.
		super.decoding(pkt);
		// On failure the list is cleared and the error is rethrown unchecked.
		try{
			cursor+=4;
			int num_DSO320020_LIST = 0;
			byte[] szData = ByteUtils.subbytes(pkt, (int)cursor, (int)cursor+2);
			num_DSO320020_LIST = ByteBuffer.wrap( szData ).getChar();
			cursor+=2;

			for(int i=0; i<num_DSO320020_LIST; i++)
			{
				DSO320020_LIST data = new DSO320020_LIST(pkt, cursor);
				list.add(data);
				cursor = data.getPassByte();
			}
			
			next = pkt[(int)cursor];
			cursor++;
			
			szData = ByteUtils.subbytes(pkt, (int)cursor, (int)cursor+4);
			// Reading status does not advance the cursor.
			status = ByteBuffer.wrap( szData ).getInt();
			
		}catch( Exception e ){
			list.clear();
			throw new IllegalArgumentException(TAG + " packet decoding failed", e);
		}
	}
	
	/**
	 * @return the list
	 */
	public ArrayList<DSO320020_LIST> getDSO320020_LIST() {
		// Returns the field itself, so the caller's changes affect this object. The list is not
		// emptied before a new decoding call.
		return list;
	}
	
}
