/*
 * Decodes a reply carrying one message string. decoding jumps the cursor to byte 16, skips four
 * bytes, reads a two-byte unsigned length and converts that many bytes through JNSNumber into msg.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Base.JNSNumber.FORMAT;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

public class DSO930012_RECV extends JPacket {

    /**
     * Starts empty, so getMsg returns "" rather than null if decoding fails before msg is
     * assigned.
     */
    public String msg = "";

    public DSO930012_RECV() {
        initPacketHeader();
    }

    public void decoding(byte[] bytes) {

        // skip the 16-byte packet header
        cursor = 16L;

        try {
            // The length prefix sits at offset 20 and the text at 22; a length of 5 reads bytes 22
            // to 26 and leaves the cursor at 27.
            cursor += 4;
            int readLenght = ByteBuffer.wrap(ByteUtils.subbytes(bytes, (int) cursor, (int) cursor + 2)).getChar();
            cursor += 2;
            JNSNumber _msg = new JNSNumber(new byte[readLenght], FORMAT.FM_FIXED_STRING);
            _msg.setJNSNumberWith(ByteUtils.subbytes(bytes, (int) cursor, (int) cursor + readLenght), FORMAT.FM_FIXED_STRING);
            this.msg = (String) _msg.getValue();
            cursor += readLenght;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @return the msg
     */
    public String getMsg() {
        return msg;
    }

    /**
     * @param msg the msg to set
     */
    public void setMsg(String msg) {
        this.msg = msg;
    }
}
