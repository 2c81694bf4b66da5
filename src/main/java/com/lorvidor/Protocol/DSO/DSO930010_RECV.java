/*
 * Decodes the reply list. It skips 16 bytes and a 4-byte length, reads a 2-byte record count and
 * then parses that many DSO930010_LIST records back to back. A one-byte flag follows, and only a
 * flag of 1 is followed by a DSO930010_STATUS that carries nextkey.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Core.DSO;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class DSO930010_RECV extends DSO {
	/**
	 * decoding never clears this list, so decoding twice on one object appends the records.
	 */
	public ArrayList<DSO930010_LIST> list = new ArrayList<DSO930010_LIST>();
	/**
	 * Stays null unless the flag after the records equals 1.
	 */
	public DSO930010_STATUS dso_status;
	private byte next;


	@Override
	public void decoding(byte[] payload) {
		byte[] buffer;

		this.cursor = 16;

		// Any exception ends decoding, is logged and keeps the records parsed so far.
		try
		{
			this.cursor += 4; //sublen skip

			buffer = ByteUtils.subbytes(payload, (int) this.cursor, (int) this.cursor + 2);
			int num_DSO930010_LIST = ByteBuffer.wrap(buffer).getChar();
			this.cursor += 2;

			for(int i=0; i<num_DSO930010_LIST; i++) {
				DSO930010_LIST r = new DSO930010_LIST(payload, this.cursor);
				this.list.add(r);
				this.cursor = r.getPassByte();
			}

			this.next = payload[(int) this.cursor];
			this.cursor += 1;

			if(this.next == 1) {
				dso_status = new DSO930010_STATUS(payload, this.cursor);
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
	}

	public byte getNext() {
		return this.next;
	}

	public ArrayList<DSO930010_LIST> getDSO930010_List(){
		return list;
	}

}
