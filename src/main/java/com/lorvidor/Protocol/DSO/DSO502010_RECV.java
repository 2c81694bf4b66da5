package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Base.JNSNumber.FORMAT;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

/**
 * Response decoder that reads one length-prefixed message string into msg.
 */
public class DSO502010_RECV extends JPacket {

    public int advnordno;

    public String msg = "";

    public DSO502010_RECV() {
        super();
        initPacketHeader();
    }

    @Override
    public void decoding(byte[] recvByte) {

        // Reading starts at offset 16, and the next 4 bytes are skipped.
        cursor = 16;
        // Any failure, such as a short buffer, is logged and leaves msg at its prior value.
        try {
            cursor += 4;
            // skip two more bytes when the flag at offset 19 is set
            if(recvByte[19] == (byte)1) {
                cursor += 2;
            }

            // getChar reads the two bytes big-endian as an unsigned length from 0 to 65535.
            int len = ByteBuffer.wrap(ByteUtils.subbytes(recvByte, (int)cursor, (int)cursor+2)).getChar();	// 메세지 길이
            cursor += 2;
            JNSNumber t_msg = new JNSNumber(new byte[len], FORMAT.FM_FIXED_STRING);
            t_msg.setJNSNumberWith(ByteUtils.subbytes(recvByte, (int)cursor, (int)cursor+len), FORMAT.FM_FIXED_STRING);
            msg = (String)t_msg.getValue();
            cursor += len;

        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }
}
