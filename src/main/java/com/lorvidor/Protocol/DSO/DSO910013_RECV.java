package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

public class DSO910013_RECV extends JPacket {

    public String msg = "";

    public DSO910013_RECV() {
        super();
        this.initPacketHeader();
    }

    @Override
    public void decoding(byte[] data) {

        // Skips the 16-byte header and the 4-byte length. The message is a 2-byte big-endian
        // unsigned size followed by that many bytes. Any failure is logged, and msg then stays
        // "".
        this.cursor = 16;
        try {
            this.cursor += 4;   //length

            byte[] bsize = ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + 2);
            ByteBuffer buf = ByteBuffer.wrap(bsize);
            int size = buf.getChar();
            this.cursor += 2;
            JNSNumber _msg = new JNSNumber(new byte[size], JNSNumber.FORMAT.FM_FIXED_STRING);
            _msg.setJNSNumberWith(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + size), JNSNumber.FORMAT.FM_FIXED_STRING);
            msg = (String) (_msg.getValue());
            this.cursor += size;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
