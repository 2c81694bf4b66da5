/*
 * Builds a request for process 930, service 14 and window 5181 whose body begins with two one-byte
 * parameters, serial and functionID. Each setter passes its value and a field name to the base
 * class's setString or setInt. The class keeps no copies of what it sends, and the parameters are
 * added in the order the setters are called.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

public class DSO930014_SEND extends JPacket {

    private static final int PROCESS_ID = 930;
    private static final int SERVICE_ID = 14;
    private static final int WINDOW_ID = 5181;
    private static final int CONTROL_INDEX = 0;

    public DSO930014_SEND() {
        super();
        initPacketHeader();

        header.processID.   setJNSNumberWith(PROCESS_ID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        header.serviceID.   setJNSNumberWith(SERVICE_ID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        header.windowID.    setJNSNumberWith(WINDOW_ID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        header.controlIndex.setJNSNumberWith(CONTROL_INDEX, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);

        // serial and functionID are inherited fields; registering them here means they are added
        // before any setter can add a parameter.
        serial = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_BYTE);
        functionID = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_BYTE);
        addParameterWithName("serial_DSO",    serial,    JNSNumber.FORMAT.FM_BYTE, 1);
        addParameterWithName("functionID_DSO",    functionID,    JNSNumber.FORMAT.FM_BYTE, 1);
    }

    public void setProctype(String proctype) {
        super.setString(proctype, "proctype");
    }

    public void setRgttype(String rgttype) {
        super.setString(rgttype, "rgttype");
    }

    public void setBasedate(String basedate) {
        super.setString(basedate, "basedate");
    }

    public void setStkcode(String stkcode) {
        super.setString(stkcode, "stkcode");
    }

    /**
     * seqno alone goes through setInt; every other setter here sends a string.
     */
    public void setSeqno(int seqno) {
        super.setInt(seqno, "seqno");
    }

    public void setAccount(String account) {
        super.setString(account, "account");
    }

    public void setSubno(String subno) {
        super.setString(subno, "subno");
    }

    public void setJobtype(String jobtype) {
        super.setString(jobtype, "jobtype");
    }

    public void setProcseqno(String procseqno) {
        super.setString(procseqno, "procseqno");
    }
}
