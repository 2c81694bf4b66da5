/*
 * Decodes one stock record from a byte slice, extending the DSO310010_LIST record with offerPrice,
 * offerVol, bidPrice, bidVol, turnOverrate and cntdays. initParam registers six 4-byte
 * fixed-string parameters. decoding walks the slice with one cursor from offset 0, reads
 * big-endian ints and floats into String fields, and adds the bytes consumed to mSizeList. Its
 * prefix up to volume matches DSO310020_LIST byte for byte, and only the trailing fields differ.
 * Any failure is rethrown as IllegalArgumentException.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Base.JNSNumber.FORMAT;
import com.lorvidor.Util.LogUtils;

import java.nio.ByteBuffer;

public class DSO310030_LIST extends DSO310010_LIST {

    private static final String TAG = DSO310030_LIST.class.getSimpleName();
    /**
     * All six trailing fields are four bytes wide, and these constants size both the registered
     * parameters and the decoding slices.
     */
    private static final int OFFER_PRICE_SIZE = 4;
    private static final int OFFER_VOL_SIZE = 4;
    private static final int BID_PRICE_SIZE = 4;
    private static final int BID_VOL_SIZE = 4;
    private static final int TURN_OVER_RATE_SIZE = 4;
    private static final int CNT_DAYS_SIZE = 4;

    private JNSNumber _offerPrice;
    private String offerPrice;

    private JNSNumber _offerVol;
    private String offerVol;

    private JNSNumber _bidPrice;
    private String bidPrice;

    private JNSNumber _bidVol;
    private String bidVol;

    private JNSNumber _turnOverrate;
    private String turnOverrate;

    private JNSNumber _cntdays;
    private String cntdays;

    @Override
    protected void initParam() {

        // initParam is an override called by the base record, and each JNSNumber gets a 4-element
        // buffer in fixed-string format before it is registered.
        _offerPrice = new JNSNumber(new Byte[OFFER_PRICE_SIZE], FORMAT.FM_FIXED_STRING);
        _offerVol = new JNSNumber(new Byte[OFFER_VOL_SIZE], FORMAT.FM_FIXED_STRING);
        _bidPrice = new JNSNumber(new Byte[BID_PRICE_SIZE], FORMAT.FM_FIXED_STRING);
        _bidVol = new JNSNumber(new Byte[BID_VOL_SIZE], FORMAT.FM_FIXED_STRING);
        _turnOverrate = new JNSNumber(new Byte[TURN_OVER_RATE_SIZE], FORMAT.FM_FIXED_STRING);
        _cntdays = new JNSNumber(new Byte[CNT_DAYS_SIZE], FORMAT.FM_FIXED_STRING);

        // Registration order matches the order in which decoding reads the trailing fields.
        addParameterWithName("offerprice", _offerPrice, FORMAT.FM_FIXED_STRING, OFFER_PRICE_SIZE);
        addParameterWithName("offervol", _offerVol, FORMAT.FM_FIXED_STRING, OFFER_VOL_SIZE);
        addParameterWithName("bidprice", _bidPrice, FORMAT.FM_FIXED_STRING, BID_PRICE_SIZE);
        addParameterWithName("bidvol", _bidVol, FORMAT.FM_FIXED_STRING, BID_VOL_SIZE);
        addParameterWithName("turnOverrate", _turnOverrate, FORMAT.FM_FIXED_STRING, TURN_OVER_RATE_SIZE);
        addParameterWithName("cntdays", _cntdays, FORMAT.FM_FIXED_STRING, CNT_DAYS_SIZE);

    }

    @Override
    public void decoding(byte[] data) {
        // Offsets are relative to this record's slice, so seq occupies bytes 0 to 3 of data.
        long cursor =0;
        int start = (int) cursor;
        int end = (int) cursor + 4;

        try {
            //Seq
            byte[] bSEQ = ByteUtils.subbytes(data, start, end);
            // ByteBuffer reads big-endian by default, so bytes 00 00 00 07 give seq "7".
            seq = String.valueOf(ByteBuffer.wrap(bSEQ).getInt());
            cursor += 4;
            LogUtils.logInfo(TAG, "getSeq: " + getSeq());

            //stkCode
            int stkCode_length = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) cursor, (int) cursor + 2)).getShort();
            cursor += 2;
            LogUtils.logDebug(TAG, "stock code Lenght: " + stkCode_length);
            byte[] byte_stkCode = ByteUtils.subbytes(data, (int) cursor, (int)cursor + stkCode_length);
            // The code and the name go through the inherited JNSNumbers and are read back as
            // Strings, while every later field is converted directly from its slice.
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
            // changeRate and turnOverrate use getFloat, so bytes 3F C0 00 00 become "1.5".
            changeRate = String.valueOf(ByteBuffer.wrap(byte_change_rate).getFloat());
            cursor += 4;
            LogUtils.logInfo(TAG, "getChangerate: " + getChangeRate());

            //Volume
            end = (int) cursor + 4;
            byte[] byte_volume = ByteUtils.subbytes(data, (int) cursor, end);
            volume = String.valueOf(ByteBuffer.wrap(byte_volume).getInt());
            cursor += 4;
            LogUtils.logInfo(TAG, "getVolume: " + getVolume());

            //offerPrice
            end = (int) cursor + OFFER_PRICE_SIZE;
            byte[] byte_offerPrice = ByteUtils.subbytes(data, (int) cursor, end);
            // offerPrice, offerVol, bidPrice, bidVol and cntdays are signed 4-byte ints, so bytes
            // FF FF FF FF read as "-1".
            offerPrice = String.valueOf(ByteBuffer.wrap(byte_offerPrice).getInt());
            cursor += OFFER_PRICE_SIZE;
            LogUtils.logInfo(TAG, "getOfferPrice: " + getOfferPrice());

            //OfferVol
            end = (int) cursor + OFFER_VOL_SIZE;
            byte[] byte_offerVol = ByteUtils.subbytes(data, (int) cursor, end);
            offerVol = String.valueOf(ByteBuffer.wrap(byte_offerVol).getInt());
            cursor += OFFER_VOL_SIZE;
            LogUtils.logInfo(TAG, "getOfferVol: " + getOfferVol());

            //bidPrice
            end = (int) cursor + BID_PRICE_SIZE;
            byte[] byte_bidPrice = ByteUtils.subbytes(data, (int) cursor, end);
            bidPrice = String.valueOf(ByteBuffer.wrap(byte_bidPrice).getInt());
            cursor += BID_PRICE_SIZE;
            LogUtils.logInfo(TAG, "getBidPrice: " + getBidPrice());

            //bidVol
            end = (int) cursor + BID_VOL_SIZE;
            byte[] byte_bidVol = ByteUtils.subbytes(data, (int) cursor, end);
            bidVol = String.valueOf(ByteBuffer.wrap(byte_bidVol).getInt());
            cursor += BID_VOL_SIZE;
            LogUtils.logInfo(TAG, "getBidVol: " + getBidVol());

            //turnOverrate
            end = (int) cursor + TURN_OVER_RATE_SIZE;
            byte[] byte_turnOverrate = ByteUtils.subbytes(data, (int) cursor, end);
            turnOverrate = String.valueOf(ByteBuffer.wrap(byte_turnOverrate).getFloat());
            cursor += TURN_OVER_RATE_SIZE;
            LogUtils.logInfo(TAG, "getTurnOverrate: " + getTurnOverrate());

            //cntdays
            end = (int) cursor + CNT_DAYS_SIZE;
            byte[] byte_cntdays = ByteUtils.subbytes(data, (int) cursor, end);
            cntdays = String.valueOf(ByteBuffer.wrap(byte_cntdays).getInt());
            cursor += CNT_DAYS_SIZE;
            LogUtils.logInfo(TAG, "getCntdays: " + getCntdays());

            // The record spans 50 bytes plus both string lengths; a 4-byte code and an 8-byte name
            // leave the cursor at 62, and that is added to mSizeList.
            mSizeList += cursor;
            LogUtils.logDebug(TAG, "size of list: " + mSizeList);
        } catch (Exception e) {
            // Any slicing or parsing failure stops decoding here; fields set before it keep their
            // values, and the cause is attached to the rethrown exception.
            throw new IllegalArgumentException("DSO310030 record could not be decoded", e);
        }

    }


    /**
     * The accessors only hold decoded text, and the setters leave the registered JNSNumber
     * parameters untouched.
     */
    public String getOfferPrice() {
        return offerPrice;
    }

    public void setOfferPrice(String offerPrice) {
        this.offerPrice = offerPrice;
    }

    public String getOfferVol() {
        return offerVol;
    }

    public void setOfferVol(String offerVol) {
        this.offerVol = offerVol;
    }

    public String getBidPrice() {
        return bidPrice;
    }

    public void setBidPrice(String bidPrice) {
        this.bidPrice = bidPrice;
    }

    public String getBidVol() {
        return bidVol;
    }

    public void setBidVol(String bidVol) {
        this.bidVol = bidVol;
    }

    public String getCntdays() {
        return cntdays;
    }

    public void setCntdays(String cntdays) {
        this.cntdays = cntdays;
    }

    public String getTurnOverrate() {
        return turnOverrate;
    }

    public void setTurnOverrate(String turnOverrate) {
        this.turnOverrate = turnOverrate;
    }
}
