/*
 * Builds the outgoing request for process 301, service 20. The constructor writes the fixed header
 * values and adds one-byte serial and function ID parameters. The setters then pass the stock
 * code, read count and status to the packet by key.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Base.JNSNumber.FORMAT;
import com.lorvidor.Protocol.Core.JPacket;

/**
 * Goi tin gui di request DSO301020.
 */
public class DSO301020_SEND extends JPacket {

    
    /**
     * Process ID.
     */
    public static final int PROCESS_ID_SIZE     = 301;     // processId
    
    /**
     * Service ID.
     */
    public static final int SERVICE_ID_SIZE     = 20;
    
    /**
     * Window ID.
     */
    private static final int WINDOW_ID_SIZE     = 5181;    // windowId
    
    /**
     * Control Index.
     */
    private static final int CONTROL_INDEX_SIZE = 0;

    /**
     * DSO301020_SEND.
     */
    public DSO301020_SEND() {
        this.initPacketHeader();
        // The four *_SIZE constants hold the header's ID values themselves (301, 20, 5181, 0), not
        // byte lengths. The IDs go in as unsigned words and the control index as one unsigned
        // byte.
        this.header.processID.setJNSNumberWith(PROCESS_ID_SIZE,
                FORMAT.FM_UNSIGNED_WORD);
        this.header.serviceID.setJNSNumberWith(SERVICE_ID_SIZE,
                FORMAT.FM_UNSIGNED_WORD);
        this.header.windowID.setJNSNumberWith(WINDOW_ID_SIZE,
                FORMAT.FM_UNSIGNED_WORD);
        this.header.controlIndex.setJNSNumberWith(CONTROL_INDEX_SIZE,
                FORMAT.FM_UNSIGNED_BYTE);
        // Serial and functionID become the first two named parameters below, one unsigned byte
        // each, while errorCode is only allocated here.
        serial = new JNSNumber(new byte[1], FORMAT.FM_UNSIGNED_BYTE);
        functionID = new JNSNumber(new byte[1], FORMAT.FM_UNSIGNED_BYTE);
        errorCode = new JNSNumber(new byte[1], FORMAT.FM_UNSIGNED_BYTE);
        this.addParameterWithName("serial_DSO",
                this.serial,
                FORMAT.FM_UNSIGNED_BYTE, 1);
        this.addParameterWithName("functionID_DSO",
                this.functionID,
                FORMAT.FM_UNSIGNED_BYTE, 1);
    }

    /** Set ma chung khoan.
     * @param scode ma chung khoan (string)
     */
    public void setSCode(String scode) {
        // The stock code goes under the key "stkcode", the same key the 302030 and 302031 requests
        // use.
        this.setString(scode, "stkcode");
    }

    /** Set ireadcount.
     * @param iReadCount (int)
     */
    public void setIReadCount(int iReadCount) {
        this.setInt(iReadCount, "iReadCount");
    }
    
    /** Set status.
     * @param status (int)
     */
    public void setStatus(int status) {
        this.setInt(status, "status");
    }


}
