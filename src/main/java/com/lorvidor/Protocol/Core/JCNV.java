/*
 * Base for messages whose body begins with a one-byte typeID followed by a one-byte errorCode;
 * subclasses read or write their own fields after these two.
 */
package com.lorvidor.Protocol.Core;

import com.lorvidor.Protocol.Base.JNSNumber;

import java.io.UnsupportedEncodingException;

public class JCNV extends JPacket {

    public static final String typeID_JCNV_Name = "typeID_JCNV";
    public static final String errorCode_JCNV_Name = "errorCode_JCNV";

    public JNSNumber typeID;

    public JNSNumber errorCode;

    public String errorMessage ;

    public JCNV() {

        this.initPacketHeader();
        // init typeID
        this.typeID =  new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_UNSIGNED_BYTE);

        // init errorCode
        this.errorCode =  new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_UNSIGNED_BYTE);

        this.addParameterWithName(JCNV.typeID_JCNV_Name, this.typeID , JNSNumber.FORMAT.FM_UNSIGNED_BYTE,     1);
        this.addParameterWithName(JCNV.errorCode_JCNV_Name, this.errorCode, JNSNumber.FORMAT.FM_UNSIGNED_BYTE, 1);

    }

    @Override
    public byte[] build() throws UnsupportedEncodingException {
        return super.build();
    }

    @Override
    public void decoding(byte[] originalBuffer) {

        super.decoding(originalBuffer);

        // Each read uses the cursor and then advances it. If the cursor is at n, typeID comes from
        // n and errorCode from n+1, leaving the cursor at n+2 for the subclass decoding that
        // follows.
        this.typeID.setJNSNumberWith(originalBuffer[(int) this.cursor++], JNSNumber.FORMAT.FM_UNSIGNED_BYTE);

        this.errorCode.setJNSNumberWith(originalBuffer[(int) this.cursor++], JNSNumber.FORMAT.FM_UNSIGNED_BYTE);

    }

}
