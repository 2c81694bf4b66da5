/*
 * Builds an outgoing request whose header the constructor fixes to process 401, service 10, window
 * 5191 and control index 0, with htsid as its only body field. setRequestKey and setWindowID
 * overwrite header fields after construction.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.DSO;

public class DSO401010_SEND extends DSO {

    private static final int PROCESS_ID_SIZE = 401;
    private static final int SERVICE_ID_SIZE = 10;
    private static final int WINDOW_ID_SIZE = 5191;
    private static final int CONTROL_INDEX_SIZE = 0;
    private static final int REQUEST_KEY_SIZE = 63;

    private static final String PARAM_HTSID = "htsid";

    public String htsid;
    public JNSNumber _htsid;

    public DSO401010_SEND() {
        super();
        header.processID.setJNSNumberWith(PROCESS_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        header.serviceID.setJNSNumberWith(SERVICE_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        header.windowID.setJNSNumberWith(WINDOW_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        header.controlIndex.setJNSNumberWith(CONTROL_INDEX_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
    }

    public String getHtsid() {
        return htsid;
    }

    public void setHtsid(String htsid) {
        // Writes 2 plus the htsid length into the inherited warningFlags as an unsigned byte,
        // rather than as a separate prefix parameter: "AB12" gives 6.
        warningFlags.setJNSNumberWith((2 + htsid.length()), JNSNumber.FORMAT.FM_UNSIGNED_BYTE);

        // Fixed-string field exactly as wide as htsid.length(); a null htsid has already thrown
        // NullPointerException on the line above.
        _htsid = new JNSNumber(new byte[htsid.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
        addParameterWithName(PARAM_HTSID, _htsid, JNSNumber.FORMAT.FM_FIXED_STRING, htsid.length());

        this.htsid = htsid;
        _htsid.setJNSNumberWith(this.htsid, JNSNumber.FORMAT.FM_FIXED_STRING);

        setErrorCode();
    }

    public void setRequestKey(int request) {
        header.requestKey.setJNSNumberWith(request, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
    }

    /**
     * Replaces the window 5191 set in the constructor.
     */
    public void setWindowID(int mWindowID) {
        header.windowID.setJNSNumberWith(mWindowID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
    }

}
