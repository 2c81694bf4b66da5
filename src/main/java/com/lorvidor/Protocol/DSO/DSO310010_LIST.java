/*
 * Decodes one stock record from a byte slice into strings: decoding walks a local cursor through
 * fixed-width big-endian ints and floats, two fields prefixed by a two-byte length, and three
 * single bytes it skips. The constructor registers eleven named fixed-string parameters, seven
 * directly and four through initParam, but decoding writes only the code and name holders; every
 * other value lands in a plain String field. The consumed byte count is added to mSizeList, which
 * DSO310010_RECV reads through getSizeList to move its own cursor to the next record.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Base.JNSNumber.FORMAT;
import com.lorvidor.Protocol.Core.JPacket;
import com.lorvidor.Util.LogUtils;

import java.nio.ByteBuffer;

public class DSO310010_LIST extends JPacket {

	/**
	 * Byte widths of the fixed fields; decoding reads stkCode and stkName by their length prefixes
	 * instead of by STK_CODE_SIZE and STK_NAME_SIZE.
	 */
	protected static final int CHANGE_RATE_SIZE = 4;
	protected static final int CHANGE_SIZE = 4;
	protected static final int END_PRICE_SIZE = 4;
	protected static final int LAST_SIZE = 4;
	protected static final int SEQ_SIZE = 4;
	protected static final int START_PRICE_SIZE = 4;
	protected static final int STK_CODE_SIZE = 12;
	protected static final int STK_NAME_SIZE = 40;
	protected static final int UD_RANGE_SIZE = 4;
	protected static final int UD_RATE_SIZE = 4;
	protected static final int VOLUME_SIZE = 4;
    private static final String TAG = DSO310010_LIST.class.getSimpleName();
    /**
     * Bytes consumed by decoding, which DSO310010_RECV reads via getSizeList to step past this
     * record; zero until a decode completes.
     */
    protected int mSizeList = 0;
	
	/**
	 * Registered with boxed Byte buffers; decoding sets only _stkCode and _stkName, so these other
	 * holders keep the buffers they were built with.
	 */
	protected JNSNumber _seq = new JNSNumber(new Byte[SEQ_SIZE],
			FORMAT.FM_FIXED_STRING);

	protected JNSNumber _stkCode = new JNSNumber(new Byte[STK_CODE_SIZE],
			FORMAT.FM_FIXED_STRING);

	protected JNSNumber _stkName = new JNSNumber(new Byte[STK_NAME_SIZE],
			FORMAT.FM_FIXED_STRING);

	protected JNSNumber _last = new JNSNumber(new Byte[LAST_SIZE],
			FORMAT.FM_FIXED_STRING);

	protected JNSNumber _change = new JNSNumber(new Byte[CHANGE_SIZE],
			FORMAT.FM_FIXED_STRING);

	protected JNSNumber _changeRate = new JNSNumber(new Byte[CHANGE_RATE_SIZE],
			FORMAT.FM_FIXED_STRING);

	protected JNSNumber _volume = new JNSNumber(new Byte[VOLUME_SIZE],
			FORMAT.FM_FIXED_STRING);


	/**
	 * Created and registered by initParam rather than inline, so they are registered after the
	 * seven fields above.
	 */
	private JNSNumber _udRate;

	private JNSNumber _udRange;

	private JNSNumber _startPrice;

	private JNSNumber _endPrice;

	/**
	 * Decoded values as text; each stays null until decoding reaches it.
	 */
	protected String seq, stkCode, stkName, last, change, changeRate, volume;

	private String udRate, udRange, startPrice, endPrice;

	/**
	 * Registers the seven leading fields in order, then initParam adds the four trailing ones.
	 */
	public DSO310010_LIST() {
		addParameterWithName("seq", _seq, FORMAT.FM_FIXED_STRING,
				SEQ_SIZE);

		addParameterWithName("stkCode", _stkCode, FORMAT.FM_FIXED_STRING,
				STK_CODE_SIZE);

		addParameterWithName("stkName", _stkName, FORMAT.FM_FIXED_STRING,
				STK_NAME_SIZE);

		addParameterWithName("last", _last, FORMAT.FM_FIXED_STRING, LAST_SIZE);

		addParameterWithName("change", _change, FORMAT.FM_FIXED_STRING,
				CHANGE_SIZE);

		addParameterWithName("changeRate", _changeRate, FORMAT.FM_FIXED_STRING,
				CHANGE_RATE_SIZE);

		addParameterWithName("volume", _volume, FORMAT.FM_FIXED_STRING,
				VOLUME_SIZE);
		initParam();
	}

	protected void initParam() 
	{
		_udRate = new JNSNumber(new Byte[UD_RATE_SIZE],
				FORMAT.FM_FIXED_STRING);

		_udRange = new JNSNumber(new Byte[UD_RANGE_SIZE],
				FORMAT.FM_FIXED_STRING);

		_startPrice = new JNSNumber(new Byte[START_PRICE_SIZE],
				FORMAT.FM_FIXED_STRING);

		_endPrice = new JNSNumber(new Byte[END_PRICE_SIZE],
				FORMAT.FM_FIXED_STRING);

		addParameterWithName("udRate", _udRate, FORMAT.FM_FIXED_STRING,
				UD_RATE_SIZE);
		addParameterWithName("udRange", _udRange, FORMAT.FM_FIXED_STRING,
				UD_RANGE_SIZE);
		addParameterWithName("startPrice", _startPrice, FORMAT.FM_FIXED_STRING,
				START_PRICE_SIZE);
		addParameterWithName("endPrice", _endPrice, FORMAT.FM_FIXED_STRING,
				END_PRICE_SIZE);
	}

	/**
	 * Reads one record starting at offset 0 of data, so the caller must pass a slice that begins
	 * at the record. Layout: int seq, short-prefixed code, short-prefixed name, skipped byte, int
	 * last, skipped byte, int change, float changeRate, int volume, float udRate, skipped byte,
	 * int udRange, int startPrice, int endPrice; that is 43 fixed bytes plus the two prefixed
	 * lengths.
	 */
	@Override
	public void decoding(byte[] data) 
	{
		// Local cursor, separate from any cursor held by JPacket.
		long mPrivateCursor = 0;
		int startOfByteArray = (int) mPrivateCursor;
		int endOfByteArray = (int) mPrivateCursor + SEQ_SIZE;
		try {			
			
			// ByteBuffer reads big-endian, so the bytes 00 00 00 07 give the string "7".
			seq = String.valueOf(ByteBuffer.wrap(
					ByteUtils.subbytes(data, startOfByteArray, endOfByteArray))
					.getInt());
			
			mPrivateCursor += SEQ_SIZE;
			
			LogUtils.logInfo(TAG, ""+"getSeq: "+ getSeq());
			
			      
	        // Two-byte big-endian signed length prefix, so a value of 0x8000 or more reads as
	        // negative. With seq at 0..3 the prefix sits at 4..5 and the code starts at 6.
	        int lenghtValue = ByteBuffer.wrap(
	                ByteUtils.subbytes(data, (int) mPrivateCursor, (int) mPrivateCursor + 2))
	                .getShort();
	        mPrivateCursor += 2;
	        LogUtils.logDebug(TAG, "stock code Lenght: " + lenghtValue);
	        // The slice length comes from the prefix, not from STK_CODE_SIZE.
	        _stkCode.setJNSNumberWith(ByteUtils.subbytes(data, (int) mPrivateCursor, (int) mPrivateCursor + lenghtValue),
	        		FORMAT.FM_FIXED_STRING);
	        
	        // The cast assumes getValue returns a String; any other type throws
	        // ClassCastException, which the catch below wraps.
	        this.stkCode = (String) _stkCode.getValue();
	        mPrivateCursor += lenghtValue;
	        LogUtils.logInfo(TAG, ""+"getStkCode: "+ getStkCode());
	        

	        // Same prefix scheme for the name: with a 6-byte code this prefix is at 12..13 and the
	        // name starts at 14.
	        lenghtValue = ByteBuffer.wrap(
                ByteUtils.subbytes(data, (int) mPrivateCursor, (int) mPrivateCursor + 2))
                .getShort();
	        mPrivateCursor += 2;
	        LogUtils.logDebug(TAG, "stock name Lenght: " + lenghtValue);
	        _stkName.setJNSNumberWith(ByteUtils.subbytes(data, (int) mPrivateCursor, (int) mPrivateCursor + lenghtValue),
	        		FORMAT.FM_FIXED_STRING);
	        this.stkName = (String) _stkName.getValue();
	        mPrivateCursor += lenghtValue;
	        LogUtils.logInfo(TAG, ""+"getStkName: "+ getStkName());

	        // skip ch
	        mPrivateCursor += 1;
			// Read after the one-byte skip; with a 20-byte name, last is read from 35..38.
			last = String.valueOf(ByteBuffer.wrap(
					ByteUtils.subbytes(data, (int) mPrivateCursor,
							(int) mPrivateCursor + LAST_SIZE)).getInt());
			mPrivateCursor += LAST_SIZE;
			
			LogUtils.logInfo(TAG, ""+"getLast: "+ getLast());
            // skip ch
	        mPrivateCursor += 1;
			// Another byte is skipped first, so in the same example change sits at 40..43.
			change = String.valueOf(ByteBuffer.wrap(
					ByteUtils.subbytes(data, (int) mPrivateCursor,
							(int) mPrivateCursor + CHANGE_SIZE)).getInt());
			mPrivateCursor += CHANGE_SIZE;
			LogUtils.logInfo(TAG, ""+"getChange: "+ getChange());
			
			// Read as an IEEE 754 float, so 3F C0 00 00 becomes "1.5".
			changeRate = String.valueOf(ByteBuffer.wrap(
					ByteUtils.subbytes(data, (int) mPrivateCursor,
							(int) mPrivateCursor + CHANGE_RATE_SIZE)).getFloat());
			mPrivateCursor += CHANGE_RATE_SIZE;
			LogUtils.logInfo(TAG, ""+"getChangerate: "+ getChangeRate());
			
			volume = String.valueOf(ByteBuffer.wrap(
					ByteUtils.subbytes(data, (int) mPrivateCursor,
							(int) mPrivateCursor + VOLUME_SIZE)).getInt());
			mPrivateCursor += VOLUME_SIZE;
			LogUtils.logInfo(TAG, ""+"getVolume: "+ getVolume());

			// Also a float; the byte after it is skipped before udRange.
			udRate = String.valueOf(ByteBuffer.wrap(
					ByteUtils.subbytes(data, (int) mPrivateCursor,
							(int) mPrivateCursor + UD_RATE_SIZE)).getFloat());
			mPrivateCursor += UD_RATE_SIZE;
			LogUtils.logInfo(TAG, ""+"getUdRate: "+ getUdRate());
			
			//skip /0			
			mPrivateCursor += 1;
			
			udRange = String.valueOf(ByteBuffer.wrap(
					ByteUtils.subbytes(data, (int) mPrivateCursor,
							(int) mPrivateCursor + UD_RANGE_SIZE)).getInt());
			mPrivateCursor += UD_RANGE_SIZE;
			LogUtils.logInfo(TAG, ""+"getUdRange: "+ getUdRange());
			
			startPrice = String.valueOf(ByteBuffer.wrap(
					ByteUtils.subbytes(data, (int) mPrivateCursor,
							(int) mPrivateCursor + START_PRICE_SIZE)).getInt());
			mPrivateCursor += START_PRICE_SIZE;
			LogUtils.logInfo(TAG, ""+"getStartPrice: "+ getStartPrice());
			
			// In the running example endPrice ends at offset 69, which is 43 + 6 + 20, and 69 is
			// what gets added to mSizeList.
			endPrice = String.valueOf(ByteBuffer.wrap(
					ByteUtils.subbytes(data, (int) mPrivateCursor,
							(int) mPrivateCursor + END_PRICE_SIZE)).getInt());
			mPrivateCursor += END_PRICE_SIZE;
			LogUtils.logInfo(TAG, ""+"getEndPrice: "+ getEndPrice());
			
			// This line runs only when every field decoded; an exception is passed on to the list
			// decoder, which then stops. It adds rather than assigns, so decoding the same object
			// twice doubles it.
			mSizeList += mPrivateCursor;
			LogUtils.logDebug(TAG, "size of list: "+mSizeList);
		} catch (Exception e) {
			// Any failure, whether a short slice, a bad cast or a setter error, is rethrown with
			// the cause kept; fields read before the failure keep their new values.
			throw new IllegalArgumentException("DSO310010 record could not be decoded", e);
		} 
	}


	
	/**
	 * Getters return the decoded strings, or null before decoding; setters replace only the string
	 * and leave the registered JNSNumber holders untouched.
	 */
	public String getSeq() {
		return seq;
	}

	public void setSeq(String seq) {
		this.seq = seq;
	}


	public String getStkCode() {
		return stkCode;
	}

	public void setStkCode(String stkCode) {
		this.stkCode = stkCode;
	}

	public String getStkName() {
		return stkName;
	}

	public void setStkName(String stkName) {
		this.stkName = stkName;
	}

	public String getLast() {
		return last;
	}

	public void setLast(String last) {
		this.last = last;
	}

	public String getChange() {
		return change;
	}

	public void setChange(String change) {
		this.change = change;
	}

	public String getChangeRate() {
		return changeRate;
	}

	public void setChangeRate(String changeRate) {
		this.changeRate = changeRate;
	}

	public String getVolume() {
		return volume;
	}

	public void setVolume(String volume) {
		this.volume = volume;
	}

	public String getUdRate() {
		return udRate;
	}

	public void setUdRate(String udRate) {
		this.udRate = udRate;
	}

	public String getUdRange() {
		return udRange;
	}

	public void setUdRange(String udRange) {
		this.udRange = udRange;
	}

	public String getStartPrice() {
		return startPrice;
	}

	public void setStartPrice(String startPrice) {
		this.startPrice = startPrice;
	}

	public String getEndPrice() {
		return endPrice;
	}

	public void setEndPrice(String endPrice) {
		this.endPrice = endPrice;
	}

	/**
	 * Total bytes consumed so far; for a new item decoded once, this is the record's length.
	 */
	public int getSizeList() {
		return mSizeList;
	}
}
