/*
 * Builds a request for process 302 whose service ID the caller chooses. Each setter allocates a
 * JNSNumber holder, adds it with addParameterWithName, then writes the value into it, keeping the
 * string form in a matching m-field for the getters. setShortCode also sets warningFlags from the
 * code length. setBaseDate places a word before and after the 8-byte date.
 */
package com.lorvidor.Protocol.DSO;

import android.text.TextUtils;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Base.JNSNumber.FORMAT;
import com.lorvidor.Protocol.Core.DSO;

/**
 * Goi tin gui di request dso30200x.
 */
public class DSO30200x_SEND extends DSO {
    /**
     * These are the parameter names passed to addParameterWithName; setBaseDate uses its own
     * "temp1" and "temp2" names and setStatus the literal "status".
     */
    private static final String PARAM_SHORT_CODE_TYPE = "shortcode";
    private static final String PARAM_BASE_DATE = "basedate";
    private static final String PARAM_IREAD_COUNT = "ireadcount";
    private static final String PARAM_Price_Type = "pricetype";
    /**
     * ma chung khoan.
     */
    private JNSNumber _shortCode = null;
    /**
     * Keeps the caller's string so getShortCode can return it without reading the holder back.
     */
    private String mShortCode;
    
    /**
     * base date.
     */
    private JNSNumber _baseDate = null;
    private String mBaseDate;
    
    /**
     * price type.
     */
    private JNSNumber _pricetype = null;
    private String mPricetype;
    
    /** JNSNumber IreadCount. */
    private JNSNumber _IreadCount = null;
    
    /** String IreadCount. */
    private String mIReadCount;
    
    /** JNSNumber status. */
    private JNSNumber _status = null;
    
    /**
     * Set only once setStatus receives a non-empty value.
     */
    private String status;

    
    /**  PROCESS_ID. */
    public static final int PROCESS_ID = 302;
    /**  WINDOW_ID.*/
    private static final int WINDOW_ID = 5181;
    /** CONTROL_INDEX. */
    private static final int CONTROL_INDEX = 0;
    /**  BASE_DATE_SIZE. */
    private static final int BASE_DATE_SIZE = 8;
    
    /**  STATUS_SIZE. */
    private static final int STATUS_SIZE = 4;
    
    /**  IREAD_COUNT_SIZE. */
    private static final int IREAD_COUNT_SIZE = 4;
    
    /**
     * Constructor
     * @param service  service id
     */
    public DSO30200x_SEND(int service) {
        this.header.processID.setJNSNumberWith(PROCESS_ID,
                FORMAT.FM_UNSIGNED_WORD);
        // The service ID comes from the constructor argument, so the caller picks the service
        // within process 302.
        this.header.serviceID.setJNSNumberWith(service,
                FORMAT.FM_UNSIGNED_WORD); 
        this.header.windowID.setJNSNumberWith(WINDOW_ID,
                FORMAT.FM_UNSIGNED_WORD);
        this.header.controlIndex.setJNSNumberWith(CONTROL_INDEX,
                FORMAT.FM_UNSIGNED_BYTE);
    }
    
    /**
     * @return ma chung khoan.
     */
    public String getShortCode() {
        return mShortCode;
    }
    /**
     * add short code vao info.
     * @param shortCode ma chung khoan.
     */
    public void setShortCode(String shortCode) {
        // Codes shorter than 4 characters set warningFlags to 5 and all others to 6, e.g. a
        // 3-character code gives 5 and a 4-character code gives 6. A null code throws
        // NullPointerException here before anything is added.
        if (shortCode.length() < 4) {
            this.warningFlags.setJNSNumberWith(5, FORMAT.FM_UNSIGNED_BYTE);
        } else {
            this.warningFlags.setJNSNumberWith(6, FORMAT.FM_UNSIGNED_BYTE);
        }
        
        // The holder is sized to the code's own length, so the fixed-string parameter is exactly
        // as long as the code passed in.
        this._shortCode = new JNSNumber(new byte[shortCode.length()], FORMAT.FM_FIXED_STRING);
        
        this.addParameterWithName(PARAM_SHORT_CODE_TYPE,
                this._shortCode,
                FORMAT.FM_FIXED_STRING, shortCode.length());
        mShortCode = shortCode;
        _shortCode.setJNSNumberWith(mShortCode, FORMAT.FM_FIXED_STRING);
        setErrorCode();
    }
    
    /**
     * 
     * @return base date
     */
    public String getBaseDate() {
        return mBaseDate;
        
    }
    /**
     * add base date vao info.
     * @param baseDate mBaseDate.
     */
    public void setBaseDate(String baseDate) {
        // tempo 1
        JNSNumber _temp1 = new JNSNumber(new byte[2], FORMAT.FM_UNSIGNED_WORD);
        // Each call adds three parameters in this order: temp1 holding bytes {0, 10}, the date as
        // an 8-byte fixed string, then temp2 holding bytes {0, 32}. Calling it again calls
        // addParameterWithName three more times with new holders.
        this.addParameterWithName("temp1",
                _temp1, FORMAT.FM_UNSIGNED_WORD, 2);
        _temp1.setJNSNumberWith(new byte[] {0, 10}, FORMAT.FM_UNSIGNED_WORD);
        
        // date
        this._baseDate = new JNSNumber(new byte[BASE_DATE_SIZE], FORMAT.FM_FIXED_STRING);
        this.addParameterWithName(PARAM_BASE_DATE,
                this._baseDate,
                FORMAT.FM_FIXED_STRING, BASE_DATE_SIZE);
        mBaseDate = baseDate;
        _baseDate.setJNSNumberWith(mBaseDate, FORMAT.FM_FIXED_STRING);
        
        // tempo 2
        JNSNumber _temp2 = new JNSNumber(new byte[2], FORMAT.FM_UNSIGNED_WORD);
        this.addParameterWithName("temp2",
                _temp2, FORMAT.FM_UNSIGNED_WORD, 2);
        _temp2.setJNSNumberWith(new byte[] {0, 32}, FORMAT.FM_UNSIGNED_WORD);
                
                
        
    }
    /**
     * add price type vao info.
     * @param pricetype mPricetype.
     */
    public void setPricetype(String pricetype) {
        // The price type reuses IREAD_COUNT_SIZE, so it is sent as a 4-byte unsigned long.
        this._pricetype = new JNSNumber(new byte[IREAD_COUNT_SIZE], FORMAT.FM_UNSIGNED_LONG);
        this.addParameterWithName(PARAM_Price_Type,
                this._pricetype,
                FORMAT.FM_UNSIGNED_LONG, IREAD_COUNT_SIZE);
        mPricetype = pricetype;
        // The string must parse as an int, e.g. "2" becomes 2L. Null or non-numeric text throws
        // NumberFormatException here, after the parameter has already been added.
        _pricetype.setJNSNumberWith(Long.valueOf(Integer.parseInt(mPricetype)), FORMAT.FM_UNSIGNED_LONG);
    }
    /**
     * get IReadCount.
     * @return IReadCount size 04
     */
    public String getIReadCount() {
        return mIReadCount;
    }
    
    /** Set ireadcount.
     * @param iReadCount size 04 (string so)
     */
    public void setIReadCount(String iReadCount) {

        this._IreadCount = new JNSNumber(new byte[IREAD_COUNT_SIZE], FORMAT.FM_UNSIGNED_LONG);
        this.addParameterWithName(PARAM_IREAD_COUNT,
                this._IreadCount,
                FORMAT.FM_UNSIGNED_LONG, IREAD_COUNT_SIZE);
        mIReadCount = iReadCount;
        // Parsing works as for the price type, and the holder is again added before parseInt runs,
        // so a bad string leaves it added without this value written.
        _IreadCount.setJNSNumberWith(Long.valueOf(Integer.parseInt(mIReadCount)), FORMAT.FM_UNSIGNED_LONG);
    }
    
    /** add status.
     * @param status 04 (int)
     */
    public void setStatus(String status) {
        // A null or empty status adds nothing, so this parameter is optional. Otherwise it is a
        // 4-byte unsigned long parsed from the string, e.g. "1" is written as 1.
        if (!TextUtils.isEmpty(status)) {
            // Unlike the other setters, this holder is built from the size STATUS_SIZE rather than
            // from a byte array.
            this._status = new JNSNumber(STATUS_SIZE, FORMAT.FM_UNSIGNED_LONG);
            this.addParameterWithName("status",
                    this._status,
                    FORMAT.FM_UNSIGNED_LONG, STATUS_SIZE);
            this.status = status;
            _status.setJNSNumberWith(Integer.parseInt(this.status), FORMAT.FM_UNSIGNED_LONG);
        }
        
    }
}
