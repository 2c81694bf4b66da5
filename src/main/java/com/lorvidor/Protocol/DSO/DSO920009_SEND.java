/*
 * Builds an outgoing request for process 920, service 9; the constructor sets the header fields
 * and the setters add body parameters. setAccount and setSubno append length-dependent parameters
 * through addParameterWithName. setRequestKey and setWindowID overwrite one header field each, and
 * the window value replaces the 5181 set at construction. Every setter call invokes
 * addParameterWithName again with the same names.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.DSO;

public class DSO920009_SEND extends DSO {
    private static final int PROCESS_ID_SIZE = 920;
    private static final int SERVICE_ID_SIZE = 9;
    private static final int WINDOW_ID_SIZE = 5181;
    private static final int CONTROL_INDEX_SIZE = 0;
    private static final int REQUEST_KEY_SIZE = 56;
    public JNSNumber _account;
    public String account;
    public JNSNumber _subno;
    public String subno;

    public DSO920009_SEND() {
        super();
        this.header.processID.setJNSNumberWith(PROCESS_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        this.header.serviceID.setJNSNumberWith(SERVICE_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        this.header.windowID.setJNSNumberWith(WINDOW_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        this.header.controlIndex.setJNSNumberWith(CONTROL_INDEX_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
    }

    public String getAccount() {
        return this.account;
    }

    public void setAccount(String account) {
        // warningFlags receives the account length plus 2 as an unsigned byte; for example, a
        // 6-character account gives 8. That fits only for accounts of at most 253 characters, and
        // a null account fails here with NullPointerException before any parameter is registered.
        this.warningFlags.setJNSNumberWith(account.length() + 2, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);

        // The buffer length is the character count of account, and registration happens before the
        // value is written into the buffer.
        this._account = new JNSNumber(new byte[account.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
        this.addParameterWithName("account", this._account, JNSNumber.FORMAT.FM_FIXED_STRING, account.length());
        this.account = account;
        this._account.setJNSNumberWith(this.account, JNSNumber.FORMAT.FM_FIXED_STRING);

        // A 2-byte word holding the constant 32 is registered right after the account string.
        JNSNumber _accountSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        _accountSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
        this.addParameterWithName("accountSuffix", _accountSuffix, JNSNumber.FORMAT.FM_WORD, 2);
    }

    public String getSubno() {
        return this.subno;
    }

    public void setSubno(String subno) {
        JNSNumber _subnoSize = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        // The length plus 2; for example, "123" gives 5, which equals the subno bytes plus the
        // 2-byte subnoSuffix word registered after them.
        _subnoSize.setJNSNumberWith(subno.length() + 2, JNSNumber.FORMAT.FM_WORD);
        this.addParameterWithName("subnoSize", _subnoSize, JNSNumber.FORMAT.FM_WORD, 2);

        this._subno = new JNSNumber(new byte[subno.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
        this.addParameterWithName("subno", this._subno, JNSNumber.FORMAT.FM_FIXED_STRING, subno.length());
        this.subno = subno;
        this._subno.setJNSNumberWith(this.subno, JNSNumber.FORMAT.FM_FIXED_STRING);

        JNSNumber _subnoSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        _subnoSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
        this.addParameterWithName("subnoSuffix", _subnoSuffix, JNSNumber.FORMAT.FM_WORD, 2);
    }

    public void setRequestKey(int request) {
        this.header.requestKey.setJNSNumberWith(request, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
    }

    public void setWindowID(int mWindowID) {
        this.header.windowID.setJNSNumberWith(mWindowID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
    }
}
