/*
 * Builds an outgoing request: the constructor fills the DSO header with fixed IDs, and the setters
 * then register string and integer parameters. Each string setter wraps its value in a
 * fixed-string JNSNumber sized to the string. It places a word holding the length plus 2 before
 * the value and a word holding 32 after it; for account, that count goes into warningFlags
 * instead. Setters pass their parameters to addParameterWithName as they run, so the order in
 * which callers invoke them is the order of those calls.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.DSO;

public class DSO910012_SEND extends DSO {

    /**
     * Despite the _SIZE suffix, each constant the constructor uses is written as a header value,
     * not as a byte length.
     */
    private static final int PROCESS_ID_SIZE = 910;
    private static final int SERVICE_ID_SIZE = 12;
    private static final int REQUEST_KEY_SIZE = 56;
    private static final int WINDOW_ID_SIZE = 5181;
    private static final int CONTROL_INDEX_SIZE = 0;

    public JNSNumber _account;
    public String account;

    public JNSNumber _subno;
    public String subno;

    public JNSNumber _passwd;
    public String passwd;

    public JNSNumber _bnkcd;
    public String bnkcd;

    public JNSNumber _ireadcount;
    public int ireadcount;

    /**
     * Process, service and window IDs are written as unsigned words and the control index as an
     * unsigned byte; setWindowID and setRequestKey can overwrite header fields afterwards.
     */
    public DSO910012_SEND() {
        this.header.processID.setJNSNumberWith(PROCESS_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        this.header.serviceID.setJNSNumberWith(SERVICE_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        this.header.windowID.setJNSNumberWith(WINDOW_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        this.header.controlIndex.setJNSNumberWith(CONTROL_INDEX_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
    }

    public String getAccount() {
        return account;
    }

    /**
     * Account gets no size parameter of its own: its length plus 2 goes into warningFlags as an
     * unsigned byte, so "12345678" gives 10, covering the 8 string bytes and the 2-byte suffix
     * word. A null argument throws NullPointerException at length() before anything is registered.
     */
    public void setAccount(String mAccount) {
        this.warningFlags.setJNSNumberWith(mAccount.length() + 2, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
        // The buffer is sized from the argument, registered, and only then filled with the string
        // value.
        _account = new JNSNumber(new byte[mAccount.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
        this.addParameterWithName("account", _account, JNSNumber.FORMAT.FM_FIXED_STRING, mAccount.length());
        this.account = mAccount;
        _account.setJNSNumberWith(this.account, JNSNumber.FORMAT.FM_FIXED_STRING);

        // A trailing 2-byte word holding 32 follows every string field in this class.
        JNSNumber _accountSizeSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        _accountSizeSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
        this.addParameterWithName("accountSizeSuffix", _accountSizeSuffix, JNSNumber.FORMAT.FM_WORD, 2);

    }

    public String getSubno() {
        return subno;
    }

    /**
     * Registers a size word, then the string, then the suffix word; for "01" the size word is 4,
     * covering the 2 string bytes plus the 2-byte suffix.
     */
    public void setSubno(String mSubno) {

        JNSNumber _subnoSize = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        _subnoSize.setJNSNumberWith(mSubno.length() + 2, JNSNumber.FORMAT.FM_WORD);
        this.addParameterWithName("subnoSize", _subnoSize, JNSNumber.FORMAT.FM_WORD, 2);

        _subno = new JNSNumber(new byte[mSubno.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
        this.addParameterWithName("subno", _subno, JNSNumber.FORMAT.FM_FIXED_STRING, mSubno.length());
        this.subno = mSubno;
        _subno.setJNSNumberWith(this.subno, JNSNumber.FORMAT.FM_FIXED_STRING);

        JNSNumber _subnoSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        _subnoSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
        this.addParameterWithName("subnoSuffix", _subnoSuffix, JNSNumber.FORMAT.FM_WORD, 2);

    }

    public String getPasswd() {
        return passwd;
    }

    /**
     * Same size, string and suffix layout as setSubno, applied to the password string.
     */
    public void setPasswd(String mPasswd) {

        JNSNumber _passwdSize = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        _passwdSize.setJNSNumberWith(mPasswd.length() + 2, JNSNumber.FORMAT.FM_WORD);
        this.addParameterWithName("passwdSize", _passwdSize, JNSNumber.FORMAT.FM_WORD, 2);

        _passwd = new JNSNumber(new byte[mPasswd.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
        this.addParameterWithName("passwd", _passwd, JNSNumber.FORMAT.FM_FIXED_STRING, mPasswd.length());
        this.passwd = mPasswd;
        _passwd.setJNSNumberWith(this.passwd, JNSNumber.FORMAT.FM_FIXED_STRING);

        JNSNumber _passwdSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        _passwdSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
        this.addParameterWithName("passwdSuffix", _passwdSuffix, JNSNumber.FORMAT.FM_WORD, 2);

    }

    public String getBnkcd() {
        return bnkcd;
    }

    /**
     * Same size, string and suffix layout as setSubno, applied to the bank code.
     */
    public void setBnkcd(String mBnkcd) {
        JNSNumber _bnkcdSize = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        _bnkcdSize.setJNSNumberWith(mBnkcd.length() + 2, JNSNumber.FORMAT.FM_WORD);
        this.addParameterWithName("bnkcdSize", _bnkcdSize, JNSNumber.FORMAT.FM_WORD, 2);

        _bnkcd = new JNSNumber(new byte[mBnkcd.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
        this.addParameterWithName("bnkcd", _bnkcd, JNSNumber.FORMAT.FM_FIXED_STRING, mBnkcd.length());
        this.bnkcd = mBnkcd;
        _bnkcd.setJNSNumberWith(this.bnkcd, JNSNumber.FORMAT.FM_FIXED_STRING);

        JNSNumber _bnkcdSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        _bnkcdSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
        this.addParameterWithName("bnkcdSuffix", _bnkcdSuffix, JNSNumber.FORMAT.FM_WORD, 2);

    }

    public int getIreadcount() {
        return ireadcount;
    }

    /**
     * The integer is encoded as a 4-byte FM_LONG with no size word or suffix word, unlike the
     * string fields.
     */
    public void setIreadcount(int mIreadcount) {
        this.ireadcount = mIreadcount;
        JNSNumber _ireadcount = new JNSNumber(new byte[4], JNSNumber.FORMAT.FM_LONG);
        _ireadcount.setJNSNumberWith(mIreadcount, JNSNumber.FORMAT.FM_LONG);
        this.addParameterWithName("ireadcount", _ireadcount, JNSNumber.FORMAT.FM_LONG, 4);

    }

    /**
     * Writes the header request key as an unsigned word; the constructor does not set this field.
     */
    public void setRequestKey(int request) {
        this.header.requestKey.setJNSNumberWith(request, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
    }

    /**
     * Replaces the window ID that the constructor set from WINDOW_ID_SIZE.
     */
    public void setWindowID(int mWindowID) {
        this.header.windowID.setJNSNumberWith(mWindowID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
    }
}
