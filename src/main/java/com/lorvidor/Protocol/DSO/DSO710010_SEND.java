/*
 * Builds the outgoing request for process 710, service 10. The constructor stamps fixed header
 * IDs, and each setter keeps its plain value in a public field, wraps it in a JNSNumber and
 * registers it with the DSO base through addParameterWithName. The base therefore receives
 * parameters in the order the setters are called. String setters register the text followed by a
 * 2-byte word of 32, and all of them except setHtsid also register a 2-byte size word before it.
 * Numeric setters register one 4-byte FM_LONG.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.DSO;

import static com.lorvidor.Protocol.Base.JNSNumber.FORMAT.*;

public class DSO710010_SEND extends DSO {

    private static final int PROCESS_ID_SIZE = 710;
    private static final int SERVICE_ID_SIZE = 10;
    /**
     * Default window ID written by the constructor; setWindowID overwrites it in the header.
     */
    private static final int WINDOW_ID_SIZE = 5186;
    private static final int CONTROL_INDEX_SIZE = 0;
    /**
     * Wire forms of the setters' values; each stays null until its setter runs and is replaced by
     * a new JNSNumber on every call.
     */
    public JNSNumber _htsid;
    public JNSNumber _idate;
    public JNSNumber _scode;
    public JNSNumber _conttp;
    public JNSNumber _detltp;
    public JNSNumber _keyword;
    public JNSNumber _ireadcount;
    public String htsid;
    public String idate;
    public String scode;
    public int conttp;
    public int detltp;
    public String keyword;
    public int ireadcount;
    public DSO710010_SEND() {
        super();
        // Process, service and window IDs go out as unsigned words and the control index as an
        // unsigned byte.
        header.processID.setJNSNumberWith(PROCESS_ID_SIZE, FM_UNSIGNED_WORD);
        header.serviceID.setJNSNumberWith(SERVICE_ID_SIZE, FM_UNSIGNED_WORD);
        header.windowID.setJNSNumberWith(WINDOW_ID_SIZE, FM_UNSIGNED_WORD);
        header.controlIndex.setJNSNumberWith(CONTROL_INDEX_SIZE, FM_UNSIGNED_BYTE);
    }

    public String getHtsid() {
        return htsid;
    }

    public void setHtsid(String htsid) {
        // Unlike the other string setters, htsid's length goes into the header warningFlags rather
        // than into a size parameter, counting the text plus its 2-byte suffix: "AB12" gives 4 + 2
        // = 6. A null htsid throws NullPointerException here, before anything is registered.
        warningFlags.setJNSNumberWith((htsid.length()+2), FM_UNSIGNED_BYTE);

        // The byte array is sized by length(), and the text is written into this object only after
        // it has been registered under its name.
        _htsid = new JNSNumber(new byte[htsid.length()], FM_FIXED_STRING);
        addParameterWithName("htsid", _htsid, FM_FIXED_STRING, htsid.length());
        this.htsid = htsid;
        _htsid.setJNSNumberWith(this.htsid, FM_FIXED_STRING);
        JNSNumber _htsidSuffix = new JNSNumber(new byte[2], FM_WORD);
        // Each string parameter is followed by this 2-byte word holding 32.
        _htsidSuffix.setJNSNumberWith(32, FM_WORD);
        addParameterWithName("htsidSuffix", _htsidSuffix, FM_WORD, 2);
    }

    public String getIdate() {
        return idate;
    }

    public void setIdate(String idate) {
        JNSNumber _idateSize = new JNSNumber(new byte[2], FM_WORD);
        // The size word counts the text plus the 2-byte suffix after it, so a 6-char idate yields
        // 8.
        _idateSize.setJNSNumberWith((idate.length()+2), FM_WORD);
        addParameterWithName("idateSize", _idateSize, FM_WORD, 2);
        _idate = new JNSNumber(new byte[idate.length()], FM_FIXED_STRING);
        addParameterWithName("idate", _idate, FM_FIXED_STRING, idate.length());
        this.idate = idate;
        _idate.setJNSNumberWith(this.idate, FM_FIXED_STRING);
        JNSNumber _idateSuffix = new JNSNumber(new byte[2], FM_WORD);
        _idateSuffix.setJNSNumberWith(32, FM_WORD);
        addParameterWithName("idateSuffix", _idateSuffix, FM_WORD, 2);
    }

    public String getScode() {
        return scode;
    }

    public void setScode(String scode) {
        JNSNumber _scodeSize = new JNSNumber(new byte[2], FM_WORD);
        _scodeSize.setJNSNumberWith((scode.length()+2), FM_WORD);
        addParameterWithName("scodeSize", _scodeSize, FM_WORD, 2);
        _scode = new JNSNumber(new byte[scode.length()], FM_FIXED_STRING);
        addParameterWithName("scode", _scode, FM_FIXED_STRING, scode.length());
        this.scode = scode;
        _scode.setJNSNumberWith(this.scode, FM_FIXED_STRING);
        // Registered under the name scodeSuffix.
        JNSNumber _htsidSuffix = new JNSNumber(new byte[2], FM_WORD);
        _htsidSuffix.setJNSNumberWith(32, FM_WORD);
        addParameterWithName("scodeSuffix", _htsidSuffix, FM_WORD, 2);
    }

    public int getConttp() {
        return conttp;
    }

    public void setConttp(int conttp) {
        this.conttp = conttp;
        // Four-byte FM_LONG carrying the int; detltp and ireadcount use the same layout.
        _conttp = new JNSNumber(new byte[4], FM_LONG);
        _conttp.setJNSNumberWith(conttp, FM_LONG);
        addParameterWithName("conttp", _conttp, FM_LONG, 4);
    }

    public int getDetltp() {
        return detltp;
    }

    public void setDetltp(int detltp) {
        this.detltp = detltp;
        _detltp = new JNSNumber(new byte[4], FM_LONG);
        _detltp.setJNSNumberWith(detltp, FM_LONG);
        addParameterWithName("detltp", _detltp, FM_LONG, 4);
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        JNSNumber _keywordSize = new JNSNumber(new byte[2], FM_WORD);
        _keywordSize.setJNSNumberWith((keyword.length()+2), FM_WORD);
        addParameterWithName("keywordSize", _keywordSize, FM_WORD, 2);
        _keyword = new JNSNumber(new byte[keyword.length()], FM_FIXED_STRING);
        addParameterWithName("keyword", _keyword, FM_FIXED_STRING, keyword.length());
        this.keyword = keyword;
        _keyword.setJNSNumberWith(this.keyword, FM_FIXED_STRING);
        JNSNumber _keywordSuffix = new JNSNumber(new byte[2], FM_WORD);
        _keywordSuffix.setJNSNumberWith(32, FM_WORD);
        addParameterWithName("keywordSuffix", _keywordSuffix, FM_WORD, 2);
    }

    public int getIreadcount() {
        return ireadcount;
    }

    public void setIreadcount(int ireadcount) {
        this.ireadcount = ireadcount;
        _ireadcount = new JNSNumber(new byte[4], FM_LONG);
        _ireadcount.setJNSNumberWith(ireadcount, FM_LONG);
        addParameterWithName("ireadcount", _ireadcount, FM_LONG, 4);
    }

    public void setRequestKey(int request) {
        // Unlike the process, service and window IDs, the constructor does not set the request
        // key.
        header.requestKey.setJNSNumberWith(request, FM_UNSIGNED_WORD);
    }

    public void setWindowID(int mWindowID) {
        // Replaces the window ID 5186 set by the constructor.
        header.windowID.setJNSNumberWith(mWindowID, FM_UNSIGNED_WORD);
    }
}
