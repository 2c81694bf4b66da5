/*
 * Decodes a response packet into a list of fixed-width records. After the base JPacket decoding
 * and a further 6-byte skip, it reads repeated 36-byte records of nine 4-byte big-endian fields:
 * eight ints and a final float. Each field becomes its decimal string and goes into a
 * DSO41000123_DATA_LIST item. The constructor sets up the header and registers nine named 4-byte
 * parameters with the base class, while the record loop reads the byte array directly by offset
 * through the inherited cursor.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Base.JNSNumber.FORMAT;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class DSO410001_RECV extends JPacket{

	/**
	 * Every record field is 4 bytes, so one record spans 9 × 4 = 36 bytes; a 72-byte body after
	 * the skip yields two records.
	 */
	private static final int DATE_SIZE	= 4;
	private static final int OPEN_SIZE	= 4;
	private static final int HIGH_SIZE	= 4;
	private static final int LOW_SIZE	= 4;
	private static final int LAST_SIZE	= 4;
	private static final int VOLUME_SIZE= 4;
	private static final int MONEY_SIZE = 4;
	private static final int RGTTYPE_SIZE = 4;
	private static final int RGTRATE_SIZE = 4;
	
	/**
	 * Scratch copies of field values; after decoding they hold the last record's values, or a
	 * partial record's if an exception stopped the loop.
	 */
	private String date;
	private String open;
	private String high;
	private String low;
	private String last;
	private String volume;
	private String money;
	private String rgttype;
	private String rgtrate;
		
	private JNSNumber _date;
	private JNSNumber _open;
	private JNSNumber _high;
	private JNSNumber _low;
	private JNSNumber _last;
	private JNSNumber _volume;
	private JNSNumber _money;
	private JNSNumber _rgttype;
	private JNSNumber _rgtrate;
	
	/**
	 * Public result list, null until the first decoding call and rebuilt empty on every call;
	 * DSO410002_RECV fills the same item type.
	 */
	public ArrayList<DSO41000123_DATA_LIST> dataList;
	
	public DSO410001_RECV()
	{		
		initPacketHeader();
		
		_date   = new JNSNumber(new byte[DATE_SIZE], FORMAT.FM_FIXED_STRING);
		_open   = new JNSNumber(new byte[OPEN_SIZE], FORMAT.FM_FIXED_STRING);
		_high   = new JNSNumber(new byte[HIGH_SIZE], FORMAT.FM_FIXED_STRING);
		_low    = new JNSNumber(new byte[LOW_SIZE], FORMAT.FM_FIXED_STRING);
		_last   = new JNSNumber(new byte[LAST_SIZE], FORMAT.FM_FIXED_STRING);
		_volume = new JNSNumber(new byte[VOLUME_SIZE], FORMAT.FM_FIXED_STRING);
		_money   = new JNSNumber(new byte[MONEY_SIZE], FORMAT.FM_FIXED_STRING);
		_rgttype = new JNSNumber(new byte[RGTTYPE_SIZE], FORMAT.FM_FIXED_STRING);
		_rgtrate = new JNSNumber(new byte[RGTRATE_SIZE], FORMAT.FM_FIXED_STRING);
		
		// Registration order matches the order in which the record loop reads the fields: date
		// through money, then rgttype and rgtrate.
		addParameterWithName("date",   _date,   FORMAT.FM_FIXED_STRING, DATE_SIZE);
		addParameterWithName("open",   _open,   FORMAT.FM_FIXED_STRING, OPEN_SIZE);
		addParameterWithName("high",   _high,   FORMAT.FM_FIXED_STRING, HIGH_SIZE);
		addParameterWithName("low",    _low,    FORMAT.FM_FIXED_STRING, LOW_SIZE);
		addParameterWithName("last",   _last,   FORMAT.FM_FIXED_STRING, LAST_SIZE);
		addParameterWithName("volume", _volume, FORMAT.FM_FIXED_STRING, VOLUME_SIZE);
		addParameterWithName("money",  _money,  FORMAT.FM_FIXED_STRING, MONEY_SIZE);
		addParameterWithName("rgttype", _rgttype,  FORMAT.FM_FIXED_STRING, RGTTYPE_SIZE);
		addParameterWithName("rgtrate", _rgtrate,  FORMAT.FM_FIXED_STRING, RGTRATE_SIZE);
	}
	
	@Override
	public void decoding(byte[] aBytes){
		// Base decoding runs first; the record loop continues from the cursor value it leaves,
		// moved 6 bytes further.
		super.decoding(aBytes);
		
		int cursorInt = 0;
		
		// skip the 6 bytes preceding the record list
		cursor += 6;
		
		try {
			dataList = new ArrayList<DSO41000123_DATA_LIST>();
			
			// The loop runs while any byte remains, so the body is expected to be whole 36-byte
			// records; cursor only moves forward inside the loop.
			while(cursor < aBytes.length) {
				DSO41000123_DATA_LIST item = new DSO41000123_DATA_LIST();
						
				// cursor is narrowed to int for use as an array index, and ByteBuffer.wrap
				// defaults to big-endian order.
				cursorInt = (int)cursor;
				// Example: bytes 00 00 00 64 give getInt() 100, stored as "100"; FF FF FF FF gives
				// -1, since getInt is signed.
				date = String.valueOf(ByteBuffer.wrap(ByteUtils.subbytes(aBytes, cursorInt, cursorInt + DATE_SIZE)).getInt());
				cursor += DATE_SIZE;
				item.date = date;
				
				cursorInt = (int)cursor;
				open = String.valueOf(ByteBuffer.wrap(ByteUtils.subbytes(aBytes, cursorInt, cursorInt + OPEN_SIZE)).getInt());
				cursor += OPEN_SIZE;
				item.open = open;

				cursorInt = (int)cursor;
				high = String.valueOf(ByteBuffer.wrap(ByteUtils.subbytes(aBytes, cursorInt, cursorInt + HIGH_SIZE)).getInt());
				cursor += HIGH_SIZE;
				item.high = high;

				cursorInt = (int)cursor;
				low = String.valueOf(ByteBuffer.wrap(ByteUtils.subbytes(aBytes, cursorInt, cursorInt + LOW_SIZE)).getInt());
				cursor += LOW_SIZE;
				item.low = low;

				cursorInt = (int)cursor;
				last = String.valueOf(ByteBuffer.wrap(ByteUtils.subbytes(aBytes, cursorInt, cursorInt + LAST_SIZE)).getInt());
				cursor += LAST_SIZE;
				item.last = last;

				cursorInt = (int)cursor;
				volume = String.valueOf(ByteBuffer.wrap(ByteUtils.subbytes(aBytes, cursorInt, cursorInt + VOLUME_SIZE)).getInt());
				cursor += VOLUME_SIZE;
				item.volume = volume;

				cursorInt = (int)cursor;
				money = String.valueOf(ByteBuffer.wrap(ByteUtils.subbytes(aBytes, cursorInt, cursorInt + MONEY_SIZE)).getInt());
				cursor += MONEY_SIZE;
				item.money = money;
			
				cursorInt = (int)cursor;
				rgttype = String.valueOf(ByteBuffer.wrap(ByteUtils.subbytes(aBytes, cursorInt, cursorInt + RGTTYPE_SIZE)).getInt());
				cursor += RGTTYPE_SIZE;
				item.rgttype = rgttype;

				// the rate is sent as a float
				cursorInt = (int)cursor;
				// getFloat reads the same 4 bytes as an IEEE 754 single, so bytes 3F C0 00 00 give
				// 1.5 and the string "1.5".
				rgtrate = String.valueOf(ByteBuffer.wrap(ByteUtils.subbytes(aBytes, cursorInt, cursorInt + RGTRATE_SIZE)).getFloat());
				cursor += RGTRATE_SIZE;
				item.rgtrate = rgtrate;
			
				item.Logging();
				
				// An item is added only once all nine fields are read; an exception mid-record
				// drops it, ends the loop (logged) and keeps earlier records.
				dataList.add(item);
			}
		}catch(Exception e) {			
			// The stack trace goes to standard error and the method returns normally, so only
			// dataList's size shows how far parsing got.
			e.printStackTrace();
		}
	}
}
