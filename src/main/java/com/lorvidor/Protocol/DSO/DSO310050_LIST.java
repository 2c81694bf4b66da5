/*
 * Decodes one list record of a DSO310050 reply into String fields, adding five values to what
 * DSO310010_LIST holds: up/down rate, turnover rate, average volume, and the 250-day high and low.
 * initParam registers five four-byte fixed-string parameters under their names. decoding reads one
 * record with a cursor that starts at zero, so the caller must pass a slice that begins at the
 * record's first byte. Numbers are read in ByteBuffer's default big-endian order and kept in their
 * decimal String form, and the bytes consumed are then added to mSizeList.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Util.LogUtils;

import java.nio.ByteBuffer;

public class DSO310050_LIST extends DSO310010_LIST {
    private static final String TAG = DSO310050_LIST.class.getSimpleName();

    /**
     * Widths in bytes of the five extra values. decoding advances the cursor by these same
     * constants, so changing one moves both the registered parameter size and the read offset of
     * every later field.
     */
    private static final int UD_RATE_SIZE = 4;
    private static final int TURN_OVER_RATE_SIZE = 4;
    private static final int AVG_VOL_SIZE = 4;
    private static final int HIGH_250_SIZE = 4; //Highest Value in 250 Day
    private static final int LOW_250_SIZE = 4; //Lowest Value in 250 Day

    private String udRate;
    private String turnOverrate;
    private String avgVol;
    private String high_250;
    private String low_250;

    /**
     * Parameter holders registered in initParam. decoding fills the String fields above and does
     * not touch these.
     */
    private JNSNumber _udRate;
    private JNSNumber _turnOverrate;
    private JNSNumber _avgVol;
    private JNSNumber _high_250;
    private JNSNumber _low_250;

    /**
     * Builds each holder on a boxed Byte array of its width and registers it in this order:
     * udRate, turnOverrate, avgVol, high_250, low_250.
     */
    @Override
    protected void initParam() {
        _udRate = new JNSNumber(new Byte[UD_RATE_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING); //udRate, 0
        _turnOverrate = new JNSNumber(new Byte[TURN_OVER_RATE_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING); //Turn Overrate, 1
        _avgVol = new JNSNumber(new Byte[AVG_VOL_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING); //Average Volume, 2
        _high_250 = new JNSNumber(new Byte[HIGH_250_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING); //Highest Value in 250 Day 3
        _low_250 = new JNSNumber(new Byte[LOW_250_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING); //Lowest Value in 250 Day 4

        addParameterWithName("udRate", _udRate, JNSNumber.FORMAT.FM_FIXED_STRING, UD_RATE_SIZE);
        addParameterWithName("turnOverrate", _turnOverrate, JNSNumber.FORMAT.FM_FIXED_STRING, TURN_OVER_RATE_SIZE);
        addParameterWithName("avgVol", _avgVol, JNSNumber.FORMAT.FM_FIXED_STRING, AVG_VOL_SIZE);
        addParameterWithName("high_250", _high_250, JNSNumber.FORMAT.FM_FIXED_STRING, HIGH_250_SIZE);
        addParameterWithName("low_250", _low_250, JNSNumber.FORMAT.FM_FIXED_STRING, LOW_250_SIZE);
    }

    /**
     * Reads, big-endian: seq (int), a 2-byte length and the stock code, a 2-byte length and the
     * stock name, one skipped byte, last (int), one skipped byte, change (int), changeRate
     * (float), volume (int), udRate and turnOverrate (floats), then avgVol, high_250 and low_250
     * (ints). The fixed part totals 46 bytes, so a record with a 6-byte code and a 10-byte name
     * ends with cursor at 62.
     */
    @Override
    public void decoding(byte[] contentBodyBytes) {
        long cursor = 0;
        try {
            byte[] byteArr = ByteUtils.subbytes(contentBodyBytes, (int) cursor, (int) cursor + 4);
            this.seq = String.valueOf(ByteBuffer.wrap(byteArr).getInt());
            cursor += 4;
            LogUtils.logInfo(TAG, "getSeq: " + getSeq());

            // getShort gives a signed value from -32768 to 32767. The same variable is reused
            // below for the name length.
            byteArr = ByteUtils.subbytes(contentBodyBytes, (int) cursor, (int) cursor + 2);
            int stockLenght = ByteBuffer.wrap(byteArr).getShort();
            cursor += 2;
            LogUtils.logDebug(TAG, "stock code Lenght: " + stockLenght);

            // The code bytes go through the inherited _stkCode holder, and getValue is cast to
            // String. If another type comes back, the ClassCastException is wrapped by the catch
            // below.
            byte[] barr = ByteUtils.subbytes(contentBodyBytes, (int) cursor, (int) cursor + stockLenght);
            _stkCode.setJNSNumberWith(barr, JNSNumber.FORMAT.FM_FIXED_STRING);
            stkCode = (String) _stkCode.getValue();
            cursor += stockLenght;
            LogUtils.logInfo(TAG, "getStkCode: " + getStkCode());

            barr = ByteUtils.subbytes(contentBodyBytes, (int) cursor, (int) cursor + 2);
            stockLenght = ByteBuffer.wrap(barr).getShort();
            cursor += 2;
            LogUtils.logDebug(TAG, "stock name Lenght: " + stockLenght);

            barr = ByteUtils.subbytes(contentBodyBytes, (int) cursor, (int) cursor + stockLenght);
            _stkName.setJNSNumberWith(barr, JNSNumber.FORMAT.FM_FIXED_STRING);
            stkName = (String) _stkName.getValue();
            cursor += stockLenght;
            LogUtils.logInfo(TAG, "getStkName: " + getStkName());

            // The single byte before last is stepped over without being read. The same is done
            // before change.
            cursor += 1;
            byteArr = ByteUtils.subbytes(contentBodyBytes, (int) cursor, (int) cursor + 4);
            last = String.valueOf(ByteBuffer.wrap(byteArr).getInt());
            cursor += 4;
            LogUtils.logInfo(TAG, "getLast: " + getLast());

            cursor += 1;
            byteArr = ByteUtils.subbytes(contentBodyBytes, (int) cursor, (int) cursor + 4);
            change = String.valueOf(ByteBuffer.wrap(byteArr).getInt());
            cursor += 4;
            LogUtils.logInfo(TAG, "getChange: " + getChange());

            // changeRate, udRate and turnOverrate are 4-byte floats, so String.valueOf gives forms
            // such as "1.5". The int fields give plain integers such as "1200".
            byteArr = ByteUtils.subbytes(contentBodyBytes, (int) cursor, (int) cursor + 4);
            changeRate = String.valueOf(ByteBuffer.wrap(byteArr).getFloat());
            cursor += 4;
            LogUtils.logInfo(TAG, "getChangerate: " + getChangeRate());

            byteArr = ByteUtils.subbytes(contentBodyBytes, (int) cursor, (int) cursor + 4);
            volume = String.valueOf(ByteBuffer.wrap(byteArr).getInt());
            cursor += 4;
            LogUtils.logInfo(TAG, "getVolume: " + getVolume());

            byteArr = ByteUtils.subbytes(contentBodyBytes, (int) cursor, (int) cursor + UD_RATE_SIZE);
            udRate = String.valueOf(ByteBuffer.wrap(byteArr).getFloat());
            cursor += UD_RATE_SIZE;
            LogUtils.logInfo(TAG, "getUdRate: " + getUdRate());

            byteArr = ByteUtils.subbytes(contentBodyBytes, (int) cursor, (int) cursor + TURN_OVER_RATE_SIZE);
            turnOverrate = String.valueOf(ByteBuffer.wrap(byteArr).getFloat());
            cursor += TURN_OVER_RATE_SIZE;
            LogUtils.logInfo(TAG, "getTurnOverrate: " + getTurnOverrate());


            byteArr = ByteUtils.subbytes(contentBodyBytes, (int) cursor, (int) cursor + AVG_VOL_SIZE);
            avgVol = String.valueOf(ByteBuffer.wrap(byteArr).getInt());
            cursor += AVG_VOL_SIZE;
            LogUtils.logInfo(TAG, "getAvgVol: " + getAvgVol());

            byteArr = ByteUtils.subbytes(contentBodyBytes, (int) cursor, (int) cursor + HIGH_250_SIZE);
            high_250 = String.valueOf(ByteBuffer.wrap(byteArr).getInt());
            cursor += HIGH_250_SIZE;
            LogUtils.logInfo(TAG, "getHigh_250: " + getHigh_250());

            byteArr = ByteUtils.subbytes(contentBodyBytes, (int) cursor, (int) cursor + LOW_250_SIZE);
            low_250 = String.valueOf(ByteBuffer.wrap(byteArr).getInt());
            cursor += LOW_250_SIZE;
            LogUtils.logInfo(TAG, "getLow_250: " + getLow_250());

            // Adds rather than assigns the bytes consumed. mSizeList ends at 62 in the example
            // above only if it held zero before, and decoding the same object again adds once
            // more.
            mSizeList += cursor;
            LogUtils.logDebug(TAG, "size of list: " + mSizeList);

        } catch (Exception e) {
            // Any exception raised in the try, including a ClassCastException from the casts, is
            // rethrown as IllegalArgumentException with the original as its cause, so callers see
            // one exception type.
            throw new IllegalArgumentException("DSO310050 record could not be decoded", e);
        }
    }

    /**
     * Overrides the parent's accessor so that code holding the parent type gets this record's
     * decoded udRate.
     */
    @Override
    public String getUdRate() {
        return udRate;
    }

    /**
     * Setters change only the String fields. The registered JNSNumber holders keep their own
     * contents.
     */
    @Override
    public void setUdRate(String udRate) {
        this.udRate = udRate;
    }

    public String getTurnOverrate() {
        return turnOverrate;
    }

    public void setTurnOverrate(String turnOverrate) {
        this.turnOverrate = turnOverrate;
    }

    public String getAvgVol() {
        return avgVol;
    }

    public void setAvgVol(String avgVol) {
        this.avgVol = avgVol;
    }

    public String getHigh_250() {
        return high_250;
    }

    public void setHigh_250(String high_250) {
        this.high_250 = high_250;
    }

    public String getLow_250() {
        return low_250;
    }

    public void setLow_250(String low_250) {
        this.low_250 = low_250;
    }
}
