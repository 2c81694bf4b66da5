/*
 * Decodes a reply that carries one text message into msg. Reading starts at offset 16 and skips a
 * 4-byte field. It then reads a 2-byte unsigned length and takes that many bytes as a fixed
 * string.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Base.JNSNumber.FORMAT;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

public class DSO920011_RECV extends JPacket {
    public String msg = "";
    public DSO920011_RECV()
    {
        initPacketHeader();
    }

    @Override
    public void decoding(byte[] data)
    {
        cursor = 16;

        try {
            int msgSizeSize = 4;
            cursor += msgSizeSize;
            int msgSize = 2;
            int msgLength = ByteBuffer.wrap(ByteUtils.subbytes(data ,(int) cursor, (int) cursor + msgSize)).getChar();
            cursor += msgSize;
            JNSNumber _msg = new JNSNumber(new byte[msgLength], FORMAT.FM_FIXED_STRING);
            _msg.setJNSNumberWith(ByteUtils.subbytes(data, (int)cursor,  (int)(cursor + msgLength)), FORMAT.FM_FIXED_STRING);
            // If any step throws, the stack trace is printed and msg keeps its earlier value, the
            // empty string on a fresh instance.
            msg = (String)_msg.getValue();
            cursor += msgLength;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
