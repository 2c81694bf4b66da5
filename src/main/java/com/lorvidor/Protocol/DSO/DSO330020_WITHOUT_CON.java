/*
 * Parses the general (without-condition) subscription block from a raw response starting at a
 * given offset. Five text fields are read as a two-byte big-endian length followed by that many
 * bytes, decoded as FM_FIXED_STRING through a JNSNumber. One fixed four-byte int, frcstkprice,
 * sits between the third and fourth strings. Parsing happens entirely in the constructor, and
 * exceptions pass to the caller. getPassByte reports where the block ends, so DSO330020_RECV can
 * start the dividend block there.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

public class DSO330020_WITHOUT_CON extends JPacket {
    /**
     * Absolute offset into the data array. It starts at the constructor's offset argument and is
     * independent of the inherited cursor.
     */
    private long mCursor = 0;

    //상장일 : 배당정보(상장if)
    public String basedate;

    //액면금액 : 배당정보(상장if)
    public String baserate;

    //배당율 : 배당정보(상장if)
    public String dividrate;

    //배당가능이익 : (원단위)
    public int frcstkprice;

    //배당 지급일 : 배당정보(상장if)
    public String frcpaydate;

    //의결권기준일
    public String rcpdate;

    /**
     * Valid only after the constructor returns. It is the offset just past rcpdate.
     */
    public long getPassByte() {
        return mCursor;
    }

    public DSO330020_WITHOUT_CON(byte[] data, long offset) {
        mCursor = offset;

        //상장일 : 배당정보(상장if)
        byte[] lengthBytes = ByteUtils.subbytes(data, (int) mCursor, (int) mCursor + 2);
        // Unsigned big-endian length; bytes 00 0A mean ten text bytes follow, so the cursor
        // advances 2 then 10.
        int length = ByteBuffer.wrap(lengthBytes).getChar();
        mCursor += 2;
        // The holder is sized to the declared length and then filled with exactly that slice;
        // getValue is cast to String.
        JNSNumber jbasedate = new JNSNumber((new byte[length]), JNSNumber.FORMAT.FM_FIXED_STRING);
        jbasedate.setJNSNumberWith(ByteUtils.subbytes(data, (int) mCursor, (int) mCursor + length), JNSNumber.FORMAT.FM_FIXED_STRING);
        this.basedate = (String) jbasedate.getValue();
        // Moving past the text puts the cursor on the next length prefix.
        mCursor += length;

        //액면금액 : 배당정보(상장if)
        lengthBytes = ByteUtils.subbytes(data, (int) mCursor, (int) mCursor + 2);
        length = ByteBuffer.wrap(lengthBytes).getChar();
        mCursor += 2;
        JNSNumber baseRate = new JNSNumber((new byte[length]), JNSNumber.FORMAT.FM_FIXED_STRING);
        baseRate.setJNSNumberWith(ByteUtils.subbytes(data, (int) mCursor, (int) mCursor + length), JNSNumber.FORMAT.FM_FIXED_STRING);
        this.baserate = (String) baseRate.getValue();
        mCursor += length;


        //배당율 : 배당정보(상장if)
        lengthBytes = ByteUtils.subbytes(data, (int) mCursor, (int) mCursor + 2);
        length = ByteBuffer.wrap(lengthBytes).getChar();
        mCursor += 2;
        JNSNumber divRate = new JNSNumber((new byte[length]), JNSNumber.FORMAT.FM_FIXED_STRING);
        divRate.setJNSNumberWith(ByteUtils.subbytes(data, (int) mCursor, (int) mCursor + length), JNSNumber.FORMAT.FM_FIXED_STRING);
        this.dividrate = (String) divRate.getValue();
        mCursor += length;


        //배당가능이익 : (원단위)
        this.frcstkprice = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) mCursor, (int) mCursor + 4)).getInt();
        mCursor += 4;


        //배당 지급일 : 배당정보(상장if)
        lengthBytes = ByteUtils.subbytes(data, (int) mCursor, (int) mCursor + 2);
        // The remaining strings resume the length-plus-bytes layout right after the int.
        length = ByteBuffer.wrap(lengthBytes).getChar();
        mCursor += 2;
        JNSNumber frcPayDate = new JNSNumber((new byte[length]), JNSNumber.FORMAT.FM_FIXED_STRING);
        frcPayDate.setJNSNumberWith(ByteUtils.subbytes(data, (int) mCursor, (int) mCursor + length), JNSNumber.FORMAT.FM_FIXED_STRING);
        this.frcpaydate = (String) frcPayDate.getValue();
        mCursor += length;

        //의결권기준일
        lengthBytes = ByteUtils.subbytes(data, (int) mCursor, (int) mCursor + 2);
        length = ByteBuffer.wrap(lengthBytes).getChar();
        mCursor += 2;
        JNSNumber rcpDate = new JNSNumber((new byte[length]), JNSNumber.FORMAT.FM_FIXED_STRING);
        rcpDate.setJNSNumberWith(ByteUtils.subbytes(data, (int) mCursor, (int) mCursor + length), JNSNumber.FORMAT.FM_FIXED_STRING);
        this.rcpdate = (String) rcpDate.getValue();
        // The cursor now equals the offset plus five two-byte prefixes, five text lengths and 4;
        // with each text 8 bytes long that is offset + 10 + 40 + 4 = offset + 54.
        mCursor += length;
    }
}
