/*
 * Decodes a reply carrying a sequence number, file size and block number, each a 4-byte field read
 * with the unsigned-long format. After super.decoding reads the header, an error code of 0x7F
 * makes the rest of the buffer an error message; otherwise the three values are read in order from
 * cursor.
 */
package com.lorvidor.Protocol.CNV;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Base.JNSNumber.FORMAT;
import com.lorvidor.Protocol.Core.JCNV;

import java.io.UnsupportedEncodingException;

/**
 * response (7FF272) : SeqNo, FileSize, BlockNum
 */
public class JCNV7FF272 extends JCNV {

    public  long SeqNo;
    public long FileSize;
    public long BlockNum;


    /**
     * Each value starts at 0, and the public longs also default to 0, so both keep that value when
     * decoding takes the error branch.
     */
    private JNSNumber _SeqNo = new JNSNumber(0,FORMAT.FM_UNSIGNED_LONG);
    private JNSNumber _FileSize = new JNSNumber(0,FORMAT.FM_UNSIGNED_LONG);
    private JNSNumber _BlockNum = new JNSNumber(0,FORMAT.FM_UNSIGNED_LONG);


    public JCNV7FF272() {
        super();
        addParameterWithName("JCNV7FF272_SeqNo",_SeqNo,FORMAT.FM_UNSIGNED_LONG,4);
        addParameterWithName("JCNV7FF272_FileSize",_FileSize,FORMAT.FM_UNSIGNED_LONG,4);
        addParameterWithName("JCNV7FF272_BlockNum",_BlockNum,FORMAT.FM_UNSIGNED_LONG,4);
    }

    @Override
    public byte[] build() {
        // Only decoding is supported; build returns null.
        return null;
    }

    @Override
    public void decoding(byte[] array) {
        super.decoding(array);

        if( (byte)errorCode.getValue() == (byte)0x7F){
            byte[] errBuff = ByteUtils.subbytes(array,(int)cursor,array.length);
            try {
                errorMessage = new String(errBuff,PacketStringEncoding);
            }catch (UnsupportedEncodingException e){
                e.printStackTrace();
            }
        }else{
            // 실제 data 처리
            try {
                // The fields follow one another with no gap: SeqNo at cursor, FileSize at cursor+4
                // and BlockNum at cursor+8, which leaves cursor 12 bytes further on.
                _SeqNo.setJNSNumberWith(ByteUtils.subbytes(array,(int)cursor,(int)cursor+4),FORMAT.FM_UNSIGNED_LONG);
                SeqNo = ((long)_SeqNo.getValue());
                cursor+=4;

                _FileSize.setJNSNumberWith(ByteUtils.subbytes(array,(int)cursor,(int)cursor+4),FORMAT.FM_UNSIGNED_LONG);
                FileSize = ((long)_FileSize.getValue());
                cursor+=4;

                _BlockNum.setJNSNumberWith(ByteUtils.subbytes(array,(int)cursor,(int)cursor+4),FORMAT.FM_UNSIGNED_LONG);
                BlockNum = ((long)_BlockNum.getValue());
                cursor+=4;

            }catch (Exception e){
                // Any exception in the field reads is printed and swallowed, so fields read before
                // the failure keep their new values and the rest keep their previous ones.
                e.printStackTrace();
            }
        }

    }
}
