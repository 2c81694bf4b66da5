/*
 * Builds a DSO310050 request. It fixes the process, window and service ids, and each setter
 * registers a 4-byte unsigned-long parameter, "daytype" or "udtype", holding the numeric string it
 * is given.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;

public class DSO310050_SEND extends DSO310010_SEND {
    private static final String PARAM_DAY_TYPE = "daytype";
    private static final String PARAM_SORT_TYPE = "udtype";

    private static final int DAY_TYPE_SIZE = 4;
    private static final int UD_TYPE_SIZE = 4;

    private String mDayType;
    private String mUdType;

    private JNSNumber _dayType;
    private JNSNumber _udType;

    @Override
    protected void setProcessService() {
        // The ids are assigned before the parent's version is called, so that call sees these
        // values.
        PROCESS_ID = 310;
        WINDOW_ID = 5186;
        SERVICE_ID = 50;
        super.setProcessService();
    }


    public String getDayType() {
        return mDayType;
    }

    /**
     * The parameter is registered before the string is parsed. Input such as "abc" or null makes
     * Integer.parseInt throw NumberFormatException after registration, while "7" stores 7L. Each
     * call creates and registers a new holder.
     */
    public void setdayType(String dayType) {
        this._dayType = new JNSNumber(new byte[DAY_TYPE_SIZE], JNSNumber.FORMAT.FM_UNSIGNED_LONG);
        addParameterWithName(PARAM_DAY_TYPE, _dayType, JNSNumber.FORMAT.FM_UNSIGNED_LONG, DAY_TYPE_SIZE);
        this.mDayType = dayType;
        this._dayType.setJNSNumberWith(Long.valueOf(Integer.parseInt(mDayType)), JNSNumber.FORMAT.FM_UNSIGNED_LONG);
    }

    public String getUdType() {
        return mUdType;
    }

    /**
     * Works like setdayType, but under "udtype" with mUdType.
     */
    public void setUdType(String udType) {
            this._udType = new JNSNumber(new byte[UD_TYPE_SIZE], JNSNumber.FORMAT.FM_UNSIGNED_LONG);
            addParameterWithName(PARAM_SORT_TYPE, _udType, JNSNumber.FORMAT.FM_UNSIGNED_LONG, UD_TYPE_SIZE);
            this.mUdType = udType;
            this._udType.setJNSNumberWith(Long.valueOf(Integer.parseInt(mUdType)), JNSNumber.FORMAT.FM_UNSIGNED_LONG);
    }
}
