/*
 * Builds an outgoing request with the same processID and serviceID as JCNVFFF270 but typeID 0x71,
 * carrying one 4-byte sequence number in FM_LONG format that callers set through setSeqNo before
 * encoding.
 */
package com.lorvidor.Protocol.CNV;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JCNV;

public class JCNVFFF271 extends JCNV {

    private JNSNumber _SeqNo;
    private long SeqNo;

    public static final String SeqNo_JCNVFFF271_SEND_Name = "SeqNo_JCNVFFF271_SEND" ;

    public JCNVFFF271() {

        header.processID.setJNSNumberWith(0xFFF2, JNSNumber.FORMAT.FM_UNSIGNED_WORD) ;
        header.serviceID.setJNSNumberWith(0x0, JNSNumber.FORMAT.FM_UNSIGNED_WORD) ;
        typeID.setJNSNumberWith(new byte[]{0x71},JNSNumber.FORMAT.FM_UNSIGNED_BYTE);

        this._SeqNo = new JNSNumber(new byte[4], JNSNumber.FORMAT.FM_LONG );
        this.addParameterWithName(JCNVFFF271.SeqNo_JCNVFFF271_SEND_Name, this._SeqNo, JNSNumber.FORMAT.FM_LONG,4);
    }

    public long getSeqNo() {
        return SeqNo;
    }

    /**
     * Writes to both the long field and the registered holder, so getSeqNo and the holder's value
     * stay equal.
     */
    public void setSeqNo(long seqNo) {
        SeqNo = seqNo;
        this._SeqNo.setJNSNumberWith(SeqNo, JNSNumber.FORMAT.FM_LONG);
    }

    @Override
    public void encoding() {
        super.encoding() ;
    }

}
