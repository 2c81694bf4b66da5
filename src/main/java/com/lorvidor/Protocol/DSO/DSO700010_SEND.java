/*
 * Builds an outgoing request packet on top of DSO. The constructor fixes the header's process ID
 * (700), service ID (10), window ID (5181) and control index (0). Each setter wraps its value in a
 * new JNSNumber and registers it with the base class through addParameterWithName. The strings
 * idate and keyword go out as a 2-byte length word, the string bytes, then a 2-byte word holding
 * 32. htsid has no length word and instead stores its length in warningFlags. itype and ireadcount
 * go out as 4-byte FM_LONG values, and setRequestKey and setWindowID write straight into the
 * header.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.DSO;

public class DSO700010_SEND extends DSO {

    private static final int CONTROL_INDEX_SIZE = 0;
    private static final int PROCESS_ID_SIZE = 700;
    private static final int REQUEST_KEY_SIZE = 56;
    private static final int SERVICE_ID_SIZE = 10;
    private static final int WINDOW_ID_SIZE = 5181;
    public String htsid;
    public String idate;
    public int itype;
    public String keyword;
    public int ireadcount;

    public JNSNumber _htsid;
    public JNSNumber _idate;
    public JNSNumber _itype;
    public JNSNumber _keyword;
    public JNSNumber _ireadcount;

    public DSO700010_SEND() {
        header.processID.setJNSNumberWith(PROCESS_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        header.serviceID.setJNSNumberWith(SERVICE_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        header.windowID.setJNSNumberWith(WINDOW_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        header.controlIndex.setJNSNumberWith(CONTROL_INDEX_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);

    }

    public String getHtsid() {
        return htsid;
    }

    public void setHtsid(String htsid) {
        // The count is the string length plus 2, so it also covers the 2-byte suffix word added at
        // the end of this method; an htsid of 6 characters makes warningFlags 8.
        warningFlags.setJNSNumberWith(htsid.length() + 2, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
        // The fixed-string buffer is sized from the string's length, and this same _htsid object
        // is registered before the following lines fill it with the text.
        _htsid = new JNSNumber(new byte[htsid.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
        super.addParameterWithName("htsid", _htsid, JNSNumber.FORMAT.FM_FIXED_STRING, htsid.length());
        this.htsid = htsid;
        _htsid.setJNSNumberWith(this.htsid, JNSNumber.FORMAT.FM_FIXED_STRING);
        JNSNumber _htsidSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        _htsidSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
        super.addParameterWithName("htsidSuffix", _htsidSuffix, JNSNumber.FORMAT.FM_WORD, 2);
    }

    public String getIdate() {
        return idate;
    }

    public void setIdate(String idate) {
        JNSNumber _idateSize = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        // The length word counts the string plus its 2-byte suffix, so an idate of 8 characters is
        // sent with a length of 10.
        _idateSize.setJNSNumberWith(idate.length() + 2, JNSNumber.FORMAT.FM_WORD);
        super.addParameterWithName("idateSize", _idateSize, JNSNumber.FORMAT.FM_WORD, 2);
        _idate = new JNSNumber(new byte[idate.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
        super.addParameterWithName("idate", _idate, JNSNumber.FORMAT.FM_FIXED_STRING, idate.length());
        this.idate = idate;
        _idate.setJNSNumberWith(this.idate, JNSNumber.FORMAT.FM_FIXED_STRING);
        JNSNumber _idateSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        _idateSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
        super.addParameterWithName("idateSuffix", _idateSuffix, JNSNumber.FORMAT.FM_WORD, 2);
    }

    public int getItype() {
        return itype;
    }

    public void setItype(int itype) {
        this.itype = itype;
        // The value is sent as a 4-byte FM_LONG, matching the size of 4 passed when it is
        // registered.
        _itype = new JNSNumber(new byte[4], JNSNumber.FORMAT.FM_LONG);
        _itype.setJNSNumberWith(itype, JNSNumber.FORMAT.FM_LONG);
        super.addParameterWithName("itype", _itype, JNSNumber.FORMAT.FM_LONG, 4);
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        JNSNumber _keywordSize = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        // Same layout as idate: a length word of keyword.length() + 2, the text, then the suffix
        // word 32.
        _keywordSize.setJNSNumberWith(keyword.length() + 2, JNSNumber.FORMAT.FM_WORD);
        super.addParameterWithName("keywordSize", _keywordSize, JNSNumber.FORMAT.FM_WORD, 2);
        _keyword = new JNSNumber(new byte[keyword.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
        super.addParameterWithName("keyword", _keyword, JNSNumber.FORMAT.FM_FIXED_STRING, keyword.length());
        this.keyword = keyword;
        _keyword.setJNSNumberWith(this.keyword, JNSNumber.FORMAT.FM_FIXED_STRING);
        JNSNumber _keywordSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        _keywordSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
        super.addParameterWithName("keywordSuffix", _keywordSuffix, JNSNumber.FORMAT.FM_WORD, 2);
    }

    public int getIreadcount() {
        return ireadcount;
    }

    public void setIreadcount(int ireadcount) {
        this.ireadcount = ireadcount;
        _ireadcount = new JNSNumber(new byte[4], JNSNumber.FORMAT.FM_LONG);
        _ireadcount.setJNSNumberWith(ireadcount, JNSNumber.FORMAT.FM_LONG);
        super.addParameterWithName("ireadcount", _ireadcount, JNSNumber.FORMAT.FM_LONG, 4);
    }

    public void setRequestKey(int request) {
        // The constructor does not set the request key, so callers supply it here as an unsigned
        // word.
        header.requestKey.setJNSNumberWith(request, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
    }

    public void setWindowID(int mWindowID) {
        // Overwrites the window ID 5181 that the constructor set.
        header.windowID.setJNSNumberWith(mWindowID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
    }

}
