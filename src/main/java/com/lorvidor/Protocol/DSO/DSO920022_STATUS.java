/*
 * Holds the status trailer of the list response. The second constructor reads a 4-byte count and
 * then a length-prefixed key string, starting at the given offset. The no-arg constructor only
 * initializes the packet header, for use with the inherited decoding.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

public class DSO920022_STATUS extends JPacket {
    private long cursor = 0;
    public int listcnt; // 조회건수
    public String nextkey; // 조회시작위치

    public DSO920022_STATUS() {
       super();
       initPacketHeader();
    }

    public DSO920022_STATUS(byte[] recv, long pos) {
        cursor = pos;
        int readBytes = 4; // 조회건수

        byte[] body = ByteUtils.subbytes(recv, (int)cursor, (int)(cursor + readBytes));
        listcnt = ByteBuffer.wrap(body).getInt();
        cursor += readBytes;

        readBytes = 2; // 조회시작위치 길이

        body = ByteUtils.subbytes(recv, (int)cursor, (int)(cursor + readBytes));
        // The length is unsigned and big-endian, from 0 to 65535. The cursor ends after the key
        // but has no getter, so the end offset is not reported to the caller.
        int len = ByteBuffer.wrap(body).getChar();
        cursor += readBytes;

        JNSNumber _nextkey = new JNSNumber(new byte[len], JNSNumber.FORMAT.FM_FIXED_STRING);
        _nextkey.setJNSNumberWith(ByteUtils.subbytes(recv, (int)cursor, (int)(cursor + len)), JNSNumber.FORMAT.FM_FIXED_STRING);
        nextkey = (String)_nextkey.getValue();
        cursor += len;
    }

    public void decoding(byte[] recv) {
       super.decoding(recv);
    }
}
