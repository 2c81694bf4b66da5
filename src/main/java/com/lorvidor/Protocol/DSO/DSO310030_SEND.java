/*
 * Builds the request for process 310, window 5180 and service 30 on top of the DSO310010_SEND
 * setup, with an optional four-byte unsigned cftype parameter.
 */
package com.lorvidor.Protocol.DSO;

import static com.lorvidor.Protocol.Base.JNSNumber.FORMAT.FM_UNSIGNED_LONG;

import android.text.TextUtils;

import com.lorvidor.Protocol.Base.JNSNumber;

public class DSO310030_SEND extends DSO310010_SEND {

    private static final String PARAM_CF_TYPE = "cftype";
    private static final int CF_TYPE_SIZE = 4;

    private JNSNumber _cfType;
    private String mcfType;

    @Override
    protected void setProcessService() {
        PROCESS_ID = 310;
        WINDOW_ID = 5180;
        SERVICE_ID = 30;
        super.setProcessService();
    }

    /**
     * @return the _cfType
     */
    @Override
    public String getCfType() {
        return mcfType;
    }

    /**
     * @param cfType the _cfType to set
     * */
    @Override
    public void setCfType(String cfType) {
        // Null or empty input is ignored. Otherwise the string must parse as an int, or
        // NumberFormatException is thrown after the parameter is registered and mcfType is set.
        // Each non-empty call registers the parameter again.
        if (!TextUtils.isEmpty(cfType)) {
            _cfType = new JNSNumber(new byte[CF_TYPE_SIZE], FM_UNSIGNED_LONG);
            this.addParameterWithName(PARAM_CF_TYPE, _cfType, FM_UNSIGNED_LONG, CF_TYPE_SIZE);
            mcfType = cfType;
            _cfType.setJNSNumberWith(Long.valueOf(Integer.parseInt(mcfType)), FM_UNSIGNED_LONG);
        }
    }
}
