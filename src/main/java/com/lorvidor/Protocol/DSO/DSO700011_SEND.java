/*
 * Builds the service 11 request under process 700, with the constructor fixing the header IDs.
 * setHtsid adds the htsid text followed by a 2-byte word 32 and puts the text length plus 2 into
 * warningFlags. setSeq adds seq as a 4-byte FM_LONG. setRequestKey and setWindowID write directly
 * into the header, and setWindowID replaces the default window ID 5181.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.DSO;

public class DSO700011_SEND extends DSO {

    private static final int CONTROL_INDEX_SIZE = 0;
    private static final int PROCESS_ID_SIZE = 700;
    private static final int REQUEST_KEY_SIZE = 56;
    private static final int SERVICE_ID_SIZE = 11;
    private static final int WINDOW_ID_SIZE = 5181;
    public String htsid;
    public int seq;

    public JNSNumber _htsid;
    public JNSNumber _seq;

    public DSO700011_SEND() {
        header.processID.setJNSNumberWith(PROCESS_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        header.serviceID.setJNSNumberWith(SERVICE_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        header.windowID.setJNSNumberWith(WINDOW_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        header.controlIndex.setJNSNumberWith(CONTROL_INDEX_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);


    }

    public String getHtsid() {
        return htsid;
    }

     public void setHtsid(String htsid) {
         // The length plus 2 accounts for the 2-byte suffix word appended below; a 10-character
         // htsid gives 12.
         warningFlags.setJNSNumberWith(htsid.length() + 2, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
         _htsid = new JNSNumber(new byte[htsid.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
         super.addParameterWithName("htsid", _htsid, JNSNumber.FORMAT.FM_FIXED_STRING, htsid.length());
         this.htsid = htsid;
         _htsid.setJNSNumberWith(this.htsid, JNSNumber.FORMAT.FM_FIXED_STRING);
         JNSNumber _htsidSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
         _htsidSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
         super.addParameterWithName("htsidSuffix", _htsidSuffix, JNSNumber.FORMAT.FM_WORD, 2);
     }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
        // Each call creates and registers a new 4-byte holder.
        _seq = new JNSNumber(new byte[4], JNSNumber.FORMAT.FM_LONG);
        _seq.setJNSNumberWith(seq, JNSNumber.FORMAT.FM_LONG);
        super.addParameterWithName("seq", _seq, JNSNumber.FORMAT.FM_LONG, 4);
    }

    public void setRequestKey(int request) {
        // The constructor sets no request key, so it is supplied here as an unsigned word.
        header.requestKey.setJNSNumberWith(request, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
    }

    public void setWindowID(int mWindowID) {
        header.windowID.setJNSNumberWith(mWindowID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
    }

}
