/*
 * Base for packets that carry one-byte serial, function ID, error flags and warning flags fields,
 * plus an error code that is registered only when setErrorCode is called. Subclasses set the
 * function ID through setFunctionId. build gets the body bytes from JPacket and then stores their
 * count plus 16 in the header size field. Nothing here reads statusPacket, statusClass or
 * nextKeyValue; they are plain holders for callers.
 */
package com.lorvidor.Protocol.Core;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Util.LogUtils;

import java.io.UnsupportedEncodingException;

public class DSO extends JPacket {
    public static final int SIZE = 1;
    public static final String serial_DSO_Name = "serial_DSO";
    public static final String functionID_DSO_Name = "functionID_DSO";
    public static final String errorCode_DSO_Name = "errorCode_DSO";
    public static final String errorFlags_DSO_Name = "errorFlags_DSO";
    public static final String warningFlags_DSO_Name = "warningFlags_DSO";

    public JNSNumber serial;
    public JNSNumber functionID;
    public JNSNumber errorCode;
    public JNSNumber errorFlags;
    public JNSNumber warningFlags;
    public String errorMessage;

    public JPacket statusPacket;
    public String statusClass;
    public String nextKeyValue;

    public DSO() {
        // getClass returns the runtime type, so the log names the concrete subclass being built.
        LogUtils.logInfo("JPacket", "at class: " + this.getClass().getSimpleName());
        this.initPacketHeader();
        // init sequence number
        this.serial = new JNSNumber(new byte[SIZE], JNSNumber.FORMAT.FM_UNSIGNED_BYTE);

        // init function number
        this.functionID = new JNSNumber(new byte[SIZE], JNSNumber.FORMAT.FM_UNSIGNED_BYTE);

        // init error number
        this.errorCode = new JNSNumber(new byte[SIZE], JNSNumber.FORMAT.FM_UNSIGNED_BYTE);

        // init error flag
        this.errorFlags = new JNSNumber(new byte[SIZE], JNSNumber.FORMAT.FM_UNSIGNED_BYTE);

        // init warning flag
        this.warningFlags = new JNSNumber(new byte[SIZE], JNSNumber.FORMAT.FM_UNSIGNED_BYTE);

        // The error code holder is created above but left out of this list; setErrorCode registers
        // it separately.
        this.addParameterWithName(DSO.serial_DSO_Name, this.serial, JNSNumber.FORMAT.FM_UNSIGNED_BYTE, SIZE);
        this.addParameterWithName(DSO.functionID_DSO_Name, this.functionID, JNSNumber.FORMAT.FM_UNSIGNED_BYTE, SIZE);
        this.addParameterWithName(DSO.errorFlags_DSO_Name, this.errorFlags, JNSNumber.FORMAT.FM_UNSIGNED_BYTE, SIZE);
        this.addParameterWithName(DSO.warningFlags_DSO_Name, this.warningFlags, JNSNumber.FORMAT.FM_UNSIGNED_BYTE, SIZE);
    }

    @Override
    public void setErrorCode() {
        // Registers the error code after the four constructor parameters, as a 2-byte unsigned
        // word rather than the single byte it was created with, and sets its value to 32.
        this.addParameterWithName(DSO.errorCode_DSO_Name, this.errorCode, JNSNumber.FORMAT.FM_UNSIGNED_WORD, SIZE + 1);
        this.errorCode.setJNSNumberWith(32, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
    }

    @Override
    public void setFunctionId(int ID) {
        this.functionID.setJNSNumberWith(ID, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
    }

    @Override
    public byte[] build() throws UnsupportedEncodingException {
        byte[] byteBuild = super.build();
        // The header size is the body length plus 16, for example a 6-byte body gives 22.
        this.header.size.setJNSNumberWith(byteBuild.length + 16, JNSNumber.FORMAT.FM_UNSIGNED_LONG);
        return byteBuild;
    }

    @Override
    public void decoding(byte[] originalBuffer) {
        super.decoding(originalBuffer);
    }

    public JPacket getStatusPacket() {
        return statusPacket;
    }

    public void setStatusPacket(JPacket statusPacket) {
        this.statusPacket = statusPacket;
    }
}
