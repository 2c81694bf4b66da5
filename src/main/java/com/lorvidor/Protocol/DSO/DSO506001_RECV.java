package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

public class DSO506001_RECV extends JPacket
{
    public String msg = "";

    public DSO506001_RECV()
    {
        super();
        initPacketHeader();
    }

    @Override
    public void decoding(byte[] decodedData)
    {
        // The message starts after the 16-byte header and 4 more bytes, with a 2-byte unsigned
        // length in front of it.
        cursor = 16;

        try {
            cursor = cursor+4;
            // message length
            byte[] msglenByte = ByteUtils.subbytes(decodedData,(int)cursor,(int)cursor+2);
            int msgInt = ByteBuffer.wrap(msglenByte).getChar();
            cursor = cursor+2;
            // Limits the length to the bytes left, so a declared 100 with 30 bytes remaining reads
            // 30. If the buffer is shorter than 22 bytes, the result is negative and the array
            // allocation throws. That exception is logged and msg stays "".
            msgInt = Math.min((int) (decodedData.length - cursor), msgInt);
            JNSNumber _icount = new JNSNumber(new byte[msgInt],JNSNumber.FORMAT.FM_FIXED_STRING);

            byte[] _msg = ByteUtils.subbytes(decodedData,(int)cursor,(int)cursor+msgInt);
            _icount.setJNSNumberWith(_msg,JNSNumber.FORMAT.FM_FIXED_STRING);
            msg = (String) _icount.getValue();

            cursor=cursor+msgInt;

        }catch(Exception e) {
            e.printStackTrace();
        }

    }



}
