package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Core.DSO;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class DSO320010_RECV extends DSO {
	public byte next;
	public String status;
	
	private ArrayList<DSO320010_LIST> list = new ArrayList<DSO320010_LIST>();
	private String TAG = "DSO320010";
	
	public DSO320010_RECV() {
		initPacketHeader();
	}

	@Override
	public void decoding(byte[] pkt)
	{
		// Skips 16 bytes and then 4 more before the record count. This class does not call
		// super.decoding.
		cursor+=16;
		// Any exception stops decoding and is rethrown unchecked so the caller sees the failure.
		// Records already added stay in the list, and fields not yet read keep their defaults.
		try{
			cursor+=4;

			int num_DSO320010_LIST = 0;
			byte[] szData = ByteUtils.subbytes(pkt, (int)cursor, (int)cursor+2);
			// The count is an unsigned 2-byte value. Zero leaves the list empty and goes straight
			// to next.
			num_DSO320010_LIST = ByteBuffer.wrap( szData ).getChar();
			cursor+=2;

			for(int i=0; i<num_DSO320010_LIST; i++)
			{
				DSO320010_LIST data = new DSO320010_LIST(pkt, cursor);
				list.add(data);
				// Each record returns the absolute offset past itself, so the records are read
				// back to back.
				cursor = data.getPassByte();
			}
			
			next = pkt[(int)cursor];
			cursor ++;
			int readlen;
			
			szData = ByteUtils.subbytes(pkt, (int)cursor, (int)cursor+2);
			readlen = ByteBuffer.wrap( szData ).getChar();
			cursor +=2;
			
			szData = ByteUtils.subbytes( pkt, (int)cursor, (int)cursor+readlen );
			// Status has its own 2-byte length and is decoded with the platform default charset.
			status = new String( szData );
			
		}catch( Exception e ){
			throw new RuntimeException( TAG + " decoding failed", e );
		}
	}
	
	/**
	 * @return the list
	 */
	public ArrayList<DSO320010_LIST> getDSO320010_LIST() {
		return list;
	}
	/**
	 * @return the next
	 */
	public byte getNext() {
		return next;
	}
	/**
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}
}
