/*
 * Decodes a reply holding a count followed by that many DSO401001_LIST entries, each parsed from
 * the same array at the running cursor.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Core.JPacket;
import com.lorvidor.Util.LogUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class DSO401001_RECV extends JPacket {
	private ArrayList<DSO401001_LIST> list = new ArrayList<DSO401001_LIST>();

	private String TAG = "DSO401001";

	
	public DSO401001_RECV() {
		super();
		initPacketHeader();
	}
	
	@Override
	public void decoding(byte[] arr) {
		// Skips the base decoding and reads the count at fixed offset 20 (16 plus 4 skipped bytes)
		// as an unsigned 16-bit value, so entries start at 22. Each entry's getPassByte becomes
		// the next start. Errors are logged and entries already added are kept, and because the
		// list is never cleared, repeated decodes append to it.
		cursor = 16;
		// get count
		try{
		cursor += 4;
		int num_DSO401001_LIST = ByteBuffer.wrap(
				ByteUtils.subbytes(arr, (int) cursor, (int) cursor + 2))
				.getChar();

		cursor += 2;
		DSO401001_LIST listItem = null;
		for (int i = 0; i < num_DSO401001_LIST; i++) {
			listItem = new DSO401001_LIST(arr, cursor);
			list.add(listItem);
			cursor = listItem.getPassByte();
		}
		} catch (Exception e) {
			LogUtils.logError(TAG, "exception decode: " + e.getMessage());
		}
	}

	public ArrayList<DSO401001_LIST> getDSO401010_LIST() {
		return list;
	}
}
