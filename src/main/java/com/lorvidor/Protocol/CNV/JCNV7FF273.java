/*
 * Decodes a reply whose body follows the typeID and errorCode bytes that JCNV reads. When
 * errorCode is 0x7F, the remaining bytes become errorMessage. Otherwise it reads three 4-byte
 * unsigned numbers in order (SeqNo, Count, Length), and every byte after them becomes Data. Each
 * value is kept both in a private JNSNumber holder and in a public field that callers read after
 * decoding.
 */
package com.lorvidor.Protocol.CNV;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JCNV;

import java.io.UnsupportedEncodingException;

public class JCNV7FF273 extends JCNV {

    private JNSNumber _SeqNo = new JNSNumber(0, JNSNumber.FORMAT.FM_UNSIGNED_LONG);
    public long SeqNo;

    private JNSNumber _Count = new JNSNumber(0, JNSNumber.FORMAT.FM_UNSIGNED_LONG);
    public long Count;

    private JNSNumber _Length = new JNSNumber(0, JNSNumber.FORMAT.FM_UNSIGNED_LONG);
    public long Length;

    private JNSNumber _Data = new JNSNumber(0, JNSNumber.FORMAT.FM_BYTE_ARRAY);
    public byte[] Data;


    public JCNV7FF273() {
        this.addParameterWithName("JCNV7FF273_SeqNo",_SeqNo , JNSNumber.FORMAT.FM_UNSIGNED_LONG,4);
        this.addParameterWithName("JCNV7FF273_Count",_Count , JNSNumber.FORMAT.FM_UNSIGNED_LONG,4);
        this.addParameterWithName("JCNV7FF273_Length",_Length , JNSNumber.FORMAT.FM_UNSIGNED_LONG,4);
        // Data is registered with length 0; decoding sizes it by whatever is left in the buffer.
        this.addParameterWithName("JCNV7FF273_Data",_Data , JNSNumber.FORMAT.FM_BYTE_ARRAY,0);

    }

    @Override
    public byte[] build() {
        return null;
    }

    @Override
    public void decoding(byte[] originalBuffer) {
        super.decoding(originalBuffer);
        // JCNV decoding has already moved the cursor past typeID and errorCode, so both branches
        // start at the first body byte.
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
                // With the body starting at offset c, SeqNo is c..c+3, Count c+4..c+7, Length
                // c+8..c+11, and Data runs from c+12 to the buffer end; Data is not limited by the
                // Length value.
                _SeqNo.setJNSNumberWith(ByteUtils.subbytes(originalBuffer, (int) super.cursor, (int) super.cursor+4), JNSNumber.FORMAT.FM_UNSIGNED_LONG);
                SeqNo = (long) _SeqNo.getValue();
                super.cursor += 4;
                _Count.setJNSNumberWith(ByteUtils.subbytes(originalBuffer, (int) super.cursor, (int) super.cursor+4), JNSNumber.FORMAT.FM_UNSIGNED_LONG);
                Count = (long) _Count.getValue();
                super.cursor += 4;
                _Length.setJNSNumberWith(ByteUtils.subbytes(originalBuffer, (int) super.cursor, (int) super.cursor+4), JNSNumber.FORMAT.FM_UNSIGNED_LONG);
                Length = (long) _Length.getValue();
                super.cursor += 4;
                _Data.setJNSNumberWith(ByteUtils.subbytes(originalBuffer, (int) super.cursor, originalBuffer.length), JNSNumber.FORMAT.FM_BYTE_ARRAY);
                Data = (byte[]) _Data.getValue();
                super.cursor += 4;

            } catch (Exception e) {
                // Any failure, such as a buffer too short for the three numbers, is printed and
                // swallowed, so fields not yet reached keep their earlier values.
                e.printStackTrace();
            }
        }

    }
}
