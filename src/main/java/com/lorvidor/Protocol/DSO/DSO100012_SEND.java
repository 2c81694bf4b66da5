/*
 * Builds the request for service 12 of process 100. The constructor fixes the header ids, and each
 * setter then adds named parameters to the packet through the DSO base class. setCodelist writes
 * one 12-byte fixed-string parameter for each code and then calls setErrorCode.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Base.JNSNumber.FORMAT;
import com.lorvidor.Protocol.Core.DSO;

import java.util.ArrayList;

//Id: 100012
public class DSO100012_SEND extends DSO {

    private final static int PROCESS_ID_SIZE = 100;
    private final static int SERVICE_ID_SIZE = 12;
    private final static int WINDOW_ID_SIZE = 5191;//0x1447
    private final static int CONTROL_INDEX_SIZE = 0;

    private final static int CODELIST_SIZE = 12;
    private final static int REQUEST_KEY_SIZE = 67;

    private final static String PARAM_IDATAKEY = "idatakey";
    private final static String PARAM_CODELIST = "codelist";

    public int idatakey;

    private ArrayList<String> codelist = null;

    public DSO100012_SEND() {
        // Process, service and window ids are unsigned 16-bit words; the control index is a single
        // unsigned byte.
        header.processID.setJNSNumberWith(PROCESS_ID_SIZE, FORMAT.FM_UNSIGNED_WORD);
        header.serviceID.setJNSNumberWith(SERVICE_ID_SIZE, FORMAT.FM_UNSIGNED_WORD);
        header.windowID.setJNSNumberWith(WINDOW_ID_SIZE, FORMAT.FM_UNSIGNED_WORD);
        header.controlIndex.setJNSNumberWith(CONTROL_INDEX_SIZE, FORMAT.FM_UNSIGNED_BYTE);
    }

    public int getIdatakey() {
        return idatakey;
    }

    public void setIdatakey(int idatakey) {
        this.idatakey = idatakey;
        // The key goes out as a 4-byte parameter named "idatakey".
        JNSNumber _idatakey = new JNSNumber(new byte[4], FORMAT.FM_UNSIGNED_LONG);
        _idatakey.setJNSNumberWith(idatakey, FORMAT.FM_UNSIGNED_LONG);
        addParameterWithName(PARAM_IDATAKEY, _idatakey, FORMAT.FM_UNSIGNED_LONG, 4);
    }


    public ArrayList<String> getCodelist() {
        return codelist;
    }

	/*
     * Set list of codes
	 */
    public void setCodelist(ArrayList<String> codelist) {
        this.codelist = codelist;
        // For example, three codes give 3 * 12 + 4 = 40, which is written into warningFlags as one
        // unsigned byte.
        int size = codelist.size() * CODELIST_SIZE + 4;
        warningFlags.setJNSNumberWith(size, FORMAT.FM_UNSIGNED_BYTE);

        for (int i = 0; i < codelist.size(); i++) {
            JNSNumber _codelist = new JNSNumber(new byte[CODELIST_SIZE], FORMAT.FM_FIXED_STRING);
            _codelist.setJNSNumberWith(codelist.get(i), FORMAT.FM_FIXED_STRING);
            // Parameter names carry the index, e.g. "codelist0", "codelist1", so each code gets
            // its own name.
            addParameterWithName(PARAM_CODELIST + i, _codelist, FORMAT.FM_FIXED_STRING, CODELIST_SIZE);
        }
        setErrorCode();
    }

    public void setRequestKey(int request) {
        // The request key is written into the header as an unsigned 16-bit word.
        header.requestKey.setJNSNumberWith(request, FORMAT.FM_UNSIGNED_WORD);
    }

}
