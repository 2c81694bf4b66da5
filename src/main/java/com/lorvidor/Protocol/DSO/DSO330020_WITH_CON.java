/*
 * Parses the listed (with-condition) subscription block, the first section of a DSO330020
 * response. It starts at a given offset in the raw packet. Six text fields are each a two-byte
 * big-endian length followed by that many bytes, decoded as FM_FIXED_STRING through a JNSNumber.
 * One fixed four-byte int, issueprice, sits between the third and fourth strings. The constructor
 * reads every field in wire order without catching exceptions. getPassByte returns the end offset,
 * where DSO330020_RECV starts the without-condition block.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

public class DSO330020_WITH_CON  extends JPacket{

    /**
     * Absolute offset into the data array. It starts at the constructor's offset argument and is
     * kept apart from the inherited cursor.
     */
    private long mCursor = 0;

    //상장일
    public String basedate;

    //액면가
    public String baserate;

    //배당율
    public String dividrate;

    //공모가
    public int issueprice;

    //청약기간
    public String applyperiod;

    //청약미체결수량 이관기간
    public String transferperiod;

    //납입기일
    public String rcpdate;

    /**
     * Meaningful only once the constructor has finished. It points just past rcpdate.
     */
    public long getPassByte(){
        return mCursor;
    }

    /**
     * Any out-of-range read throws from here straight to DSO330020_RECV.decoding.
     */
    public DSO330020_WITH_CON(byte[] data, long offset){
        mCursor = offset;

        //상장일
        byte[] lengthBytes = ByteUtils.subbytes(data, (int) mCursor, (int) mCursor + 2);
        // getChar treats the two bytes as unsigned big-endian, so the length ranges from 0 to
        // 65535; bytes 00 08 mean eight text bytes follow.
        int length =  ByteBuffer.wrap(lengthBytes).getChar();
        mCursor += 2;
        // The holder is sized to the declared length, then filled with exactly that slice of data;
        // getValue is cast to String.
        JNSNumber jbasedate = new JNSNumber((new byte[length]), JNSNumber.FORMAT.FM_FIXED_STRING);
        jbasedate.setJNSNumberWith(ByteUtils.subbytes(data, (int) mCursor, (int) mCursor + length), JNSNumber.FORMAT.FM_FIXED_STRING);
        this.basedate = (String) jbasedate.getValue();
        // Skipping the text lands the cursor on the next field's two-byte prefix.
        mCursor += length;

        //액면가
        lengthBytes = ByteUtils.subbytes(data, (int) mCursor, (int) mCursor + 2);
        length =  ByteBuffer.wrap(lengthBytes).getChar();
        mCursor += 2;
        JNSNumber baseRate = new JNSNumber((new byte[length]), JNSNumber.FORMAT.FM_FIXED_STRING);
        baseRate.setJNSNumberWith(ByteUtils.subbytes(data, (int) mCursor, (int) mCursor + length), JNSNumber.FORMAT.FM_FIXED_STRING);
        this.baserate = (String) baseRate.getValue();
        mCursor += length;


        //배당율
        lengthBytes = ByteUtils.subbytes(data, (int) mCursor, (int) mCursor + 2);
        length =  ByteBuffer.wrap(lengthBytes).getChar();
        mCursor += 2;
        JNSNumber divRate = new JNSNumber((new byte[length]), JNSNumber.FORMAT.FM_FIXED_STRING);
        divRate.setJNSNumberWith(ByteUtils.subbytes(data, (int) mCursor, (int) mCursor + length), JNSNumber.FORMAT.FM_FIXED_STRING);
        this.dividrate = (String) divRate.getValue();
        mCursor += length;

        //공모가
        this.issueprice = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) mCursor, (int) mCursor + 4)).getInt();
        mCursor += 4;


        //청약기간
        lengthBytes = ByteUtils.subbytes(data, (int) mCursor, (int) mCursor + 2);
        // Length-prefixed strings resume immediately after the four int bytes.
        length =  ByteBuffer.wrap(lengthBytes).getChar();
        mCursor += 2;
        JNSNumber applyPeriod = new JNSNumber((new byte[length]), JNSNumber.FORMAT.FM_FIXED_STRING);
        applyPeriod.setJNSNumberWith(ByteUtils.subbytes(data, (int) mCursor, (int) mCursor + length), JNSNumber.FORMAT.FM_FIXED_STRING);
        this.applyperiod = (String) applyPeriod.getValue();
        mCursor += length;

        //청약미체결수량 이관기간
        lengthBytes = ByteUtils.subbytes(data, (int) mCursor, (int) mCursor + 2);
        // Same layout as the others: a prefix, then that many text bytes.
        length =  ByteBuffer.wrap(lengthBytes).getChar();
        mCursor += 2;
        JNSNumber transferPeriod = new JNSNumber((new byte[length]), JNSNumber.FORMAT.FM_FIXED_STRING);
        transferPeriod.setJNSNumberWith(ByteUtils.subbytes(data, (int) mCursor, (int) mCursor + length), JNSNumber.FORMAT.FM_FIXED_STRING);
        this.transferperiod = (String) transferPeriod.getValue();
        mCursor += length;

        //납입기일
        lengthBytes = ByteUtils.subbytes(data, (int) mCursor, (int) mCursor + 2);
        length =  ByteBuffer.wrap(lengthBytes).getChar();
        mCursor += 2;
        JNSNumber rcpDate = new JNSNumber((new byte[length]), JNSNumber.FORMAT.FM_FIXED_STRING);
        rcpDate.setJNSNumberWith(ByteUtils.subbytes(data, (int) mCursor, (int) mCursor + length), JNSNumber.FORMAT.FM_FIXED_STRING);
        this.rcpdate = (String) rcpDate.getValue();
        // The cursor now equals the offset plus six prefixes (12 bytes), all six text lengths, and
        // 4 for issueprice.
        mCursor += length;
    }
}
