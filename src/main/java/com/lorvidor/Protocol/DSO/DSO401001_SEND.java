/*
 * Builds the outgoing request that asks for data on a list of codes. The constructor writes fixed
 * process, service, window and control-index values into the inherited header. setIdatakey and
 * setCodelist then add named, fixed-width parameters through addParameterWithName, and
 * setRequestKey writes the header's request key. Each setter also keeps its plain value in a field
 * for the getters.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.DSO;

import java.util.ArrayList;

public class DSO401001_SEND extends DSO {

    /*
        SIZE
     */

    private static final int PROCESS_ID_SIZE = 401;
    private static final int SERVICE_ID_SIZE = 1;
    private static final int WINDOW_ID_SIZE = 5191;
    private static final int CONTROL_INDEX_SIZE = 0;
    private static final int REQUEST_KEY_SIZE = 67;
    /**
     * CODELIST_SIZE is both the byte width of each code parameter and the per-code step in the
     * size that setCodelist writes.
     */
    private static final int CODELIST_SIZE = 12;


    /*
        CONSTANT
    */
    private static final String PARAM_IDATAKEY = "idatakey";
    private static final String PARAM_CODELIST = "codelist";

    /*
        FIELD
     */
    public int idatakey;

    /*
    codelist	12 byte	String	Multiple item	Danh sách mã chứng khoán */
    private ArrayList<String> codelist=null;

    public DSO401001_SEND() {
        super();

        //khỏi tạo kích cỡ header
        header.processID.setJNSNumberWith(DSO401001_SEND.PROCESS_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        header.serviceID.setJNSNumberWith(DSO401001_SEND.SERVICE_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        header.windowID.setJNSNumberWith(DSO401001_SEND.WINDOW_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        header.controlIndex.setJNSNumberWith(DSO401001_SEND.CONTROL_INDEX_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
    }

    /*
        GET SET
     */
    public int getIdatakey() {
        return idatakey;
    }

    public void setIdatakey(int idatakey) {
        this.idatakey = idatakey;
        // The value goes into a 4-byte buffer in unsigned-long format, and the parameter is
        // registered with the same width of 4.
        JNSNumber _idatakey = new JNSNumber(new byte[4], JNSNumber.FORMAT.FM_UNSIGNED_LONG);
        _idatakey.setJNSNumberWith(idatakey, JNSNumber.FORMAT.FM_UNSIGNED_LONG);
        addParameterWithName(DSO401001_SEND.PARAM_IDATAKEY, _idatakey, JNSNumber.FORMAT.FM_UNSIGNED_LONG, 4);
    }

    public ArrayList<String> getCodelist() {
        return codelist;
    }

    public void setCodelist(ArrayList<String> codelist) {
        this.codelist = codelist;
        // The size is 12 bytes per code plus 4, so three codes give 3*12+4 = 40. A null list
        // throws NullPointerException here, after only the codelist field has been replaced.
        int size = codelist.size()*CODELIST_SIZE+4;
        this.warningFlags.setJNSNumberWith(size, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
        for (int i = 0; i < codelist.size(); i++) {
            JNSNumber _codelist = new JNSNumber(new byte[DSO401001_SEND.CODELIST_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
            _codelist.setJNSNumberWith(codelist.get(i),JNSNumber.FORMAT.FM_FIXED_STRING);
            // Each code becomes its own parameter named by its index (codelist0, codelist1 and so
            // on), held in a 12-byte fixed-string buffer.
            addParameterWithName(DSO401001_SEND.PARAM_CODELIST +i,_codelist,JNSNumber.FORMAT.FM_FIXED_STRING,DSO401001_SEND.CODELIST_SIZE);
        }
        // setErrorCode runs once, after every code parameter has been added.
        setErrorCode();
    }

    public void setRequestKey(int request){
        header.requestKey.setJNSNumberWith(request, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
    }
}
