/*
 * Parses one DSO310070 list record from the full reply body, starting at an offset the caller
 * passes in, and records in mCursor the absolute offset just past it. The code, name, last,
 * change, changerate and volume are read the same way as in DSO310060_LIST. After them come the
 * open price, its change and change rate, and the previous close and volume. Exceptions from the
 * reads are not caught and propagate to the caller.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;

import java.nio.ByteBuffer;

public class DSO310070_LIST {
    private String TAG = "DSO310060";

    public int seq;                        //일련번호
    public String stkcode;                        //종목코드
    public String stkName;                        //종목명    
    public TINT last;                    //현재가
    public TINT change;                    //등락폭
    public float changerate;                //등락률 
    public int volume;                    //거래량  
    public int open;                    //시가  
    public int ochange;                //시초대비 
    public float ochangerate;            //시가등락률
    public int prevlast;                //전일종가    
    public int prevvol;                //전일거래량    

    /**
     * Absolute position in the body, starting at the caller's offset and moved past each field in
     * turn.
     */
    private long mCursor = 0;

    /**
     * Layout, all big-endian: seq (int), a 2-byte code length and the code, a 2-byte name length
     * and the name, last and change as 5-byte TINT values, changerate (float), volume, open and
     * ochange (ints), ochangerate (float), and prevlast and prevvol (ints). The fixed part is 46
     * bytes, so starting at 6 with a 4-byte code and an 8-byte name leaves mCursor at 64.
     */
    public DSO310070_LIST(byte[] contentBodyBytes, long cursor) {
        mCursor = cursor;
        byte[] byteArr = ByteUtils.subbytes(contentBodyBytes, (int) mCursor, (int) mCursor + 4);
        this.seq = ByteBuffer.wrap(byteArr).getInt();
        mCursor += 4;

        byteArr = ByteUtils.subbytes(contentBodyBytes, (int) mCursor, (int) mCursor + 2);
        // getChar gives an unsigned length from 0 to 65535, so it is never negative.
        int stkCodeLen = ByteBuffer.wrap(byteArr).getChar();
        mCursor += 2;

        // The holder is sized to the length read, and getValue is cast to String, which throws
        // ClassCastException if another type is returned.
        byte[] arrStkCode = new byte[stkCodeLen];
        JNSNumber jnsStkCode = new JNSNumber(arrStkCode, JNSNumber.FORMAT.FM_FIXED_STRING);
        byteArr = ByteUtils.subbytes(contentBodyBytes, (int) mCursor, (int) mCursor + stkCodeLen);
        jnsStkCode.setJNSNumberWith(byteArr, JNSNumber.FORMAT.FM_FIXED_STRING);

        this.stkcode = (String) jnsStkCode.getValue();
        mCursor += stkCodeLen;

        //Get stock's name
        byteArr = ByteUtils.subbytes(contentBodyBytes, (int) mCursor, (int) mCursor + 2);
        int stkNameLen = ByteBuffer.wrap(byteArr).getChar();
        mCursor += 2;

        byte[] arrStkName = new byte[stkNameLen];
        JNSNumber jnsStkName = new JNSNumber(arrStkName, JNSNumber.FORMAT.FM_FIXED_STRING);
        byteArr = ByteUtils.subbytes(contentBodyBytes, (int) mCursor, (int) mCursor + stkNameLen);
        jnsStkName.setJNSNumberWith(byteArr, JNSNumber.FORMAT.FM_FIXED_STRING);

        stkName = (String) jnsStkName.getValue();
        mCursor += stkNameLen;

        //Other infomation
        byteArr = ByteUtils.subbytes(contentBodyBytes, (int) mCursor, (int) mCursor + 5);
        this.last = new TINT(byteArr);
        mCursor += 5;

        byteArr = ByteUtils.subbytes(contentBodyBytes, (int) mCursor, (int) mCursor + 5);
        this.change = new TINT(byteArr);
        mCursor += 5;

        this.changerate = ByteBuffer.wrap(ByteUtils.subbytes(contentBodyBytes, (int) mCursor, (int) mCursor + 4)).getFloat();
        mCursor += 4;

        this.volume = ByteBuffer.wrap(ByteUtils.subbytes(contentBodyBytes, (int) mCursor, (int) mCursor + 4)).getInt();
        mCursor += 4;

        this.open = ByteBuffer.wrap(ByteUtils.subbytes(contentBodyBytes, (int) mCursor, (int) mCursor + 4)).getInt();
        mCursor += 4;

        this.ochange = ByteBuffer.wrap(ByteUtils.subbytes(contentBodyBytes, (int) mCursor, (int) mCursor + 4)).getInt();
        mCursor += 4;

        // ochangerate is a float placed between int fields. Reading it with getInt would shift
        // nothing but would misread its value.
        this.ochangerate = ByteBuffer.wrap(ByteUtils.subbytes(contentBodyBytes, (int) mCursor, (int) mCursor + 4)).getFloat();
        mCursor += 4;

        this.prevlast = ByteBuffer.wrap(ByteUtils.subbytes(contentBodyBytes, (int) mCursor, (int) mCursor + 4)).getInt();
        mCursor += 4;

        this.prevvol = ByteBuffer.wrap(ByteUtils.subbytes(contentBodyBytes, (int) mCursor, (int) mCursor + 4)).getInt();
        mCursor += 4;

    }

    /**
     * Returns the absolute end offset, which DSO310070_RECV assigns to its cursor.
     */
    public long getPassByte() {
        return mCursor;
    }

}
