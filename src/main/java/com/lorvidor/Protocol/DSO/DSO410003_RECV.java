/*
 * Decodes a reply made of back-to-back price records into a list of DSO41000123_DATA_LIST objects.
 * The constructor sets up the packet header and registers seven 4-byte fixed-string parameters.
 * decoding first runs JPacket's decoding and moves the shared cursor six bytes further. It then
 * reads every remaining record itself with ByteUtils.subbytes until the cursor reaches the end of
 * the buffer.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class DSO410003_RECV extends JPacket{
		
	/**
	 * Every record field is a 4-byte integer, so one record spans 7 × 4 = 28 bytes and each loop
	 * pass advances the cursor by 28.
	 */
	private static final int DATE_SIZE = 4;
	private static final int OPEN_SIZE = 4;
	private static final int HIGH_SIZE = 4;
	private static final int LOW_SIZE = 4;
	private static final int LAST_SIZE = 4;
	private static final int VOLUME_SIZE = 4;
	private static final int MONEY_SIZE = 4;
	
	private JNSNumber _date;
	private JNSNumber _open;
	private JNSNumber _high;
	private JNSNumber _low;
	private JNSNumber _last;
	private JNSNumber _volume;
	private JNSNumber _money;
	
	/**
	 * These hold the values of the last record decoded; each loop pass overwrites them, and the
	 * per-record copies live in dataList.
	 */
	private String date;
	private String open;
	private String high;
	private String low;
	private String last;
	private String volume;
	private String money;
	
	/**
	 * A new list is created on each decoding call, so earlier results are not kept; the field is
	 * null until decoding reaches that assignment.
	 */
	public ArrayList<DSO41000123_DATA_LIST> dataList;

	public DSO410003_RECV(){
	
		super();
		initPacketHeader();
				
		_date = new JNSNumber(new byte[DATE_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
		_open = new JNSNumber(new byte[OPEN_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
		_high = new JNSNumber(new byte[HIGH_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
		_low = new JNSNumber(new byte[LOW_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
		_last = new JNSNumber(new byte[LAST_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
		_volume = new JNSNumber(new byte[VOLUME_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
		_money = new JNSNumber(new byte[MONEY_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
				
		addParameterWithName("date", _date, JNSNumber.FORMAT.FM_FIXED_STRING, DATE_SIZE);
		addParameterWithName("open", _open, JNSNumber.FORMAT.FM_FIXED_STRING, OPEN_SIZE);
		addParameterWithName("high", _high, JNSNumber.FORMAT.FM_FIXED_STRING, HIGH_SIZE);
		addParameterWithName("low", _low, JNSNumber.FORMAT.FM_FIXED_STRING, LOW_SIZE);
		addParameterWithName("last", _last, JNSNumber.FORMAT.FM_FIXED_STRING, LAST_SIZE);
		addParameterWithName("volume", _volume, JNSNumber.FORMAT.FM_FIXED_STRING, VOLUME_SIZE);
		addParameterWithName("money", _money, JNSNumber.FORMAT.FM_FIXED_STRING, MONEY_SIZE);			
			
	}
	
	@Override
	public void decoding(byte[] rBytes){
		super.decoding(rBytes);
		
		// The six bytes after the position that JPacket's decoding leaves in cursor are skipped,
		// and the first record is read right after them.
		cursor += 6;
		
		// Any exception ends decoding and is only logged. Records already added stay in dataList, and
		// the record being built is dropped.
		try {
			dataList = new ArrayList<DSO41000123_DATA_LIST>();
		
		
			// The loop runs while any byte remains; it only checks that the cursor is before the
			// end, not that a whole 28-byte record is left.
			while(cursor < rBytes.length){
				DSO41000123_DATA_LIST data = new DSO41000123_DATA_LIST();
				
				byte[] value = null;
				
				value = ByteUtils.subbytes(rBytes, (int)cursor, (int)cursor + DATE_SIZE);
				// ByteBuffer reads big-endian by default, so bytes 00 00 00 64 give the int 100
				// and the string "100"; a value with the top bit set comes out negative, e.g. FF
				// FF FF FF gives "-1".
				date = String.valueOf(ByteBuffer.wrap(value).getInt());
				cursor += DATE_SIZE;
				data.date = date;
				
				value = ByteUtils.subbytes(rBytes, (int)cursor, (int)cursor + OPEN_SIZE);
				open = String.valueOf(ByteBuffer.wrap(value).getInt());
				cursor += OPEN_SIZE;
				data.open = open;
				
				value = ByteUtils.subbytes(rBytes, (int)cursor, (int)cursor + HIGH_SIZE);
				high = String.valueOf(ByteBuffer.wrap(value).getInt());
				cursor += HIGH_SIZE;
				data.high = high;
				
				value = ByteUtils.subbytes(rBytes, (int)cursor, (int)cursor + LOW_SIZE);
				low = String.valueOf(ByteBuffer.wrap(value).getInt());
				cursor += LOW_SIZE;
				data.low = low;
				
				value = ByteUtils.subbytes(rBytes, (int)cursor, (int)cursor + LAST_SIZE);
				last = String.valueOf(ByteBuffer.wrap(value).getInt());
				cursor += LAST_SIZE;
				data.last = last;

				value = ByteUtils.subbytes(rBytes, (int)cursor, (int)cursor + VOLUME_SIZE);
				volume = String.valueOf(ByteBuffer.wrap(value).getInt());
				cursor += VOLUME_SIZE;
				data.volume = volume;
				
				value = ByteUtils.subbytes(rBytes, (int)cursor, (int)cursor + MONEY_SIZE);
				money = String.valueOf(ByteBuffer.wrap(value).getInt());
				cursor += MONEY_SIZE;
				data.money = money;
				
				data.Logging();
				
				dataList.add(data);			
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
}
