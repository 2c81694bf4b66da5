/*
 * Decodes the reply: after the superclass decoding, decodeContent moves the inherited cursor past
 * four unread bytes, reads a signed-short item count and decodes that many DSO310010_LIST records,
 * each on its own slice, stepping the cursor by the bytes each record reports it consumed. It then
 * reads the next byte, two short-prefixed date strings and a 4-byte status. Results are kept in
 * fields and the item list; any exception stops decoding and is only logged.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Base.JNSNumber.FORMAT;
import com.lorvidor.Protocol.Core.DSO;
import com.lorvidor.Util.LogUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class DSO310010_RECV extends DSO {

	protected static final int BASE_FROM_DATE_SIZE = 8;
	protected static final int BASE_TO_DATE_SIZE = 8;
	protected static final int NEXT_SIZE = 1;
	protected static final int STATUS_SIZE = 4;

	protected String baseFromDate;
	protected String baseToDate;
	/**
	 * Created once in the constructor and only appended to by decodeContent, so decoding the same
	 * object twice adds the items again; the getter hands out this live list.
	 */
	private ArrayList<DSO310010_LIST> listDSO310010 = null;

	protected byte next;
	protected String status;

	protected JNSNumber _next;
	protected JNSNumber _baseFromDate;
	protected JNSNumber _baseToDate;
	protected JNSNumber _status;

	private String TAG = DSO310010_RECV.class.getSimpleName();
	/**
	 * Set to the count read from the packet, not the number of items actually added.
	 */
	protected int mSizeListDSO = 0;


	public DSO310010_RECV() {
		initPacketHeader();
		_next = new JNSNumber(new Byte[NEXT_SIZE], FORMAT.FM_FIXED_STRING);
		_baseFromDate = new JNSNumber(new Byte[BASE_FROM_DATE_SIZE],
				FORMAT.FM_FIXED_STRING);
		_baseToDate = new JNSNumber(new Byte[BASE_TO_DATE_SIZE],
				FORMAT.FM_FIXED_STRING);

		addParameterWithName("next", _next, FORMAT.FM_UNSIGNED_BYTE, NEXT_SIZE);
		addParameterWithName("baseFromDate", _baseFromDate, FORMAT.FM_FIXED_STRING,
				BASE_FROM_DATE_SIZE);
		addParameterWithName("baseToDate", _baseToDate, FORMAT.FM_FIXED_STRING,
				BASE_TO_DATE_SIZE);
		listDSO310010 = new ArrayList<DSO310010_LIST>();
		
		_status = new JNSNumber(new byte[STATUS_SIZE], FORMAT.FM_FIXED_STRING);
		addParameterWithName("status", _status, FORMAT.FM_FIXED_STRING, STATUS_SIZE);
	}

	@Override
	public void decoding(byte[] data) {
		// decodeContent continues from the cursor field as super.decoding leaves it; nothing
		// resets it here.
		super.decoding(data);
		decodeContent(data);
	}

	protected void decodeContent(byte[] data) {

		try {
			
	        // Four bytes are skipped unread before the list count.
	        cursor += 4L;
	        LogUtils.logDebug(TAG, "cursor: " + cursor);
	        // length list dso
			byte[] bytelistDso = ByteUtils.subbytes(data, (int) cursor, (int) cursor + 2);
	        // Item count as a big-endian signed short; zero or negative runs no loop iterations.
	        int sizeListDso = ByteBuffer.wrap(bytelistDso).getShort();
	        cursor += 2;
			LogUtils.logDebug(TAG, "size of list dso: " + sizeListDso);
		
			// get list stock
			if(cursor < data.length)
			{
				// When the cursor is already at or past the end, the list is skipped and the read
				// of next below throws, which ends decoding in the catch.
				mSizeListDSO = sizeListDso;
				DSO310010_LIST item;
				for (int i = 0; i < sizeListDso; i++) {
					item = new DSO310010_LIST();
					int fromIndex = (int)cursor;
					// Each item gets at most accumulateSize bytes, clamped to end at data.length -
					// 1. The cursor then moves by the bytes the item consumed, not by the slice
					// length. An item whose decode fails throws, which ends the list here.
					int toIndex = (int)cursor + (int)item.accumulateSize;
					// For data of 100 bytes, cursor 60 and accumulateSize 50, toIndex would be 110
					// and becomes 99.
					if(toIndex >= data.length)
						toIndex = data.length - 1;
					LogUtils.logDebug(TAG, "BEGIN GET LIST: "+i+"\nSubbyte from: "+fromIndex+"--> to: "+toIndex);
					item.decoding(ByteUtils.subbytes(data, fromIndex, toIndex));
					listDSO310010.add(item);
					// The item is new, so getSizeList is exactly the bytes it consumed, for
					// example 69 for a 6-byte code and a 20-byte name.
					cursor += item.getSizeList();
				}
			}
			
			
			// next is the raw byte directly after the last item.
			next = data[(int)cursor];
			cursor += NEXT_SIZE;
			LogUtils.logInfo(TAG, "next: "+getNext());
			
			// begin get base from date
	        int lengthBase = ByteBuffer.wrap(
	                ByteUtils.subbytes(data, (int) cursor, (int) cursor + 2))
	                .getShort();
	        cursor += 2;
	        LogUtils.logDebug(TAG, "lent base from date: " + lengthBase);
			// The date length comes from the two-byte prefix just read, not from
			// BASE_FROM_DATE_SIZE; the to-date below follows the same scheme.
			_baseFromDate.setJNSNumberWith(ByteUtils.subbytes(data, (int) cursor,
					(int) cursor + lengthBase), FORMAT.FM_FIXED_STRING);
			baseFromDate = (String) _baseFromDate.getValue();
			cursor += lengthBase;			
			LogUtils.logInfo(TAG, "getBaseFromDate: "+ getBaseFromDate());
			//-----------------------------
			// begin base to date
	        lengthBase = ByteBuffer.wrap(
	                ByteUtils.subbytes(data, (int) cursor, (int) cursor + 2))
	                .getShort();
	        cursor += 2;
	        LogUtils.logDebug(TAG, "lent base to date: " + lengthBase);
			_baseToDate.setJNSNumberWith(ByteUtils.subbytes(data, (int) cursor,
					(int) cursor + lengthBase), FORMAT.FM_FIXED_STRING);
			baseToDate = (String) _baseToDate.getValue();
			cursor += lengthBase;
			LogUtils.logInfo(TAG, "getBaseToDate: "+ getBaseToDate());
			// ----------------------------
			status = String.valueOf(ByteBuffer.wrap(
					ByteUtils.subbytes(data, (int) cursor,
							(int) cursor + STATUS_SIZE)).getInt());
			LogUtils.logDebug(TAG, "status: "+status);
			
			// The cursor is not moved past status, so this logs the offset where status begins.
			LogUtils.logDebug(TAG, "cursor end: " + cursor);
		} catch (Exception e) {
			// Errors are only logged: fields set before the failure keep their new values, and
			// later ones keep whatever they held before.
			LogUtils.logError(TAG, "exception decode: "+e.getMessage());
		}
	}

	public byte getNext() {
		return next;
	}

	public String getStatus() {
		return status;
	}
	
	public void setNext(byte next) {
		this.next = next;
	}

	public String getBaseFromDate() {
		return baseFromDate;
	}

	public void setBaseFromDate(String baseFromDate) {
		this.baseFromDate = baseFromDate;
	}

	public String getBaseToDate() {
		return baseToDate;
	}

	public void setBaseToDate(String baseToDate) {
		this.baseToDate = baseToDate;
	}

	public ArrayList<DSO310010_LIST> getListDSO310010() {
		return listDSO310010;
	}

	public void setListDSO310010(ArrayList<DSO310010_LIST> listDSO310010) {
		this.listDSO310010 = listDSO310010;
	}

	public int getSizeListDSO() {
		return mSizeListDSO;
	}

}
