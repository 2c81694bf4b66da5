/*
 * Decodes one stock record from a byte slice, extending the DSO310010_LIST record with money,
 * turnOverrate, prevVol, prevMoney and prevTurnOverrate. initParam registers five 4-byte
 * fixed-string parameters by name. decoding walks the slice with a single cursor, reads big-endian
 * values through ByteBuffer and stores each one as a String field. At the end it adds the bytes
 * consumed to mSizeList, and DSO310020_RECV advances its own cursor by getSizeList() after each
 * record. Any failure while decoding is rethrown as IllegalArgumentException.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Base.JNSNumber.FORMAT;
import com.lorvidor.Util.LogUtils;

import java.nio.ByteBuffer;

public class DSO310020_LIST extends DSO310010_LIST {
    private static final String TAG = DSO310020_LIST.class.getSimpleName();
    /**
     * Every trailing field is four bytes wide, and the same constants size both the registered
     * parameters and the slices read in decoding.
     */
    private static final int MONEY_SIZE = 4;
    private static final int TURN_OVER_RATE_SIZE = 4;
    private static final int PREV_VOL_SIZE = 4;
    private static final int PREV_MONEY_SIZE = 4;
    private static final int PREV_TURN_OVER_RATE_SIZE = 4;

    private JNSNumber _money;
    private String money;

    private JNSNumber _turnOverrate;
    private String turnOverrate;

    private JNSNumber _prevVol;
    private String prevVol;

    private JNSNumber _prevMoney;
    private String prevMoney;

    private JNSNumber _prevTurnOverrate;
    private String prevTurnOverrate;

    @Override
    protected void initParam() {
        // initParam is an override, so the base record decides when it runs; each JNSNumber is
        // created with a 4-element buffer in fixed-string format.
        _money = new JNSNumber(new Byte[MONEY_SIZE], FORMAT.FM_FIXED_STRING);
        _turnOverrate = new JNSNumber(new Byte[TURN_OVER_RATE_SIZE], FORMAT.FM_FIXED_STRING);
        _prevVol = new JNSNumber(new Byte[PREV_VOL_SIZE], FORMAT.FM_FIXED_STRING);
        _prevMoney = new JNSNumber(new Byte[PREV_MONEY_SIZE], FORMAT.FM_FIXED_STRING);
        _prevTurnOverrate = new JNSNumber(new Byte[PREV_TURN_OVER_RATE_SIZE], FORMAT.FM_FIXED_STRING);

        // Names are registered in the same order that decoding reads the trailing fields.
        addParameterWithName("money", _money, FORMAT.FM_FIXED_STRING, MONEY_SIZE);
        addParameterWithName("turnOverrate", _turnOverrate, FORMAT.FM_FIXED_STRING, TURN_OVER_RATE_SIZE);
        addParameterWithName("prevVol", _prevVol, FORMAT.FM_FIXED_STRING, PREV_VOL_SIZE);
        addParameterWithName("prevMoney", _prevMoney, FORMAT.FM_FIXED_STRING, PREV_MONEY_SIZE);
        addParameterWithName("prevTurnOverrate", _prevTurnOverrate, FORMAT.FM_FIXED_STRING, PREV_TURN_OVER_RATE_SIZE);
    }

    @Override
    public void decoding(byte[] data) {
        // The cursor counts from the start of this record's slice, not from the whole packet, so
        // every offset below is relative to data[0].
        long cursor = 0;
        int start = (int) cursor;
        int end = (int) cursor + 4;
        try {
            //Seq
            byte[] byte_Seq = ByteUtils.subbytes(data, start, end);
            // ByteBuffer reads big-endian by default, so bytes 00 00 01 2C give seq "300".
            seq = String.valueOf(ByteBuffer.wrap(byte_Seq).getInt());
            cursor += 4;
            LogUtils.logInfo(TAG, "getSeq: " + getSeq());

            //stkCode
            int stkCode_length = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) cursor, (int) cursor + 2)).getShort();
            cursor += 2;
            LogUtils.logDebug(TAG, "stock code Lenght: " + stkCode_length);
            byte[] byte_stkCode = ByteUtils.subbytes(data, (int) cursor, (int)cursor + stkCode_length);
            // The code goes through the inherited _stkCode number and is read back as a String,
            // unlike the later fields, which are converted directly from the bytes.
            _stkCode.setJNSNumberWith(byte_stkCode, FORMAT.FM_FIXED_STRING);
            stkCode = (String) _stkCode.getValue();
            cursor+=stkCode_length;
            LogUtils.logInfo(TAG, "getStkCode: " + getStkCode());

            //stkName
            int stkName_length = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) cursor, (int) cursor + 2)).getShort();
            cursor += 2;
            LogUtils.logDebug(TAG, "stock name Lenght: " + stkName_length);
            byte[] byte_stkName = ByteUtils.subbytes(data, (int) cursor, (int) cursor + stkName_length);
            _stkName.setJNSNumberWith(byte_stkName, FORMAT.FM_FIXED_STRING);
            stkName = (String) _stkName.getValue();
            cursor+= stkName_length;
            LogUtils.logInfo(TAG, "getStkName: " + getStkName());

            // one byte skipped
            cursor += 1;

            //last
            end = (int) cursor + 4;
            byte[] byte_last = ByteUtils.subbytes(data, (int) cursor, end);
            last = String.valueOf(ByteBuffer.wrap(byte_last).getInt());
            cursor += 4;
            LogUtils.logInfo(TAG, "getLast: " + getLast());

            // one byte skipped
            cursor += 1;

            //change
            end = (int) cursor + 4;
            byte[] byte_change = ByteUtils.subbytes(data, (int) cursor, end);
            change = String.valueOf(ByteBuffer.wrap(byte_change).getInt());
            cursor += 4;
            LogUtils.logInfo(TAG, "getChange: " + getChange());

            //changeRate
            end = (int) cursor + 4;
            byte[] byte_change_rate = ByteUtils.subbytes(data, (int) cursor, end);
            // changeRate, turnOverrate and prevTurnOverrate are read as IEEE 754 floats, so bytes
            // 40 20 00 00 become "2.5"; all other numeric fields are ints.
            changeRate = String.valueOf(ByteBuffer.wrap(byte_change_rate).getFloat());
            cursor += 4;
            LogUtils.logInfo(TAG, "getChangerate: " + getChangeRate());

            //Volume
            end = (int) cursor + 4;
            byte[] byte_volume = ByteUtils.subbytes(data, (int) cursor, end);
            volume = String.valueOf(ByteBuffer.wrap(byte_volume).getInt());
            cursor += 4;
            LogUtils.logInfo(TAG, "getVolume: " + getVolume());

            // Money
            end = (int) cursor + MONEY_SIZE;
            byte[] byte_money = ByteUtils.subbytes(data, (int) cursor, end);
            money = String.valueOf(ByteBuffer.wrap(byte_money).getInt());
            cursor += MONEY_SIZE;
            LogUtils.logInfo(TAG, "getMoney: " + getMoney());

            // TurnOverrate
            end = (int) cursor + TURN_OVER_RATE_SIZE;
            byte[] byte_turnOverrate = ByteUtils.subbytes(data, (int) cursor, end);
            turnOverrate = String.valueOf(ByteBuffer.wrap(byte_turnOverrate).getFloat());
            cursor += TURN_OVER_RATE_SIZE;
            LogUtils.logInfo(TAG, "getTurnOverrate: " + getTurnOverrate());

            // prevVol
            end = (int) cursor + PREV_VOL_SIZE;
            byte[] byte_prevVol = ByteUtils.subbytes(data, (int) cursor, end);
            prevVol = String.valueOf(ByteBuffer.wrap(byte_prevVol).getInt());
            cursor += PREV_VOL_SIZE;
            LogUtils.logInfo(TAG, "getPrevVol: " + getPrevVol());

            // prevMoney
            end = (int) cursor + PREV_MONEY_SIZE;
            byte[] byte_prevMoney = ByteUtils.subbytes(data, (int) cursor, end);
            prevMoney = String.valueOf(ByteBuffer.wrap(byte_prevMoney).getInt());
            cursor += PREV_MONEY_SIZE;
            LogUtils.logInfo(TAG, "getPrevMoney: " + getPrevMoney());

            // prevTurnOverrate
            end = (int) cursor + PREV_TURN_OVER_RATE_SIZE;
            byte[] byte_prevTurnOverrate = ByteUtils.subbytes(data, (int) cursor, end);
            prevTurnOverrate = String.valueOf(ByteBuffer.wrap(byte_prevTurnOverrate).getFloat());
            cursor += PREV_TURN_OVER_RATE_SIZE;
            LogUtils.logInfo(TAG, "getPrevTurnOverrate: " + getPrevTurnOverrate());

            // The record spans 46 bytes plus both string lengths; with a 3-byte code and a 10-byte
            // name the cursor ends at 59, and that is what gets added to mSizeList.
            mSizeList += cursor;
            LogUtils.logDebug(TAG, "size of list: " + mSizeList);
        } catch (Exception e) {
            // Any failure while slicing or reading ends decoding here; fields assigned before it
            // keep their new values, and the cause is attached to the rethrown exception.
            throw new IllegalArgumentException("DSO310020 record could not be decoded", e);
        }
    }

    /**
     * The accessors only hold decoded text, and the setters leave the registered JNSNumber
     * parameters untouched.
     */
    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getTurnOverrate() {
        return turnOverrate;
    }

    public void setTurnOverrate(String turnOverrate) {
        this.turnOverrate = turnOverrate;
    }

    public String getPrevVol() {
        return prevVol;
    }

    public void setPrevVol(String prevVol) {
        this.prevVol = prevVol;
    }

    public String getPrevMoney() {
        return prevMoney;
    }

    public void setPrevMoney(String prevMoney) {
        this.prevMoney = prevMoney;
    }

    public String getPrevTurnOverrate() {
        return prevTurnOverrate;
    }

    public void setPrevTurnOverrate(String prevTurnOverrate) {
        this.prevTurnOverrate = prevTurnOverrate;
    }
}
