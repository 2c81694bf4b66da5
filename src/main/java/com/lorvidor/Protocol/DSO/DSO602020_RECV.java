/*
 * Decodes a list reply: a count, that many DSO602020_LIST records chained through their end
 * offsets, then a flag byte deciding whether status data follows. Decoding starts at offset 16 and
 * only logs exceptions, keeping any records already added.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class DSO602020_RECV extends JPacket {

	private static final int 	O_READ_COUNT_SIZE		= 4;
	private static final int 	LIST_COUNT_SIZE			= 4;
	private byte next;
	
	public int oreadcount;
	public DSO602020_STATUS	dso_status;
	public ArrayList<DSO602020_LIST> list;
	
	private static final int NEXT_DATE_SIZE  		= 11;
	private static final int NEXT_SIZE      		= 1;
	
	public byte getNext() {
		
		return next; 
	}
	
	
	public DSO602020_RECV() {
		super();
		// The list is created once and decoding never clears it, so a second decoding appends more
		// records.
		list = new ArrayList<DSO602020_LIST>();
	}
	
	public void decoding(byte[] packet) {
		// 헤더(16바이트) 이후부터 읽음
		cursor = 16;
		try {
			{
				cursor += 4;
				oreadcount = ByteBuffer.wrap(ByteUtils.subbytes(packet, (int)cursor, (int)cursor + O_READ_COUNT_SIZE)).getInt();
				cursor += O_READ_COUNT_SIZE;
			}
				 
			{
				int num_DSO601005_LIST;
				{
					num_DSO601005_LIST = ByteBuffer.wrap(ByteUtils.subbytes(packet, (int)cursor, (int)cursor + 2)).getChar();
					cursor += 2;
				}
				for(int i = 0; i < num_DSO601005_LIST; i++)
				{
					DSO602020_LIST dso602020_LIST = new DSO602020_LIST(packet, cursor);
					list.add( dso602020_LIST );
					cursor = dso602020_LIST.getPassByte();
				}
			}
			
			next = packet[(int)cursor];
			cursor += 1;

			// Only a flag of exactly 1 parses status from the packet; any other value gets a
			// status built without one.
			if(next == 1)
			{
				dso_status = new DSO602020_STATUS(packet, cursor);
			}
			else
			{
				dso_status = new DSO602020_STATUS();
			}
		} catch ( Exception e ) {
			e.printStackTrace();
			return ;
		}
	}
	
	/**
	 * dso_status is null before decoding and after an exception thrown before the flag is read.
	 */
	public String getNextDate() {
		return dso_status != null ? dso_status.nextdate : "";
	}
	
	public int getListCnt() {
		return dso_status != null ? dso_status.listcnt : 0;
	}
	
	public ArrayList<DSO602020_LIST> getListDSO602020()
	{
		return list;
	}
	
}
