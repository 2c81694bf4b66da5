/*
 * Builds an outgoing request whose header the constructor fixes to process 401, service 11, window
 * 5207 and control index 0, carrying an htsid and a list of groups in its body. setHtsid follows
 * the same warningFlags-plus-fixed-string pattern as DSO401010_SEND. setDSO401011_LIST embeds each
 * group's own encoded bytes as a byte-array parameter.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.DSO;

import java.util.ArrayList;

public class DSO401011_SEND extends DSO {

    private static final int PROCESS_ID_SIZE = 401;
    private static final int SERVICE_ID_SIZE = 11;
    private static final int WINDOW_ID_SIZE = 5207;
    private static final int CONTROL_INDEX_SIZE = 0;
    private static final int REQUEST_KEY_SIZE = 238;

    private static final String PARAM_HTSID = "htsid";

    public String htsid;
    public JNSNumber _htsid;

    public DSO401011_SEND() {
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
        // 2 plus the htsid length, written as an unsigned byte into warningFlags: "AB12" gives 6.
        warningFlags.setJNSNumberWith((2 + htsid.length()), JNSNumber.FORMAT.FM_UNSIGNED_BYTE);

        _htsid = new JNSNumber(new byte[htsid.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
        addParameterWithName(PARAM_HTSID, _htsid, JNSNumber.FORMAT.FM_FIXED_STRING, htsid.length());

        this.htsid = htsid;
        _htsid.setJNSNumberWith(this.htsid, JNSNumber.FORMAT.FM_FIXED_STRING);

        setErrorCode();
    }

    public void setDSO401011_LIST(ArrayList<DSO401011_LIST> groups) {
        // Unlike the string length prefixes, this word holds the number of groups, not a byte
        // size: three groups give 3.
        JNSNumber _listSize = new JNSNumber(2, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        addParameterWithName("listSize", _listSize, JNSNumber.FORMAT.FM_UNSIGNED_WORD, 2);
        _listSize.setJNSNumberWith(groups.size(), JNSNumber.FORMAT.FM_UNSIGNED_WORD);

        for (int i = 0; i < groups.size(); i++) {
            // The group builds its bytes here; a null result from getDecodeSendByte throws
            // NullPointerException at itemList.length.
            byte[] itemList = groups.get(i).getDecodeSendByte();
            JNSNumber _itemDSO401011 = new JNSNumber(itemList.length, JNSNumber.FORMAT.FM_BYTE_ARRAY);
            // Appending the index gives each group its own name, such as "itemDSO4010112" for
            // index 2.
            addParameterWithName("itemDSO401011" + i, _itemDSO401011, JNSNumber.FORMAT.FM_BYTE_ARRAY, itemList.length);
            _itemDSO401011.setJNSNumberWith(itemList, JNSNumber.FORMAT.FM_BYTE_ARRAY);
        }
    }

    public void setRequestKey(int request) {
        header.requestKey.setJNSNumberWith(request, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
    }

    /**
     * Replaces the window 5207 set in the constructor.
     */
    public void setWindowID(int mWindowID) {
        header.windowID.setJNSNumberWith(mWindowID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
    }
}
