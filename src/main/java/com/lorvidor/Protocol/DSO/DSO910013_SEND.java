/*
 * Assembles a request made of several DSO910013_INPUT rows. After the constructor sets the header
 * IDs, callers call setList_size, then setDSO910013_INPUT for each row, then setDataLengh.
 * setList_size registers the shared _dataSize word while it is still unset. Each input adds its
 * serialised bytes and grows datalengh, and setDataLengh writes the total into that same _dataSize
 * object. It then appends a filler sized so that datalengh, 2 bytes per row and the filler add up
 * to 20000.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.DSO;

public class DSO910013_SEND extends DSO {

    private static final int PROCESS_ID_SIZE = 910;
    private static final int SERVICE_ID_SIZE = 13;
    private static final int REQUEST_KEY_SIZE = 238;
    private static final int WINDOW_ID_SIZE = 5207;
    private static final int CONTROL_INDEX_SIZE = 0;

    public int list_size;
    public JNSNumber _list_size;

    private int datalengh = 0;

    /**
     * This one instance is registered in setList_size but only given its value in setDataLengh, so
     * setDataLengh must run after every input has been added.
     */
    JNSNumber _dataSize = new JNSNumber(2, JNSNumber.FORMAT.FM_UNSIGNED_WORD);

    public DSO910013_SEND() {
        this.header.processID.setJNSNumberWith(PROCESS_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        this.header.serviceID.setJNSNumberWith(SERVICE_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        this.header.windowID.setJNSNumberWith(WINDOW_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        this.header.controlIndex.setJNSNumberWith(CONTROL_INDEX_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
    }

    public int getList_size() {
        return list_size;
    }

    public void setList_size(int value) {

        list_size = value;
        this.warningFlags.setJNSNumberWith(0, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);

        JNSNumber _list_size = new JNSNumber(new byte[4], JNSNumber.FORMAT.FM_WORD);
        _list_size.setJNSNumberWith(value, JNSNumber.FORMAT.FM_WORD);
        this.addParameterWithName("list_size", _list_size, JNSNumber.FORMAT.FM_WORD, 4);
        // The name uses value - 1, so a list_size of 3 gives "dataSize2".
        this.addParameterWithName(("dataSize" + Integer.toString(value - 1)), _dataSize, JNSNumber.FORMAT.FM_UNSIGNED_WORD, 2);
    }

    public void setDSO910013_INPUT(DSO910013_INPUT DSO910013_input) {
        byte[] data = DSO910013_input.getDecodeSendByte();
        JNSNumber _inputDSO910013 = new JNSNumber(data.length, JNSNumber.FORMAT.FM_BYTE_ARRAY);
        _inputDSO910013.setJNSNumberWith(data, JNSNumber.FORMAT.FM_BYTE_ARRAY);
        this.addParameterWithName(("_inputDSO910013" + Integer.toString(list_size)), _inputDSO910013, JNSNumber.FORMAT.FM_BYTE_ARRAY, data.length);
        // Running byte total, read later by setDataLengh.
        datalengh += data.length;
    }

    public void setDataLengh() {
        _dataSize.setJNSNumberWith(datalengh, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        // The filler length is 20000 - datalengh - 2 * list_size, so one 300-byte row gives 19698.
        // If the rows exceed that budget, the length goes negative and new byte[] throws
        // NegativeArraySizeException.
        JNSNumber _endSuffix = new JNSNumber(new byte[20000 - datalengh - (2 * list_size)], JNSNumber.FORMAT.FM_FIXED_STRING);
        _endSuffix.setJNSNumberWith("", JNSNumber.FORMAT.FM_FIXED_STRING);
        this.addParameterWithName("endSuffix", _endSuffix, JNSNumber.FORMAT.FM_FIXED_STRING, 20000 - datalengh - (2 * list_size));
    }

    public void setRequestKey(int request) {
        this.header.requestKey.setJNSNumberWith(request, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
    }

    public void setWindowID(int mWindowID) {
        this.header.windowID.setJNSNumberWith(mWindowID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
    }
}
