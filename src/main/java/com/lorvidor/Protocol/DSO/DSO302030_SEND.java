/*
 * Builds the fixed request for process 302, service 30, window 5181 and control index 0. The
 * constructor writes those header values and adds one-byte serial and function ID parameters. The
 * four setters then pass stock code, base date, price type and read count to the packet by key.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Base.JNSNumber.FORMAT;
import com.lorvidor.Protocol.Core.JPacket;

/**
 * Goi tin gui di request DSO302030.
 */
public class DSO302030_SEND extends JPacket {

    /** PROCESS_ID. */
    private static final int PROCESS_ID = 302;
    
    /**  SERVICE_ID. */
    private static final int SERVICE_ID = 30;
    /**  WINDOW_ID.*/
    private static final int WINDOW_ID = 5181;
    /** CONTROL_INDEX. */
    private static final int CONTROL_INDEX = 0;

    /**
     * Constructor
     */
    public DSO302030_SEND() {
        this.initPacketHeader();
        this.header.processID.setJNSNumberWith(PROCESS_ID,
                FORMAT.FM_UNSIGNED_WORD);
        this.header.serviceID.setJNSNumberWith(SERVICE_ID,
                FORMAT.FM_UNSIGNED_WORD); 
        this.header.windowID.setJNSNumberWith(WINDOW_ID,
                FORMAT.FM_UNSIGNED_WORD);
        this.header.controlIndex.setJNSNumberWith(CONTROL_INDEX,
                FORMAT.FM_UNSIGNED_BYTE);
            
        // Serial and functionID become the first two named parameters, one unsigned byte each;
        // errorCode is allocated but not added here.
        this.serial = new JNSNumber(new byte[1], FORMAT.FM_UNSIGNED_BYTE);
        this.functionID = new JNSNumber(new byte[1], FORMAT.FM_UNSIGNED_BYTE);
        this.errorCode = new JNSNumber(new byte[1], FORMAT.FM_UNSIGNED_BYTE);
        this.addParameterWithName("serial_DSO",
                this.serial,
                FORMAT.FM_UNSIGNED_BYTE, 1);
        this.addParameterWithName("functionID_DSO",
                this.functionID,
                FORMAT.FM_UNSIGNED_BYTE, 1);
    }
    
    /** Set stkCode.
     * @param stkCode shortcode 
     */
    public void setStkCode(String stkCode) {
        // The keys match DSO30200x_SEND's parameter names, except "stkcode", which DSO301020_SEND
        // also uses where that class uses "shortcode".
        setString(stkCode, "stkcode");
    }
    
    /** setBaseDate.
     * @param baseDate basedate 
     */
    public void setBaseDate(String baseDate) {

        this.setString(baseDate, "basedate");
    }
    
    /** setPriceType.
     * @param pricetype pricetype size 4
     */
    public void setPriceType(int pricetype) {
        // Takes an int directly, unlike DSO30200x_SEND.setPricetype, which parses a string and can
        // throw on bad input.
        this.setInt(pricetype, "pricetype");
    }
    
    /** setIreadcount.
     * @param ireadcount ireadcount size 4
     */
    public void setIreadCount(int ireadcount) {
        this.setInt(ireadcount, "ireadcount");
    }
}
