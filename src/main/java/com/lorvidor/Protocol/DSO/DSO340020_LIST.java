/*
 * Parses one record of a DSO340020 reply list in place, starting at the byte offset the caller
 * passes, and leaves the offset just past the record for getPassByte. Each text field is a 2-byte
 * big-endian unsigned length followed by that many bytes, decoded through JNSNumber as a fixed
 * string. Each numeric field is a 4-byte big-endian signed int. The field order is time,
 * shortcode, securityname, confirmno, volume, price, board, flag. Every read starts where the
 * previous one ended, so inserting or reordering a read shifts all later fields.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

public class DSO340020_LIST extends JPacket {
	/**
	 * Running byte offset into the shared packet buffer; it starts at the caller's position, and
	 * once the constructor finishes it is the offset of the first byte after this record.
	 */
	private long mCursor = 0;

	public DSO340020_LIST(byte[] mBuffer, long cursor) {
		mCursor = cursor;

		byte[] valueByte = ByteUtils.subbytes(mBuffer, (int) mCursor,
				(int) mCursor + 2);
		ByteBuffer buffer = ByteBuffer.wrap(valueByte);
		// getChar yields the prefix as an unsigned value from 0 to 65535, so a length is never
		// negative; with prefix bytes 00 05 the string spans the 5 bytes after the prefix and the
		// cursor moves 7 in total.
		int size = buffer.getChar();
		mCursor += 2;

		JNSNumber _time = new JNSNumber(new byte[size],
				JNSNumber.FORMAT.FM_FIXED_STRING);
		_time.setJNSNumberWith((ByteUtils.subbytes(mBuffer, (int) mCursor,
				(int) mCursor + size)), JNSNumber.FORMAT.FM_FIXED_STRING);
		time = (String) _time.getValue();
		mCursor += size;

		valueByte = ByteUtils.subbytes(mBuffer, (int) mCursor,
				(int) mCursor + 2);
		buffer = ByteBuffer.wrap(valueByte);
		size = buffer.getChar();
		mCursor += 2;

		JNSNumber _shortcode = new JNSNumber(new byte[size],
				JNSNumber.FORMAT.FM_FIXED_STRING);
		_shortcode.setJNSNumberWith((ByteUtils.subbytes(mBuffer,
				(int) mCursor, (int) mCursor + size)),
				JNSNumber.FORMAT.FM_FIXED_STRING);
		shortcode = (String) _shortcode.getValue();
		mCursor += size;

		valueByte = ByteUtils.subbytes(mBuffer, (int) mCursor,
				(int) mCursor + 2);
		buffer = ByteBuffer.wrap(valueByte);
		size = buffer.getChar();
		mCursor += 2;

		JNSNumber _securityname = new JNSNumber(new byte[size],
				JNSNumber.FORMAT.FM_FIXED_STRING);
		_securityname.setJNSNumberWith((ByteUtils.subbytes(mBuffer,
				(int) mCursor, (int) mCursor + size)),
				JNSNumber.FORMAT.FM_FIXED_STRING);
		securityname = (String) _securityname.getValue();
		mCursor += size;

		// The three ints are fixed 4-byte fields with no length prefix, read in ByteBuffer's
		// default big-endian order.
		valueByte = ByteUtils.subbytes(mBuffer, (int) mCursor,
				(int) mCursor + 4);
		buffer = ByteBuffer.wrap(valueByte);
		confirmno = buffer.getInt();
		mCursor += 4;

		valueByte = ByteUtils.subbytes(mBuffer, (int) mCursor,
				(int) mCursor + 4);
		buffer = ByteBuffer.wrap(valueByte);
		volume = buffer.getInt();
		mCursor += 4;

		valueByte = ByteUtils.subbytes(mBuffer, (int) mCursor,
				(int) mCursor + 4);
		buffer = ByteBuffer.wrap(valueByte);
		price = buffer.getInt();
		mCursor += 4;

		valueByte = ByteUtils.subbytes(mBuffer, (int) mCursor,
				(int) mCursor + 2);
		buffer = ByteBuffer.wrap(valueByte);
		size = buffer.getChar();
		mCursor += 2;

		JNSNumber _board = new JNSNumber(new byte[size],
				JNSNumber.FORMAT.FM_FIXED_STRING);
		_board.setJNSNumberWith((ByteUtils.subbytes(mBuffer, (int) mCursor,
				(int) mCursor + size)), JNSNumber.FORMAT.FM_FIXED_STRING);
		board = (String) _board.getValue();
		mCursor += size;

		valueByte = ByteUtils.subbytes(mBuffer, (int) mCursor,
				(int) mCursor + 2);
		buffer = ByteBuffer.wrap(valueByte);
		size = buffer.getChar();
		mCursor += 2;

		JNSNumber _flag = new JNSNumber(new byte[size],
				JNSNumber.FORMAT.FM_FIXED_STRING);
		_flag.setJNSNumberWith(
				(ByteUtils.subbytes(mBuffer, (int) mCursor, (int) mCursor + size)),
				JNSNumber.FORMAT.FM_FIXED_STRING);
		flag = (String) _flag.getValue();
		mCursor += size;
	}

	public String time;
	public String shortcode;
	public String securityname;
	public int confirmno;

	public int volume;
	public int price;
	public String board;
	public String flag;

	/**
	 * Callers chain records by passing this value as the start offset of the next record.
	 */
	public long getPassByte() {
		return mCursor;
	}

}
