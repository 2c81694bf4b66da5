/*
 * Decodes a reply whose body, after the JCNV typeID and errorCode bytes, is error text when
 * errorCode is 0x7F and otherwise a single 4-byte unsigned sequence number copied into the public
 * SeqNo.
 */
package com.lorvidor.Protocol.CNV;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JCNV;

import java.io.UnsupportedEncodingException;

public class JCNV7FF279 extends JCNV {

    private JNSNumber _SeqNo = new JNSNumber();
    public long SeqNo;


    public JCNV7FF279() {
        this.addParameterWithName("",_SeqNo , JNSNumber.FORMAT.FM_UNSIGNED_LONG,4);

    }

    @Override
    public void decoding(byte[] originalBuffer) {
        super.decoding(originalBuffer);
        if(((Byte) errorCode.getValue()).byteValue() == 0x7F){
            // error response: the rest of the buffer is the error text
            byte[] subBuffer = ByteUtils.subbytes(originalBuffer, (int) super.cursor, originalBuffer.length );
            try {
                super.errorMessage = new String(subBuffer,super.PacketStringEncoding);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }
        else{
            try {
                // Reads exactly four bytes from the cursor; any failure is printed and swallowed
                // below, leaving SeqNo at its previous value.
                _SeqNo.setJNSNumberWith(ByteUtils.subbytes(originalBuffer, (int) super.cursor, (int) super.cursor+4), JNSNumber.FORMAT.FM_UNSIGNED_LONG);
                SeqNo = (long) _SeqNo.getValue();
                super.cursor += 4;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

}
