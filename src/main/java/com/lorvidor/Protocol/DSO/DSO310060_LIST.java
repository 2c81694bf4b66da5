/*
 * Parses one DSO310060 list record straight out of the whole reply body, starting at an offset the
 * caller passes in, and keeps in mCursor the absolute offset just past the record. All fields are
 * filled in wire order in the constructor. Nothing is caught here, so any exception from the reads
 * propagates to the caller. DSO310060_RECV chains records by passing each one's getPassByte as the
 * start of the next.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

public class DSO310060_LIST extends JPacket {
    private String TAG = "DSO310060";

    public int seq;                        //일련번호
    public String stkcode;                        //종목코드
    public String stkName;                        //종목명    
    public TINT last;                    //현재가
    public TINT change;                    //등락폭
    public float changerate;                //등락률 
    public int volume;                    //거래량  
    public int money;                    //거래대금  
    public int offerprice;                //매도호가
    public int bidprice;                //매수호가    
    public int cumulvol;                //누적거래량    
    public float turnoverrate;            //회전율 

    /**
     * Absolute offset into the body given to the constructor, not a count of bytes read.
     */
    private long mCursor = 0;

    /**
     * Layout, all big-endian: seq (int), a 2-byte code length and the code, a 2-byte name length
     * and the name, last and change as 5-byte TINT values, changerate (float), volume, money,
     * offerprice, bidprice and cumulvol (ints), and turnoverrate (float). The fixed part is 46
     * bytes, so starting at 6 with a 6-byte code and a 10-byte name leaves mCursor at 68.
     */
    public DSO310060_LIST(byte[] contentBodyBytes, long cursor) {
        mCursor = cursor;
        byte[] byteArr = ByteUtils.subbytes(contentBodyBytes, (int) mCursor, (int) mCursor + 4);
        this.seq = ByteBuffer.wrap(byteArr).getInt();
        mCursor += 4;

        byteArr = ByteUtils.subbytes(contentBodyBytes, (int) mCursor, (int) mCursor + 2);
        // getChar reads the length as unsigned, from 0 to 65535, so it is never negative.
        int stkCodeLen = ByteBuffer.wrap(byteArr).getChar();
        mCursor += 2;
        // The holder is sized to the length just read, then filled from the body slice. getValue
        // is cast to String, and a ClassCastException propagates if another type comes back.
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

        this.money = ByteBuffer.wrap(ByteUtils.subbytes(contentBodyBytes, (int) mCursor, (int) mCursor + 4)).getInt();
        mCursor += 4;

        this.offerprice = ByteBuffer.wrap(ByteUtils.subbytes(contentBodyBytes, (int) mCursor, (int) mCursor + 4)).getInt();
        mCursor += 4;

        this.bidprice = ByteBuffer.wrap(ByteUtils.subbytes(contentBodyBytes, (int) mCursor, (int) mCursor + 4)).getInt();
        mCursor += 4;

        this.cumulvol = ByteBuffer.wrap(ByteUtils.subbytes(contentBodyBytes, (int) mCursor, (int) mCursor + 4)).getInt();
        mCursor += 4;

        this.turnoverrate = ByteBuffer.wrap(ByteUtils.subbytes(contentBodyBytes, (int) mCursor, (int) mCursor + 4)).getFloat();
        mCursor += 4;
    }

    /**
     * Returns the absolute end offset, which callers assign to their cursor rather than add to it.
     */
    public long getPassByte() {
        return mCursor;
    }

}
