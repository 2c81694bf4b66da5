/*
 * Decodes one list record from a shared byte array at a given offset. It reads fifteen fields in a
 * fixed order using the string, int and double readers inherited from JPacket, then stores the
 * offset just past the record so the caller can decode the next one.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Core.JPacket;

public class DSO602060_LIST extends JPacket{
	public String no;
	public String bnhcd;
	public String advorddt;
	public int advordno;
	public String stkcd;
	public String sellbuytp;
	public String ordtp;
	public int ordqty;
	public int ordpri;
	public double ordamt;
	public String time;
	public String usrid;
	public String mdmtp;
	public String statusord;
	public String reason;
	
	private long cursor = 0;
	public DSO602060_LIST(byte[] arr, long cursor){
		this.cursor = cursor;
		try{
			this.setArrayByte(arr, this.cursor);
			// Keep these reads in this order: each one consumes bytes and moves the reader's
			// cursor, so reordering them would shift every later field.
			no = this.getString();
			bnhcd = this.getString();
			advorddt = this.getString();
			advordno = this.getInt();
				
			stkcd = this.getString();
			sellbuytp = this.getString();
			ordtp = this.getString();
				
			ordqty = this.getInt();
			ordpri = this.getInt();
			ordamt = this.getDouble();
			time = this.getString();
				
			usrid = this.getString();
			mdmtp = this.getString();
			statusord = this.getString();
			reason = this.getString();
			this.cursor = this.getCursor();
			log();
		}catch(Exception e){
			// Any decoding failure is rethrown with the original exception as its cause, so the
			// constructor never yields a partly decoded record.
			throw new IllegalArgumentException("Malformed DSO602060_LIST record", e);
		}
	}
	/**
	 * Returns the offset just after this record, which the caller uses as the start of the next
	 * one.
	 */
	public long getPassByte(){
		return this.cursor;
	}
	private void log(){
		String temp = this.no + "\n"
			 + this.bnhcd + "\n"
			 + this.advorddt + "\n"
			 + Integer.toString(this.advordno) + "\n"
			 + this.stkcd + "\n"
			 + this.sellbuytp + "\n"
			 + this.ordtp + "\n"
			 + Integer.toString(this.ordqty) + "\n"
			 + Integer.toString(this.ordpri) + "\n"
			 + Double.toString(this.ordamt) + "\n"
			 + this.time + "\n"
			 + this.usrid + "\n"
			 + this.mdmtp + "\n"
			 + this.statusord + "\n"
			 + this.reason;
	}
}
