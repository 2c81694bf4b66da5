/*
 * Parses the dividend block of a DSO330020 response, starting at a given offset in the raw packet
 * bytes. Seven text fields are each stored as a two-byte big-endian length followed by that many
 * bytes. They are decoded as FM_FIXED_STRING through a JNSNumber. One fixed four-byte int,
 * frcstkprice, sits between the fourth and fifth strings. The constructor does all the parsing, in
 * wire order, without catching exceptions. getPassByte then reports the offset just past the
 * block, so the caller can continue reading from there.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

public class DSO330020_DIVIDEND extends JPacket {

    /**
     * Absolute position in the data array passed to the constructor. It is not relative to the
     * block start, and it is separate from the inherited cursor.
     */
    private long mCursor = 0;

    //상장일 : 배당정보(상장if)
    public String basedate;

    //액면금액 : 배당정보(상장if)
    public String baserate;

    //주식배당 비율 : (일반주식)
    public String stkdividrate;

    //현금배당 비율
    public String cashdividrate;

    //배당가능이익 : (원단위)
    public int frcstkprice;

    //주식지급일
    public String frcpaydate;

    //현금지급일
    public String cashpaydate;

    //의결권기준일
    public String rcpdate;

    /**
     * All parsing happens here. A short or malformed buffer throws out of the constructor to its
     * caller.
     */
    public DSO330020_DIVIDEND(byte[] data, long offset) {
        mCursor = offset;

        //상장일 : 배당정보(상장if)
        byte[] lengthBytes = ByteUtils.subbytes(data, (int) mCursor, (int) mCursor + 2);
        // The unsigned big-endian length prefix; bytes 00 08 mean the next 8 bytes are the text,
        // so the cursor moves 2 + 8 = 10 in total.
        int length = ByteBuffer.wrap(lengthBytes).getChar();
        mCursor += 2;
        // The holder is sized to the declared length and then filled with exactly that slice, and
        // getValue's result is cast to String.
        JNSNumber jbasedate = new JNSNumber((new byte[length]), JNSNumber.FORMAT.FM_FIXED_STRING);
        jbasedate.setJNSNumberWith(ByteUtils.subbytes(data, (int) mCursor, (int) mCursor + length), JNSNumber.FORMAT.FM_FIXED_STRING);
        this.basedate = (String) jbasedate.getValue();
        // Skipping the text bytes puts the cursor on the next field's length prefix.
        mCursor += length;

        //액면금액 : 배당정보(상장if)
        lengthBytes = ByteUtils.subbytes(data, (int) mCursor, (int) mCursor + 2);
        length = ByteBuffer.wrap(lengthBytes).getChar();
        mCursor += 2;
        JNSNumber baseRate = new JNSNumber((new byte[length]), JNSNumber.FORMAT.FM_FIXED_STRING);
        baseRate.setJNSNumberWith(ByteUtils.subbytes(data, (int) mCursor, (int) mCursor + length), JNSNumber.FORMAT.FM_FIXED_STRING);
        this.baserate = (String) baseRate.getValue();
        mCursor += length;


        //주식배당 비율 : (일반주식)
        lengthBytes = ByteUtils.subbytes(data, (int) mCursor, (int) mCursor + 2);
        length = ByteBuffer.wrap(lengthBytes).getChar();
        mCursor += 2;
        JNSNumber stkDividRate = new JNSNumber((new byte[length]), JNSNumber.FORMAT.FM_FIXED_STRING);
        stkDividRate.setJNSNumberWith(ByteUtils.subbytes(data, (int) mCursor, (int) mCursor + length), JNSNumber.FORMAT.FM_FIXED_STRING);
        this.stkdividrate = (String) stkDividRate.getValue();
        mCursor += length;


        //현금배당 비율
        lengthBytes = ByteUtils.subbytes(data, (int) mCursor, (int) mCursor + 2);
        length = ByteBuffer.wrap(lengthBytes).getChar();
        mCursor += 2;
        JNSNumber cashStkDividRate = new JNSNumber((new byte[length]), JNSNumber.FORMAT.FM_FIXED_STRING);
        cashStkDividRate.setJNSNumberWith(ByteUtils.subbytes(data, (int) mCursor, (int) mCursor + length), JNSNumber.FORMAT.FM_FIXED_STRING);
        this.cashdividrate = (String) cashStkDividRate.getValue();
        mCursor += length;


        //배당가능이익 : (원단위)
        this.frcstkprice = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) mCursor, (int) mCursor + 4)).getInt();
        mCursor += 4;


        //주식지급일
        lengthBytes = ByteUtils.subbytes(data, (int) mCursor, (int) mCursor + 2);
        // String fields resume after the fixed int, with the same length-plus-bytes layout.
        length = ByteBuffer.wrap(lengthBytes).getChar();
        mCursor += 2;
        JNSNumber frcPayDate = new JNSNumber((new byte[length]), JNSNumber.FORMAT.FM_FIXED_STRING);
        frcPayDate.setJNSNumberWith(ByteUtils.subbytes(data, (int) mCursor, (int) mCursor + length), JNSNumber.FORMAT.FM_FIXED_STRING);
        this.frcpaydate = (String) frcPayDate.getValue();
        mCursor += length;


        //현금지급일
        lengthBytes = ByteUtils.subbytes(data, (int) mCursor, (int) mCursor + 2);
        length = ByteBuffer.wrap(lengthBytes).getChar();
        mCursor += 2;
        JNSNumber cashPayDate = new JNSNumber((new byte[length]), JNSNumber.FORMAT.FM_FIXED_STRING);
        cashPayDate.setJNSNumberWith(ByteUtils.subbytes(data, (int) mCursor, (int) mCursor + length), JNSNumber.FORMAT.FM_FIXED_STRING);
        this.cashpaydate = (String) cashPayDate.getValue();
        mCursor += length;

        //의결권기준일
        lengthBytes = ByteUtils.subbytes(data, (int) mCursor, (int) mCursor + 2);
        length = ByteBuffer.wrap(lengthBytes).getChar();
        mCursor += 2;
        JNSNumber rcpDate = new JNSNumber((new byte[length]), JNSNumber.FORMAT.FM_FIXED_STRING);
        rcpDate.setJNSNumberWith(ByteUtils.subbytes(data, (int) mCursor, (int) mCursor + length), JNSNumber.FORMAT.FM_FIXED_STRING);
        this.rcpdate = (String) rcpDate.getValue();
        // After this step mCursor equals the offset plus the sum of all seven prefixes, all seven
        // text lengths, and 4 for the int.
        mCursor += length;
    }

    /**
     * DSO330020_RECV uses this value as the starting offset for whatever follows.
     */
    public long getPassByte() {
        return mCursor;
    }
}
