/*
 * Builds the request that pairs with DSO330010_RECV. The constructor stamps the header with
 * process 330, service 10, window 5182 and control index 0. Callers then use the setters to add
 * body parameters: markettype as an unsigned word, ireadcount as a four-byte long, and an optional
 * status. Each setter makes a new JNSNumber holder, passes it to addParameterWithName, and writes
 * the value into that same holder afterward. setRequestKey changes only the header.
 */
package com.lorvidor.Protocol.DSO;

import android.text.TextUtils;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.DSO;

public class DSO330010_SEND extends DSO{
    private static final int PROCESS_ID_SIZE = 330;
    private static final int SERVICE_ID_SIZE = 10;
    private static final int WINDOW_ID_SIZE = 5182;
    private static final int CONTROL_INDEX_SIZE = 0;

    public int markettype;
    private static final int MARKETTYPE_SIZE = 2;
    public JNSNumber _markettype;

    public int ireadcount;
    private static final int IREADCOUNT_SIZE = 4;
    public JNSNumber _ireadcount;

    private String status;
    private static final int STATUS_SIZE = 4;
    private JNSNumber _status;

    public DSO330010_SEND() {
        // These literals equal the PROCESS_ID_SIZE, SERVICE_ID_SIZE, WINDOW_ID_SIZE and
        // CONTROL_INDEX_SIZE constants, which hold header id values rather than byte sizes.
        header.processID.setJNSNumberWith(330, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        header.serviceID.setJNSNumberWith(10, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        header.windowID.setJNSNumberWith(5182, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        header.controlIndex.setJNSNumberWith(0, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
    }

    public void setMarketType(int markettype) {
        // Of the setters in this class, only this one writes warningFlags, and it sets them to 0.
        warningFlags.setJNSNumberWith(0, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);

        this.markettype = markettype;
        // A new two-byte holder is created on each call, and the field is left pointing at the
        // latest one.
        _markettype = new JNSNumber((new byte[MARKETTYPE_SIZE]), JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        addParameterWithName("markettype", _markettype, JNSNumber.FORMAT.FM_UNSIGNED_WORD,
                MARKETTYPE_SIZE);
        _markettype.setJNSNumberWith(this.markettype, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
    }

    public void setIreadCount(int ireadcount) {
        this.ireadcount = ireadcount;
        // IREADCOUNT_SIZE gives four bytes, the width FM_LONG is written with.
        _ireadcount = new JNSNumber((new byte[IREADCOUNT_SIZE]), JNSNumber.FORMAT.FM_LONG);
        addParameterWithName("ireadcount", _ireadcount, JNSNumber.FORMAT.FM_LONG,
                IREADCOUNT_SIZE);
        _ireadcount.setJNSNumberWith(this.ireadcount, JNSNumber.FORMAT.FM_LONG);
    }

    public void setRequestKey(int request) {
        header.requestKey.setJNSNumberWith(request, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
    }

    public void setStatus(String status) {
        // A null or empty status adds no parameter. Otherwise the text must parse as a decimal
        // int, such as "0" or "123". A string like "abc" makes Integer.parseInt throw after the
        // holder has already been registered.
        if (!TextUtils.isEmpty(status)) {
            // Unlike the other setters, this holder is sized by a byte count instead of being
            // given a byte array.
            _status = new JNSNumber(STATUS_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_LONG);
            addParameterWithName("status", _status, JNSNumber.FORMAT.FM_UNSIGNED_LONG,
                    STATUS_SIZE);
            this.status = status;
            _status.setJNSNumberWith(Integer.parseInt(this.status), JNSNumber.FORMAT.FM_UNSIGNED_LONG);
        }
    }
}
