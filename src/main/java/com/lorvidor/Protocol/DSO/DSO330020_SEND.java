/*
 * Builds the request paired with DSO330020_RECV. The constructor stamps the header with process
 * 330, service 20, window 5180 and control index 0. setStkcode then appends the code as a string
 * parameter plus a two-byte word suffix with value 32. It also sets warningFlags to the combined
 * byte length of the two.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.DSO;

public class DSO330020_SEND extends DSO {
    private static final int PROCESS_ID_SIZE = 330;
    private static final int SERVICE_ID_SIZE = 20;
    private static final int WINDOW_ID_SIZE = 5180;
    private static final int CONTROL_INDEX_SIZE = 0;
    private static final int REQUEST_KEY_SIZE = 40;

    // 종목코드
    public String stkcode;
    private static final String PARAM_ICORE = "stkcode";
    public JNSNumber _stkcode;

    public DSO330020_SEND() {
        // The *_SIZE constants hold header id values, not byte sizes.
        header.processID.setJNSNumberWith(PROCESS_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        header.serviceID.setJNSNumberWith(SERVICE_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        header.windowID.setJNSNumberWith(WINDOW_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        header.controlIndex.setJNSNumberWith(CONTROL_INDEX_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
    }

    public String getStkcode() {
        return stkcode;
    }

    public void setStkcode(String stkcode) {
        this.stkcode = stkcode;

        // The flag is the code length plus the 2-byte suffix added below; "005930" gives 6 + 2 =
        // 8. A null stkcode throws here, after the field has already been assigned.
        warningFlags.setJNSNumberWith(stkcode.length()+2, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
        // This local shadows the public _stkcode field, which this method leaves unset.
        JNSNumber _stkcode = new JNSNumber((new byte[stkcode.length()]), JNSNumber.FORMAT.FM_STRING);
        addParameterWithName(PARAM_ICORE, _stkcode, JNSNumber.FORMAT.FM_STRING,
                stkcode.length());
        _stkcode.setJNSNumberWith(this.stkcode, JNSNumber.FORMAT.FM_STRING);

        JNSNumber stkcodeSuffix = new JNSNumber((new byte[2]), JNSNumber.FORMAT.FM_WORD);
        // The suffix is a fixed word of 32, registered after the code so it follows it.
        stkcodeSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
        addParameterWithName("stkcodeSuffix", stkcodeSuffix, JNSNumber.FORMAT.FM_WORD,
                2);
    }

    public void setRequestKey(int request) {
        header.requestKey.setJNSNumberWith(request, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
    }
}
