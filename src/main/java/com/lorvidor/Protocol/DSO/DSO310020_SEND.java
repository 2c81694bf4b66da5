/*
 * Builds the request for process 310, window 5182 and service 20 on top of DSO310010_SEND. daytype
 * and sorttype parameters are added only when their setters are called.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Base.JNSNumber.FORMAT;

public class DSO310020_SEND extends DSO310010_SEND {
    private static final int DAY_TYPE_SIZE = 4;
    private static final String PARAM_DAY_TYPE = "daytype";
    private static final String PARAM_SORT_TYPE = "sorttype";
    private static final int SORT_TYPE_SIZE = 4;

    private String mDayType, mSortType;
    private JNSNumber _dayType, _sortType;

    @Override
    protected void setProcessService() {
        // The IDs are assigned before the parent method is called, so they are already in place
        // when it runs.
        PROCESS_ID = 310;
        WINDOW_ID = 5182;
        SERVICE_ID = 20;
        super.setProcessService();
    }

    public String getDayType() {
        return mDayType;
    }

    public void setdayType(String dayType) {
        // Each call registers the daytype parameter and then stores the value; Integer.parseInt
        // turns "2" into 2L for a 4-byte unsigned field and throws NumberFormatException for text
        // like "abc".
        _dayType = new JNSNumber(new byte[DAY_TYPE_SIZE], FORMAT.FM_UNSIGNED_LONG);
        addParameterWithName(PARAM_DAY_TYPE, _dayType, FORMAT.FM_UNSIGNED_LONG, DAY_TYPE_SIZE);

        mDayType = dayType;
        _dayType.setJNSNumberWith(Long.valueOf(Integer.parseInt(mDayType)), FORMAT.FM_UNSIGNED_LONG);
    }

    public String getSortType() {
        return mSortType;
    }

    public void setSortType(String sortType) {
        // sorttype follows the same scheme as setdayType, including the parse failure on
        // non-numeric text.
        _sortType = new JNSNumber(new byte[SORT_TYPE_SIZE], FORMAT.FM_UNSIGNED_LONG);
        addParameterWithName(PARAM_SORT_TYPE, _sortType, FORMAT.FM_UNSIGNED_LONG, SORT_TYPE_SIZE);

        mSortType = sortType;
        _sortType.setJNSNumberWith(Long.valueOf(Integer.parseInt(mSortType)), FORMAT.FM_UNSIGNED_LONG);
    }
}
