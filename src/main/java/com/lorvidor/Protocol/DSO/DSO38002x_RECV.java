/*
 * Decodes a reply body that holds a high value and a low value, a counted list of DSO38002x_LIST
 * entries, a one-byte next flag and a 4-byte status. Each of the two values is a big-endian float
 * followed by an 8-byte text field. decoding lets the DSO base parse first, then decodeContent
 * carries on from the inherited cursor. The constructor's flag is passed to every list entry.
 * Results land in String fields read through getters, and a parse failure is logged while the
 * fields read so far stay set.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.DSO;
import com.lorvidor.Util.LogUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class DSO38002x_RECV extends DSO {
	/**
	 * Byte widths of the body fields. Each of the two floats is followed by 2 more bytes that
	 * decodeContent skips.
	 */
	protected static final int HIGH_250_SIZE = 4;
	protected static final int DAY_HIGH_250_SIZE = 8;
	protected static final int LOW_250_SIZE = 4;
	protected static final int DAY_LOW_250_SIZE = 8;
	protected static final int NEXT_SIZE = 1;
	protected static final int STATUS_SIZE = 4;
	
	protected String high_250;
	protected String high_250_day;
	protected String low_250;
	protected String low_250_day;
	public byte next;
	public String status;
	
	protected JNSNumber _high_250;
	protected JNSNumber _high_250_day;
	protected JNSNumber _low_250;
	protected JNSNumber _low_250_day;
	protected JNSNumber _next;
	private JNSNumber _status;
	
	/**
	 * Created once in the constructor and only appended to by decodeContent, so decoding a second
	 * array on the same object adds its entries after the first ones.
	 */
	private ArrayList<DSO38002x_LIST> listDSO380020 = null;
	
	private String TAG = DSO38002x_RECV.class.getSimpleName();
	
	/**
	 * Handed to the constructor of every DSO38002x_LIST built while decoding.
	 */
	protected boolean mIsDailyList = true;
	
	/**
	 * Registers the body fields and status with the base class under fixed names and sizes.
	 * decodeContent fills only the two day fields through their JNSNumbers; the two float values
	 * go straight into strings.
	 */
	public DSO38002x_RECV(boolean isDailyList) {
		super();
		initPacketHeader();
		_high_250 = new JNSNumber(new Byte[HIGH_250_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
		_high_250_day = new JNSNumber(new Byte[DAY_HIGH_250_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
		_low_250 = new JNSNumber(new Byte[LOW_250_SIZE], JNSNumber.FORMAT.FM_DOUBLE);
		_low_250_day = new JNSNumber(new Byte[DAY_LOW_250_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
		_next = new JNSNumber(new Byte[NEXT_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
		
		addParameterWithName("high_250", _high_250, JNSNumber.FORMAT.FM_FIXED_STRING, 4);
		addParameterWithName("high_250_day", _high_250_day, JNSNumber.FORMAT.FM_FIXED_STRING, 8);
		addParameterWithName("low_250", _low_250, JNSNumber.FORMAT.FM_DOUBLE, 4);
		addParameterWithName("low_250_day", _low_250_day, JNSNumber.FORMAT.FM_FIXED_STRING, 8);
		
		_status = new JNSNumber(new byte[STATUS_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
		addParameterWithName("status", _status, JNSNumber.FORMAT.FM_FIXED_STRING, 4);
		listDSO380020 = new ArrayList<DSO38002x_LIST>();
		addParameterWithName("next", _next, JNSNumber.FORMAT.FM_UNSIGNED_BYTE, 1);
		
		mIsDailyList = isDailyList;
	}
	
	@Override
	public void decoding(byte[] arr) {
		// decodeContent continues from whatever cursor the base decoding leaves, so the base call
		// must come first.
		super.decoding(arr);
		decodeContent(arr);
	}
	
	protected void decodeContent(byte[] arr) {
		try{
		// Skips 4 bytes, then reads a float in ByteBuffer's default big-endian order and keeps its
		// decimal text. For example, bytes 42 C8 00 00 give "100.0".
		cursor += 4;
		// get high_250
		high_250 = String.valueOf(ByteBuffer.wrap(ByteUtils.subbytes(arr, (int) cursor, (int) cursor + HIGH_250_SIZE)).getFloat());
		cursor += HIGH_250_SIZE + 2;
		
		// get high_250_day
		_high_250_day
				.setJNSNumberWith(ByteUtils.subbytes(arr, (int) cursor, (int) cursor + DAY_HIGH_250_SIZE),
						JNSNumber.FORMAT.FM_FIXED_STRING);
		high_250_day = (String) _high_250_day.getValue();
		cursor += DAY_HIGH_250_SIZE;
		
		// get low_250
		low_250 = String.valueOf(ByteBuffer.wrap(ByteUtils.subbytes(arr, (int) cursor, (int) cursor + LOW_250_SIZE)).getFloat());
		cursor += LOW_250_SIZE + 2;
		
		// get low_250_day
		_low_250_day
				.setJNSNumberWith(ByteUtils.subbytes(arr, (int) cursor, (int) cursor + DAY_LOW_250_SIZE),
						JNSNumber.FORMAT.FM_FIXED_STRING);
		low_250_day = (String) _low_250_day.getValue();
		cursor += DAY_LOW_250_SIZE;
		
		// get list
		int sizeList = ByteBuffer.wrap(ByteUtils.subbytes(arr, (int) cursor, (int) cursor + 2)).getChar();
		cursor += 4;
		int from = 0;
		int to = (int) cursor;
		// Entries are fixed-length blocks separated by 2-byte gaps, with the length taken from
		// each freshly built item's accumulateSize. With accumulateSize 20 and cursor 40, entry 0
		// spans 40 to 60 and entry 1 spans 62 to 82.
		for (int i = 0; i < sizeList; i++) {
			DSO38002x_LIST item = new DSO38002x_LIST(mIsDailyList);
			int sizeDso380020List = (int) item.accumulateSize;
			from = (int) cursor + sizeDso380020List * i + 2 * i;
			to = (int) cursor + sizeDso380020List * (i + 1) + 2 * i;
			item.decoding(ByteUtils.subbytes(arr, from,to));
			listDSO380020.add(item);
		}
		// Ends at the end of the last entry, with no trailing gap. With zero entries, to keeps its
		// initial value and the cursor does not move.
		cursor = to;
		
		// get next
		this.next = arr[(int) cursor];
		cursor += NEXT_SIZE;
		
		LogUtils.logInfo(TAG, "next: " + getNext());
		
		// status is a big-endian 4-byte int, kept as decimal text.
		this.status = String.valueOf(ByteBuffer
				.wrap(ByteUtils.subbytes(arr, (int) cursor, (int) cursor + STATUS_SIZE)).getInt());
		LogUtils.logDebug(TAG, "status: " + status);
		} catch (Exception e) {
			LogUtils.logError(DSO38002x_RECV.class.getSimpleName(), "exception decode: " + e.getMessage());
		}
	}
	
	public String getHigh_250() {
		return high_250;
	}
	
	public void setHigh_250(String high_250) {
		this.high_250 = high_250;
	}
	
	public String getHigh_250_day() {
		return high_250_day;
	}
	
	public void setHigh_250_day(String high_250_day) {
		this.high_250_day = high_250_day;
	}
	
	public String getLow_250() {
		return low_250;
	}
	
	public void setLow_250(String low_250) {
		this.low_250 = low_250;
	}
	
	public String getLow_250_day() {
		return low_250_day;
	}
	
	public void setLow_250_day(String low_250_day) {
		this.low_250_day = low_250_day;
	}
	
	public byte getNext() {
		return next;
	}
	
	public ArrayList<DSO38002x_LIST> getListDSO380020() {
		return listDSO380020;
	}
	
	/**
	 * Replaces the list that later decodes append to.
	 */
	public void setListDSO380020(ArrayList<DSO38002x_LIST> listDSO380020) {
		this.listDSO380020 = listDSO380020;
	}
	
	public String getStatus() {
		return status;
	}
}
