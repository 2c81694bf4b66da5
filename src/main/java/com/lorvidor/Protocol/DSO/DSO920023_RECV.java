/*
 * Decodes a reply that carries one message: it skips a 16-byte header and a 4-byte status, reads a
 * 2-byte unsigned length, then reads that many bytes as the message string.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

public class DSO920023_RECV extends JPacket {

    /**
     * Stays empty if decoding throws before the string is assigned, because the exception is
     * printed and swallowed.
     */
    public String msg = "";

    public DSO920023_RECV() {
        super();
        initPacketHeader();
    }

    public void decoding(byte[] recv) {
        cursor = 16; // 패킷 헤더 크기
        try {
            cursor += 4; // MCI_STATUS = 4byte (패스)

            int readBytes = 2; // MSG 길이

            byte[] body = ByteUtils.subbytes(recv, (int)cursor, (int)cursor + readBytes);
            int len = ByteBuffer.wrap(body).getChar();
            cursor += readBytes;

            JNSNumber _msg = new JNSNumber(new byte[len], JNSNumber.FORMAT.FM_FIXED_STRING);
            _msg.setJNSNumberWith(ByteUtils.subbytes(recv, (int)cursor, (int)(cursor + len)), JNSNumber.FORMAT.FM_FIXED_STRING);
            msg = (String)_msg.getValue();
            cursor += len;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
