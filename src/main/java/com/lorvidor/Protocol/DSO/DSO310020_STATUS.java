/*
 * Decodes a status packet whose only added parameter is a 4-byte fixed string registered under the
 * name "bdate"; decoding is left entirely to JPacket.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Base.JNSNumber.FORMAT;
import com.lorvidor.Protocol.Core.JPacket;

public class DSO310020_STATUS  extends JPacket {
    private static final int  OFFSET_SIZE = 4;
    private JNSNumber _offset;
    private String offset;

    public DSO310020_STATUS() {
        super();
        initPacketHeader();

        // The parameter is backed by _offset, while the offset String is a separate field that
        // changes only through setOffset.
        _offset = new JNSNumber(new Byte[OFFSET_SIZE], FORMAT.FM_FIXED_STRING);
        addParameterWithName("bdate", _offset, FORMAT.FM_FIXED_STRING, OFFSET_SIZE);

    }

    @Override
    public void decoding(byte[] data) {
        super.decoding(data);
    }

    public String getOffset() {
        return offset;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }
}
