/*
 * Builds a request packet for process 920, service 10. The constructor fills the header, and the
 * field setters append named parameters through addParameterWithName as they run. Most string
 * setters append three parameters: a 2-byte length word equal to the string length plus 2, the
 * text as a fixed-width field, and a 2-byte word holding 32. setSvctype instead writes its length
 * into warningFlags, and setIreadcount appends one 4-byte value. Getters return the plain Java
 * fields, which each setter stores next to its wire form.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Base.JNSNumber.FORMAT;
import com.lorvidor.Protocol.Core.DSO;

public class DSO920010_SEND extends DSO{
    /**
     * These constants are header values, not byte sizes: process 920, service 10, default window
     * 5181, control index 0.
     */
    private static final int PROCESS_ID_SIZE = 920;
    private static final int SERVICE_ID_SIZE = 10;
    private static final int REQUEST_KEY_SIZE = 56;
    private static final int WINDOW_ID_SIZE = 5181;
    private static final int CONTROL_INDEX_SIZE = 0;

    public JNSNumber _account;
    public JNSNumber _subno;
    public JNSNumber _fromtrddate;
    public JNSNumber _totrddate;
    public JNSNumber _ireadcount;
    public JNSNumber _svctype;


    public String account;
    public String subno;
    public String fromtrddate;
    public String totrddate;
    public String svctype;
    public int ireadcount;


    /*-----------------------------------------------------------*\
     기본 생성자
    \*-----------------------------------------------------------*/
    public DSO920010_SEND()
    {
        // The request key is not set here; it is written by setRequestKey. windowID can be
        // overwritten later through setWindowID.
        header.processID.setJNSNumberWith(PROCESS_ID_SIZE, FORMAT.FM_UNSIGNED_WORD);
        header.serviceID.setJNSNumberWith(SERVICE_ID_SIZE, FORMAT.FM_UNSIGNED_WORD);
        header.windowID.setJNSNumberWith(WINDOW_ID_SIZE, FORMAT.FM_UNSIGNED_WORD);
        header.controlIndex.setJNSNumberWith(CONTROL_INDEX_SIZE, FORMAT.FM_UNSIGNED_BYTE);
    }





    public String  getSvctype() {
        return svctype;
    }

    public void setSvctype(String svctype) {
        // warningFlags gets the string length plus 2, stored as one unsigned byte, so "01" gives 4
        // and only lengths up to 253 fit; a null svctype throws NullPointerException here before
        // anything is added.
        warningFlags.setJNSNumberWith(2 + svctype.length(), FORMAT.FM_UNSIGNED_BYTE);
        this._svctype = new JNSNumber(new byte[svctype.length()], FORMAT.FM_FIXED_STRING);
        // The JNSNumber is added first and its bytes are written into that same object two lines
        // later.
        addParameterWithName("svctype", this._svctype, FORMAT.FM_FIXED_STRING, svctype.length());
        this.svctype = svctype;
        this._svctype.setJNSNumberWith(this.svctype, FORMAT.FM_FIXED_STRING);
        // Trailing 2-byte word holding 32, the same suffix the other string setters append.
        JNSNumber _svctypeSuffix = new JNSNumber(new byte[2], FORMAT.FM_WORD);
        _svctypeSuffix.setJNSNumberWith(32, FORMAT.FM_WORD);
        addParameterWithName("svctypeSuffix", _svctypeSuffix, FORMAT.FM_WORD, 2);
    }


    public String  getAccount() {
        return account;
    }

    public void setAccount(String account) {
        JNSNumber _accountSize = new JNSNumber(new byte[2], FORMAT.FM_WORD);
        // The length word counts the text plus 2: for "12345678" it is 10, followed by 8 bytes of
        // text and the word 32, 12 bytes in all. The text buffer is sized by String.length(), a
        // count of chars, and a null account throws NullPointerException here before any parameter
        // is added.
        _accountSize.setJNSNumberWith(2 + account.length(), FORMAT.FM_WORD);
        addParameterWithName("accountSize", _accountSize, FORMAT.FM_WORD, 2);


        this._account = new JNSNumber(new byte[account.length()], FORMAT.FM_FIXED_STRING);
        addParameterWithName("account", this._account, FORMAT.FM_FIXED_STRING, account.length());
        this.account = account;
        this._account.setJNSNumberWith(this.account, FORMAT.FM_FIXED_STRING);
        JNSNumber _accountSizeSuffix = new JNSNumber(new byte[2], FORMAT.FM_WORD);
        _accountSizeSuffix.setJNSNumberWith(32, FORMAT.FM_WORD);
        addParameterWithName("accountSizeSuffix", _accountSizeSuffix, FORMAT.FM_WORD, 2);
    }

    public String  getSubno() {
        return subno;
    }

    public void setSubno(String subno) {
        JNSNumber _subnoSize = new JNSNumber(new byte[2], FORMAT.FM_WORD);
        // Same length, text and suffix layout as setAccount, e.g. "01" gives a length word of 4.
        _subnoSize.setJNSNumberWith(2 + subno.length(), FORMAT.FM_WORD);
        addParameterWithName("subnoSize", _subnoSize, FORMAT.FM_WORD, 2);


        this._subno = new JNSNumber(new byte[subno.length()], FORMAT.FM_FIXED_STRING);
        addParameterWithName("subno", this._subno, FORMAT.FM_FIXED_STRING, subno.length());
        this.subno = subno;
        this._subno.setJNSNumberWith(this.subno, FORMAT.FM_FIXED_STRING);
        JNSNumber _subnoSuffix = new JNSNumber(new byte[2], FORMAT.FM_WORD);
        _subnoSuffix.setJNSNumberWith(32, FORMAT.FM_WORD);
        addParameterWithName("subnoSuffix", _subnoSuffix, FORMAT.FM_WORD, 2);
    }



    public String  getFromtrddate() {
        return fromtrddate;
    }

    public void setFromtrddate(String fromtrddate) {
        JNSNumber _fromtrddateSize = new JNSNumber(new byte[2], FORMAT.FM_WORD);
        // Same three-parameter layout; an 8-character value gives a length word of 10.
        _fromtrddateSize.setJNSNumberWith(2 + fromtrddate.length(), FORMAT.FM_WORD);
        addParameterWithName("fromtrddateSize", _fromtrddateSize, FORMAT.FM_WORD, 2);


        this._fromtrddate = new JNSNumber(new byte[fromtrddate.length()], FORMAT.FM_FIXED_STRING);
        addParameterWithName("fromtrddate", this._fromtrddate, FORMAT.FM_FIXED_STRING, fromtrddate.length());
        this.fromtrddate = fromtrddate;
        this._fromtrddate.setJNSNumberWith(this.fromtrddate, FORMAT.FM_FIXED_STRING);
        JNSNumber _fromtrddateSuffix = new JNSNumber(new byte[2], FORMAT.FM_WORD);
        _fromtrddateSuffix.setJNSNumberWith(32, FORMAT.FM_WORD);
        addParameterWithName("fromtrddateSuffix", _fromtrddateSuffix, FORMAT.FM_WORD, 2);
    }
    public String  getTotrddate() {
        return totrddate;
    }

    public void setTotrddate(String totrddate) {
        JNSNumber _totrddateSize = new JNSNumber(new byte[2], FORMAT.FM_WORD);
        // Same three-parameter layout as setFromtrddate.
        _totrddateSize.setJNSNumberWith(2 + totrddate.length(), FORMAT.FM_WORD);
        addParameterWithName("totrddateSize", _totrddateSize, FORMAT.FM_WORD, 2);


        this._totrddate = new JNSNumber(new byte[totrddate.length()], FORMAT.FM_FIXED_STRING);
        addParameterWithName("totrddate", this._totrddate, FORMAT.FM_FIXED_STRING, totrddate.length());
        this.totrddate = totrddate;
        this._totrddate.setJNSNumberWith(this.totrddate, FORMAT.FM_FIXED_STRING);
        JNSNumber _totrddateSuffix = new JNSNumber(new byte[2], FORMAT.FM_WORD);
        _totrddateSuffix.setJNSNumberWith(32, FORMAT.FM_WORD);
        addParameterWithName("totrddateSuffix", _totrddateSuffix, FORMAT.FM_WORD, 2);
    }


    public int  getIreadcount() {
        return ireadcount;
    }

    public void setIreadcount(int ireadcnt) {
        this.ireadcount = ireadcnt;
        // Sent as a 4-byte FM_LONG with no length word or suffix; the int is kept in ireadcount
        // for the getter.
        JNSNumber _ireadcount = new JNSNumber(new byte[4], FORMAT.FM_LONG);
        _ireadcount.setJNSNumberWith(ireadcnt, FORMAT.FM_LONG);
        addParameterWithName("ireadcount", _ireadcount, FORMAT.FM_LONG, 4);
    }



    public void setRequestKey(int request)
    {
        // Written as an unsigned 2-byte word into the header.
        header.requestKey.setJNSNumberWith(request, FORMAT.FM_UNSIGNED_WORD);
    }

    public void setWindowID(int mWindowID) {
        // Replaces the 5181 default set by the constructor.
        header.windowID.setJNSNumberWith(mWindowID, FORMAT.FM_UNSIGNED_WORD);
    }


}
