/*
 * Holds one row of a DSO38002x price-history list, in a daily or a non-daily layout chosen at
 * construction. The constructor registers named fixed-string parameters whose widths follow the
 * layout. Decoding walks the given buffer from offset 0, reading each field at a running offset
 * and storing every value as a String. The layouts differ in where last sits and in whether a
 * 4-byte cntday follows the date.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;
import com.lorvidor.Util.LogUtils;

import java.nio.ByteBuffer;

public class DSO38002x_LIST extends JPacket {
	private final static String TAG = DSO38002x_LIST.class.getSimpleName();
	protected static final int CNTDAY_SIZE = 4;
	protected static final int DATE_SIZE = 8;
	protected static final int LAST_SIZE = 4;
	protected static final int CHANGE_SIZE = 4;
	protected static final int CHANGE_RATE_SIZE = 4;
	protected static final int VOLUME_SIZE = 4;
	protected static final int MONEY_SIZE = 4;
	protected static final int OPEN_SIZE = 4;
	protected static final int HIGH_SIZE = 4;
	protected static final int LOW_SIZE = 4;

	/**
	 * Offset stored by decoding after the low field; it stays 0 until a decode gets that far.
	 */
	private int bufer = 0;

	// output
	protected String date;
	protected String cntday;
	protected String last;
	protected String change;
	protected String changerate;
	protected String volume;
	protected String money;
	protected String open;
	protected String high;
	protected String low;

	/**
	 * Read by decoding to choose the byte layout, so it has to match the layout the buffer was
	 * encoded with.
	 */
	protected boolean mIsDailyList = true;
	protected JNSNumber _date;
	protected JNSNumber _cntday;
	protected JNSNumber _last;
	protected JNSNumber _change;
	protected JNSNumber _changerate;
	protected JNSNumber _volume;
	protected JNSNumber _money;
	protected JNSNumber _open;
	protected JNSNumber _high;
	protected JNSNumber _low;

	public DSO38002x_LIST(boolean isDailyList) {
		_date = new JNSNumber(new Byte[DATE_SIZE],
				JNSNumber.FORMAT.FM_FIXED_STRING);

		if (!isDailyList)// non-daily list carries a day count
		{
			_cntday = new JNSNumber(new Byte[CNTDAY_SIZE],
					JNSNumber.FORMAT.FM_FIXED_STRING);
		}

		// The fields last, open, high and low take one byte more than the others, matching the
		// 5-byte slices decoding reads for them.
		_last = new JNSNumber(new Byte[LAST_SIZE + 1],
				JNSNumber.FORMAT.FM_FIXED_STRING);
		_change = new JNSNumber(new Byte[CHANGE_SIZE],
				JNSNumber.FORMAT.FM_FIXED_STRING);
		_changerate = new JNSNumber(new Byte[CHANGE_RATE_SIZE],
				JNSNumber.FORMAT.FM_FIXED_STRING);
		_volume = new JNSNumber(new Byte[VOLUME_SIZE],
				JNSNumber.FORMAT.FM_FIXED_STRING);
		_money = new JNSNumber(new Byte[MONEY_SIZE],
				JNSNumber.FORMAT.FM_FIXED_STRING);
		_open = new JNSNumber(new Byte[OPEN_SIZE + 1],
				JNSNumber.FORMAT.FM_FIXED_STRING);
		_high = new JNSNumber(new Byte[HIGH_SIZE + 1],
				JNSNumber.FORMAT.FM_FIXED_STRING);
		_low = new JNSNumber(new Byte[LOW_SIZE + 1],
				JNSNumber.FORMAT.FM_FIXED_STRING);

		addParameterWithName("date", _date, JNSNumber.FORMAT.FM_FIXED_STRING,
				DATE_SIZE);
		if (!isDailyList) {
			addParameterWithName("cntday", _cntday,
					JNSNumber.FORMAT.FM_FIXED_STRING, CNTDAY_SIZE);
		}
		addParameterWithName("last", _last, JNSNumber.FORMAT.FM_FIXED_STRING,
				LAST_SIZE + 1);
		addParameterWithName("change", _change,
				JNSNumber.FORMAT.FM_FIXED_STRING, CHANGE_SIZE);
		addParameterWithName("changerate", _changerate,
				JNSNumber.FORMAT.FM_FIXED_STRING, CHANGE_RATE_SIZE);
		addParameterWithName("volume", _volume,
				JNSNumber.FORMAT.FM_FIXED_STRING, VOLUME_SIZE);
		addParameterWithName("money", _money, JNSNumber.FORMAT.FM_FIXED_STRING,
				MONEY_SIZE);
		addParameterWithName("open", _open, JNSNumber.FORMAT.FM_FIXED_STRING,
				OPEN_SIZE + 1);
		addParameterWithName("high", _high, JNSNumber.FORMAT.FM_FIXED_STRING,
				HIGH_SIZE + 1);
		addParameterWithName("low", _low, JNSNumber.FORMAT.FM_FIXED_STRING,
				LOW_SIZE + 1);

		mIsDailyList = isDailyList;
	}

	public int getSize() // byte position where parsing continues
	{
		return bufer;
	}

	@Override
	public void decoding(byte[] mBuffer) {
		// size is the running offset into mBuffer; decoding does not use the inherited cursor and
		// always starts at byte 0, so the caller must pass a buffer that begins with this row.
		int size = 0;
		try {
			_date.setJNSNumberWith(
					(ByteUtils.subbytes(mBuffer, size, size + DATE_SIZE)),
					JNSNumber.FORMAT.FM_FIXED_STRING);
			date = (String) _date.getValue();
			size += DATE_SIZE;

			if (!mIsDailyList)// non-daily list carries a day count
			{
				byte[] big = ByteUtils.subbytes(mBuffer, size, size
						+ CNTDAY_SIZE);
				// Bytes 00 00 00 0C, read as a big-endian signed int, give the string "12".
				cntday = String.valueOf(ByteBuffer.wrap(big).getInt());
				size += CNTDAY_SIZE;
			}

			byte[] big;
			// In the daily layout last comes straight after the date, at bytes 8 to 12; the
			// non-daily layout reads it only at the end.
			if (mIsDailyList) {
				big = ByteUtils.subbytes(mBuffer, size, size + LAST_SIZE + 1);
				last = Float.toString((new TFLOAT(big)).getValue());
				size += (LAST_SIZE + 1);
			}

			big = ByteUtils.subbytes(mBuffer, size, size + CHANGE_SIZE);
			// change and changerate are 4-byte big-endian IEEE 754 floats from ByteBuffer; volume
			// and money are 4-byte big-endian signed ints.
			change = String.valueOf(ByteBuffer.wrap(big).getFloat());
			size += CHANGE_SIZE;

			big = ByteUtils.subbytes(mBuffer, size, size + CHANGE_RATE_SIZE);
			changerate = String.valueOf(ByteBuffer.wrap(big).getFloat());
			size += CHANGE_RATE_SIZE;

			big = ByteUtils.subbytes(mBuffer, size, size + VOLUME_SIZE);
			volume = String.valueOf(ByteBuffer.wrap(big).getInt());
			size += VOLUME_SIZE;

			big = ByteUtils.subbytes(mBuffer, size, size + MONEY_SIZE);
			money = String.valueOf(ByteBuffer.wrap(big).getInt());
			size += MONEY_SIZE;

			big = ByteUtils.subbytes(mBuffer, size, size + OPEN_SIZE + 1);
			open = Float.toString((new TFLOAT(big)).getValue());
			size += (OPEN_SIZE + 1);

			big = ByteUtils.subbytes(mBuffer, size, size + HIGH_SIZE + 1);
			high = Float.toString((new TFLOAT(big)).getValue());

			size += (HIGH_SIZE + 1);

			big = ByteUtils.subbytes(mBuffer, size, size + LOW_SIZE + 1);
			low = Float.toString((new TFLOAT(big)).getValue());

			size += (LOW_SIZE + 1);

			// Traced offsets: daily rows end at 8+5+4+4+4+4+5+5+5 = 44, so getSize returns 44.
			// Non-daily rows reach 8+4+4+4+4+4+5+5+5 = 43 here, which is what getSize returns, and
			// last then occupies bytes 43 to 47 outside that count.
			bufer = size;

			if (!mIsDailyList)
			{
				// The running offset grows to 48 afterwards but is not stored.
				big = ByteUtils.subbytes(mBuffer, size, size + 5);
				last = Float.toString((new TFLOAT(big)).getValue());
				size += 5;
			}

		} catch (Exception e) {
			// Failures are only logged; fields parsed before the exception keep their values and
			// bufer keeps its previous value.
			LogUtils.logError(TAG, "exception decode: " + e.getMessage());
		}
	}

	/**
	 * Getters return the decoded strings, which stay null until decoding reaches each field;
	 * getCntday stays null for daily rows.
	 */
	public String getDate() {
		return date;
	}

	public String getCntday() {

		return cntday;
	}

	public String getLast() {
		return last;
	}

	public String getChange() {
		return change;
	}

	public String getChangerate() {
		return changerate;
	}

	public String getVolume() {
		return volume;
	}

	public String getMoney() {
		return money;
	}

	public String getOpen() {
		return open;
	}

	public String getHigh() {
		return high;
	}

	public String getLow() {
		return low;
	}

}
