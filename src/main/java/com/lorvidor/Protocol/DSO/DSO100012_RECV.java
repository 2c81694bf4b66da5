/*
 * Decodes a reply into a list of DSO100012_LIST records. The reply has a 16-byte header, a 4-byte
 * size, a 2-byte record count and then the records, one after another. Each record's getPassByte
 * becomes the start offset for the next record.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Core.JPacket;
import com.lorvidor.Util.LogUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class DSO100012_RECV extends JPacket {
	
	private ArrayList<DSO100012_LIST> list = new ArrayList<DSO100012_LIST>();
	private String TAG = "DSO100012";

	public DSO100012_RECV() {
        initPacketHeader();
    }

	public void decoding(byte[] byteArr) {

		// Parsing starts at an absolute offset, so with the 4-byte size skipped the count is at 20
		// and the first record starts at 22.
		cursor = 16; // 16 byte header
		
		try {
			
			cursor += 4;//bypass total size of data,
            int num_DSO100012_LIST = ByteBuffer.wrap(ByteUtils.subbytes(byteArr, (int)cursor, (int)cursor + 2)).getChar();
            cursor += 2;
            
            for(int i = 0; i < num_DSO100012_LIST ; i++){
                DSO100012_LIST listItem = new DSO100012_LIST(byteArr, cursor);
                list.add(listItem);
                cursor = listItem.getPassByte();
            }
			
		} catch (Exception e) {
			LogUtils.logError(TAG, "exception decode: "+e.getMessage());
		}
	}
	
	/**
	 * Returns the live list, not a copy. Calling decoding again on the same object appends to it.
	 */
	public ArrayList<DSO100012_LIST> getDSO100012_LIST() {
		return list;
	}
	
}
