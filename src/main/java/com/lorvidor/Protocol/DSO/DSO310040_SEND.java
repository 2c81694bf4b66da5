/*
 * Builds the request for process 310, window 5184 and service 40 on top of the DSO310010_SEND
 * setup. It adds two optional four-byte unsigned parameters, daytype and highlowtype. Each is
 * registered only when its setter receives a non-empty string, so if neither setter gets one,
 * neither parameter is registered.
 */
package com.lorvidor.Protocol.DSO;

import static com.lorvidor.Protocol.Base.JNSNumber.FORMAT.FM_UNSIGNED_LONG;

import android.text.TextUtils;

import com.lorvidor.Protocol.Base.JNSNumber;

public class DSO310040_SEND extends DSO310010_SEND {

    private static final String PARAM_DAY_TYPE = "daytype";
    private static final int DAY_TYPE_SIZE = 4;
    private static final String PARAM_HIGH_LOW_TYPE = "highlowtype";
    private static final int HIGH_LOW_TYPE_SIZE = 4;

    private JNSNumber _dayType;
    private String mDayType;
    private JNSNumber _sortType;
    private String mHighLowType;

    @Override
    protected void setProcessService() {
        PROCESS_ID = 310;
        WINDOW_ID = 5184;
        SERVICE_ID = 40;
        super.setProcessService();
    }

    /**
     * @return the _dayType
     */
    public String getDayType() {
        return mDayType;
    }

    /**
     * @param dayType the _dayType to set
     */
    public void setdayType(String dayType) {
        // Null or empty input is ignored. Otherwise the string must parse as an int, or
        // NumberFormatException is thrown after the parameter is registered and mDayType is set.
        // Calling it again registers the parameter a second time.
        if (!TextUtils.isEmpty(dayType)) {
            _dayType = new JNSNumber(new byte[DAY_TYPE_SIZE], FM_UNSIGNED_LONG);
            this.addParameterWithName(PARAM_DAY_TYPE, _dayType, FM_UNSIGNED_LONG, DAY_TYPE_SIZE);
            mDayType = dayType;
            _dayType.setJNSNumberWith(Long.valueOf(Integer.parseInt(mDayType)), FM_UNSIGNED_LONG);
        }
    }

    /**
     * @return the _sortType
     */
    public String getSortType() {
        // Returns the high-low type string, whose value _sortType carries under the highlowtype
        // name.
        return mHighLowType;
    }

    /**
     * @param highLowType the _sortType to set
     */
    public void setHighLowType(String highLowType) {
        // Follows the same rules as setdayType: non-empty input must be an int string, so "1"
        // becomes the unsigned value 1, and each such call registers highlowtype again.
        if (!TextUtils.isEmpty(highLowType)) {
            _sortType = new JNSNumber(new byte[HIGH_LOW_TYPE_SIZE], FM_UNSIGNED_LONG);
            this.addParameterWithName(PARAM_HIGH_LOW_TYPE, _sortType, FM_UNSIGNED_LONG, HIGH_LOW_TYPE_SIZE);
            mHighLowType = highLowType;
            _sortType.setJNSNumberWith(Long.valueOf(Integer.parseInt(mHighLowType)), FM_UNSIGNED_LONG);
        }
    }
}
