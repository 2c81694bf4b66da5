/*
 * Decodes one variable-length record from a response body starting at aiCursor, the same way as
 * the 330030 record. Each string field is a 2-byte big-endian unsigned length followed by that
 * many bytes, read as a fixed string. Three strings come first, then four raw 4-byte big-endian
 * ints, then four more strings. getPassByte returns the offset after the record, so the caller can
 * decode the next record from there.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Base.JNSNumber.FORMAT;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

public class DSO340010_LIST extends JPacket {
    /**
     * Offset of the next unread byte. It ends at least 30 bytes after aiCursor (seven 2-byte
     * length prefixes plus four 4-byte ints), plus the string lengths.
     */
    private long mCursor = 0;
	public String time;
	public String shortcode;
    public String securityname;
    public int volume;
    public int price;
    public int firm;
    public int trader;
    public String side;
    public String board;
    public String flag;
    public String contact;
    
    public long getPassByte() {
        return mCursor;
    }
	
	/**
	 * There is no try/catch here, so any exception thrown while reading propagates to the caller;
	 * in DSO340010_RECV it lands in that class's catch block.
	 */
	public DSO340010_LIST(byte[] acvBody, long aiCursor) {
    	int length;

		mCursor = aiCursor;
		
		byte[] bytes = ByteUtils.subbytes(acvBody, (int)mCursor, (int)mCursor + 2);
		// The length is unsigned big-endian: bytes 00 08 give 8, so the next 8 bytes become time.
		length = ByteBuffer.wrap(bytes).getChar();
		mCursor += 2;

		JNSNumber time = new JNSNumber(new byte[length], FORMAT.FM_FIXED_STRING);
		time.setJNSNumberWith(ByteUtils.subbytes(acvBody, (int)mCursor, (int)mCursor + length), FORMAT.FM_FIXED_STRING);
			this.time = (String)time.getValue();
		mCursor += length;
		
		length = ByteBuffer.wrap(ByteUtils.subbytes(acvBody, (int)mCursor, (int)mCursor + 2)).getChar();
		mCursor += 2;

		JNSNumber shortcode = new JNSNumber(new byte[length], FORMAT.FM_FIXED_STRING);
		shortcode.setJNSNumberWith(ByteUtils.subbytes(acvBody, (int)mCursor, (int)mCursor + length), FORMAT.FM_FIXED_STRING);
		this.shortcode = (String)shortcode.getValue();
		mCursor += length;
		
		length = ByteBuffer.wrap(ByteUtils.subbytes(acvBody, (int)mCursor, (int)mCursor + 2)).getChar();
		mCursor += 2;

		JNSNumber securityname = new JNSNumber(new byte[length], FORMAT.FM_FIXED_STRING);
		securityname.setJNSNumberWith(ByteUtils.subbytes(acvBody, (int)mCursor, (int)mCursor + length), FORMAT.FM_FIXED_STRING);
		this.securityname = (String)securityname.getValue();
		mCursor += length;
		
		// These four values are read with getInt, so they are signed big-endian; bytes FF FF FF FF
		// give -1, not 4294967295.
		volume = ByteBuffer.wrap(ByteUtils.subbytes(acvBody, (int)mCursor, (int)mCursor + 4)).getInt();
		mCursor += 4;

		price = ByteBuffer.wrap(ByteUtils.subbytes(acvBody, (int)mCursor, (int)mCursor + 4)).getInt();
		mCursor += 4;

		firm = ByteBuffer.wrap(ByteUtils.subbytes(acvBody, (int)mCursor, (int)mCursor + 4)).getInt();
		mCursor += 4;

		trader = ByteBuffer.wrap(ByteUtils.subbytes(acvBody, (int)mCursor, (int)mCursor + 4)).getInt();
		mCursor += 4;
		
		length = ByteBuffer.wrap(ByteUtils.subbytes(acvBody, (int)mCursor, (int)mCursor + 2)).getChar();
		mCursor += 2;

		JNSNumber side = new JNSNumber(new byte[length], FORMAT.FM_FIXED_STRING);
		side.setJNSNumberWith(ByteUtils.subbytes(acvBody, (int)mCursor, (int)mCursor + length), FORMAT.FM_FIXED_STRING);
		this.side = (String)side.getValue();
		mCursor += length;
		
		length = ByteBuffer.wrap(ByteUtils.subbytes(acvBody, (int)mCursor, (int)mCursor + 2)).getChar();
		mCursor += 2;

		JNSNumber board = new JNSNumber(new byte[length], FORMAT.FM_FIXED_STRING);
		board.setJNSNumberWith(ByteUtils.subbytes(acvBody, (int)mCursor, (int)mCursor + length), FORMAT.FM_FIXED_STRING);
		this.board = (String)board.getValue();
		mCursor += length;
		
		length = ByteBuffer.wrap(ByteUtils.subbytes(acvBody, (int)mCursor, (int)mCursor + 2)).getChar();
		mCursor += 2;

		JNSNumber flag = new JNSNumber(new byte[length], FORMAT.FM_FIXED_STRING);
		flag.setJNSNumberWith(ByteUtils.subbytes(acvBody, (int)mCursor, (int)mCursor + length), FORMAT.FM_FIXED_STRING);
		this.flag = (String)flag.getValue();
		mCursor += length;
		
		length = ByteBuffer.wrap(ByteUtils.subbytes(acvBody, (int)mCursor, (int)mCursor + 2)).getChar();
		mCursor += 2;

		JNSNumber contact = new JNSNumber(new byte[length], FORMAT.FM_FIXED_STRING);
		contact.setJNSNumberWith(ByteUtils.subbytes(acvBody, (int)mCursor, (int)mCursor + length), FORMAT.FM_FIXED_STRING);
		this.contact = (String)contact.getValue();
		// Leaves mCursor at the first byte after contact, where the next record or the list's
		// trailing next byte begins.
		mCursor += length;
	}
}
