/*
 * Builds an outgoing request whose constructor fixes the header to process 401, service 5, window
 * 5179 and control index 0, then lets the caller add body fields one setter at a time. Each setter
 * creates fresh JNSNumber objects, registers them through addParameterWithName and then writes the
 * value into them. Each of the three string setters first registers a 2-byte unsigned length word
 * holding 2 plus the string length, then the fixed-width string itself, and ends with a call to
 * setErrorCode.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.DSO;

public class DSO401005_SEND extends DSO {

    private static final int PROCESS_ID_SIZE = 401;
    private static final int SERVICE_ID_SIZE = 5;
    private static final int WINDOW_ID_SIZE = 5179;
    private static final int CONTROL_INDEX_SIZE = 0;
    private static final int MARKETTYPE_SIZE = 2;

    /**
     * Plain copies of the last values passed in; the underscored JNSNumber fields hold the
     * parameter objects last registered for them.
     */
    private int markettype;
    private String langue;
    private String htsid;
    private String status;
    private JNSNumber _markettype;
    private JNSNumber _langue;
    private JNSNumber _htsid;
    private JNSNumber _status;


    public void setMarketType(int marketType) {

        // A 2-byte unsigned word; the field is registered first and filled in afterwards on the
        // same object.
        _markettype = new JNSNumber(MARKETTYPE_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        addParameterWithName("markettype", _markettype, JNSNumber.FORMAT.FM_UNSIGNED_WORD, MARKETTYPE_SIZE);

        this.markettype = marketType;
        _markettype.setJNSNumberWith(this.markettype, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
    }

    public void setLangue(String langue) {

        // String.length() counts chars and sizes both the prefix and the fixed-width field; a null
        // langue throws NullPointerException here, before anything is registered.
        int langueSize = langue.length();

        JNSNumber _langueSize = new JNSNumber(2, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        addParameterWithName("langueSize", _langueSize, JNSNumber.FORMAT.FM_UNSIGNED_WORD, 2);
        // The prefix counts its own two bytes: "ko" gives 4, and an empty string gives 2 with a
        // zero-width field after it.
        _langueSize.setJNSNumberWith(2 + langueSize, JNSNumber.FORMAT.FM_UNSIGNED_WORD);

        _langue = new JNSNumber(langueSize, JNSNumber.FORMAT.FM_FIXED_STRING);
        addParameterWithName("langue", _langue, JNSNumber.FORMAT.FM_FIXED_STRING, langueSize);

        this.langue = langue;
        _langue.setJNSNumberWith(this.langue, JNSNumber.FORMAT.FM_FIXED_STRING);

        setErrorCode();
    }

    public void setHTSID(String htsid) {

        int htsidSize = htsid.length();

        JNSNumber _htsidSize = new JNSNumber(2, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        addParameterWithName("htsidSize", _htsidSize, JNSNumber.FORMAT.FM_UNSIGNED_WORD, 2);
        // Same prefix-then-string pattern as setLangue; for "AB12" the prefix is 6 and the field
        // is 4 wide.
        _htsidSize.setJNSNumberWith(2 + htsidSize, JNSNumber.FORMAT.FM_UNSIGNED_WORD);

        _htsid = new JNSNumber(htsidSize, JNSNumber.FORMAT.FM_FIXED_STRING);
        addParameterWithName("htsid", _htsid, JNSNumber.FORMAT.FM_FIXED_STRING, htsidSize);

        this.htsid = htsid;
        _htsid.setJNSNumberWith(this.htsid, JNSNumber.FORMAT.FM_FIXED_STRING);

        setErrorCode();
    }

    public void setStatus(String status) {

        int statusSize = status.length();

        JNSNumber _statusSize = new JNSNumber(2, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        addParameterWithName("statusSize", _statusSize, JNSNumber.FORMAT.FM_UNSIGNED_WORD, 2);
        // Same pattern again: a status of length 3 gives a prefix of 5.
        _statusSize.setJNSNumberWith(2 + statusSize, JNSNumber.FORMAT.FM_UNSIGNED_WORD);

        _status = new JNSNumber(statusSize, JNSNumber.FORMAT.FM_FIXED_STRING);
        addParameterWithName("status", _status, JNSNumber.FORMAT.FM_FIXED_STRING, statusSize);

        this.status = status;
        _status.setJNSNumberWith(this.status, JNSNumber.FORMAT.FM_FIXED_STRING);

        setErrorCode();
    }

    /**
     * Only the header is set here; no body parameter exists until a setter is called.
     */
    public DSO401005_SEND() {
        super();
        header.processID.setJNSNumberWith(PROCESS_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        header.serviceID.setJNSNumberWith(SERVICE_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        header.windowID.setJNSNumberWith(WINDOW_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        header.controlIndex.setJNSNumberWith(CONTROL_INDEX_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
    }
}
