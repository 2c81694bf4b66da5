/*
 * Decodes the 340010 response after the base header decode. It skips 4 bytes, reads a 2-byte
 * unsigned record count, and decodes that many DSO340010_LIST records in sequence. It then reads a
 * one-byte next flag and a 4-byte status.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class DSO340010_RECV extends JPacket {
	private byte next;
	protected String status;
	private ArrayList<DSO340010_LIST> list = new ArrayList<DSO340010_LIST>();
	protected int mSizeListDSO = 0;
	
	@Override
	public void decoding(final byte[] byteArray)
	{
		super.decoding(byteArray);
		int i;
		try {
			cursor += 4;
			int length = ByteBuffer.wrap(ByteUtils.subbytes(byteArray, (int)cursor, (int)cursor + 2)).getChar();
			mSizeListDSO = length;
			cursor += 2;

			for (i = 0; i < length; ++i) {
				DSO340010_LIST obj = new DSO340010_LIST(byteArray, cursor);
				list.add(obj);
				cursor = obj.getPassByte();
			}
			
			next = byteArray[(int)cursor];
			cursor += 1;
			// Status is the 4-byte signed int as decimal text, so 00 00 00 2A gives "42";
			// DSO340010_SEND.setStatus parses it back with Integer.parseInt.
			status = String.valueOf(ByteBuffer.wrap(ByteUtils.subbytes(byteArray, (int)cursor, (int)cursor + 4)).getInt());
		} catch (Exception e) {
			// On failure, the records decoded so far stay in list.
			e.printStackTrace();
		}
	}
	
	public DSO340010_RECV() {
		initPacketHeader();
	}
	
	public ArrayList<DSO340010_LIST> getDSO401010_LIST() {
		return list;
	}

	public int getSizeListDSO() {
		return mSizeListDSO;
	}

	public void setSizeListDSO(int mSizeListDSO) {
		this.mSizeListDSO = mSizeListDSO;
	}

	public byte getNext() {
		return next;
	}

	public String getStatus() {
		return status;
	}
}
