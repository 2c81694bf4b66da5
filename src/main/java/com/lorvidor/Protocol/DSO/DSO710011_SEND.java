/*
 * Builds the outgoing request for process 710, service 11, carrying htsid and a seq number. The
 * constructor fixes the header IDs. setHtsid puts htsid's length plus 2 into the header
 * warningFlags and registers the text followed by a 2-byte word of 32. setSeq registers seq as a
 * 4-byte FM_LONG. The DSO base receives these parameters in the order the setters are called.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.DSO;

import static com.lorvidor.Protocol.Base.JNSNumber.FORMAT.*;

public class DSO710011_SEND extends DSO {

    private static final int PROCESS_ID_SIZE = 710;
    private static final int SERVICE_ID_SIZE = 11;
    private static final int WINDOW_ID_SIZE = 5181;
    private static final int CONTROL_INDEX_SIZE = 0;
    private static final int REQUEST_KEY_SIZE = 56;
    public JNSNumber _htsid;
    public JNSNumber _seq;
    public String htsid;
    public int seq;
    public DSO710011_SEND() {
        super();
        header.processID.setJNSNumberWith(PROCESS_ID_SIZE, FM_UNSIGNED_WORD);
        header.serviceID.setJNSNumberWith(SERVICE_ID_SIZE, FM_UNSIGNED_WORD);
        header.windowID.setJNSNumberWith(WINDOW_ID_SIZE, FM_UNSIGNED_WORD);
        header.controlIndex.setJNSNumberWith(CONTROL_INDEX_SIZE, FM_UNSIGNED_BYTE);
    }

    public String getHtsid() {
        return htsid;
    }

    public void setHtsid(String htsid) {
        // A 5-char htsid sets warningFlags to 7, the text plus its 2-byte suffix; a null htsid
        // throws NullPointerException here.
        warningFlags.setJNSNumberWith((htsid.length()+2), FM_UNSIGNED_BYTE);

        _htsid = new JNSNumber(new byte[htsid.length()], FM_FIXED_STRING);
        addParameterWithName("htsid", _htsid, FM_FIXED_STRING, htsid.length());
        this.htsid = htsid;
        _htsid.setJNSNumberWith(this.htsid, FM_FIXED_STRING);
        JNSNumber _htsidSuffix = new JNSNumber(new byte[2], FM_WORD);
        _htsidSuffix.setJNSNumberWith(32, FM_WORD);
        addParameterWithName("htsidSuffix", _htsidSuffix, FM_WORD, 2);
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
        // A new JNSNumber is registered on each call, holding seq as a 4-byte FM_LONG.
        _seq = new JNSNumber(new byte[4], FM_LONG);
        _seq.setJNSNumberWith(seq, FM_LONG);
        addParameterWithName("seq", _seq, FM_LONG, 4);
    }

    public void setRequestKey(int request) {
        // The constructor does not set the request key, so callers set it here as an unsigned
        // word.
        header.requestKey.setJNSNumberWith(request, FM_UNSIGNED_WORD);
    }

    public void setWindowID(int mWindowID) {
        // Replaces the window ID 5181 set by the constructor.
        header.windowID.setJNSNumberWith(mWindowID, FM_UNSIGNED_WORD);
    }
}
