/*
 * Parses a DSO100010 reply into grpcnt and a list of DSO100010_LIST groups, feeding each group's
 * end offset into the parse of the next.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class DSO100010_RECV extends JPacket {

	// DSO100010 Receive items sizes
	private static final int GRPCNT_SIZE = 4;
	public static final int STRING_ITEMS_SIZE = 12;
	
	private int grpcnt;
	private ArrayList<DSO100010_LIST> list = new ArrayList<DSO100010_LIST>();
	
	public DSO100010_RECV() {
	}

	@Override
	public void decoding(byte[] data) {

		// With 16 plus 4 skipped, grpcnt comes from bytes 20 to 23, the group count from 24 and
		// 25, and the first group starts at 26.
		cursor  = 16;
		try {

			
			cursor += GRPCNT_SIZE; /*int grpcnt */
			grpcnt = (ByteBuffer.wrap(ByteUtils.subbytes(data, (int)cursor, (int)cursor + 4))).getInt();
			
			cursor+=4; /* grpcnt byte */
			
			int num_DSO401010_LIST = ByteBuffer.wrap(ByteUtils.subbytes(data, (int)cursor, (int)cursor+2)).getChar();
			cursor+=2; /* num_DSO401010_LIST byte */
			DSO100010_LIST item;
			
			// Also stops at the buffer's end, so fewer groups than announced may be read.
			for( int i=0; i<num_DSO401010_LIST && cursor < data.length; i++ ) {
				item = new DSO100010_LIST( data, cursor );
				list.add( item );
				cursor = item.getPassByte();
			}
			
		} catch (Exception e) {
			// Any failure is printed and swallowed; groups parsed before it stay in list.
			e.printStackTrace();
		}
	}

	public int getgrpcnt() {
		return grpcnt;
	}
	
	public ArrayList<DSO100010_LIST> getDSO100010_LIST() {
		return list;
	}
	
}
