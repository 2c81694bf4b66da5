/*
 * Builds a request with fixed process, service and window header values and a body assembled by
 * string setters for account, subno, bankcd and bankacntno. Each setter creates JNSNumber objects
 * sized to the given string and registers them by name through addParameterWithName, ending with a
 * 2-byte word holding 32. subno, bankcd and bankacntno are preceded by a 2-byte size word, while
 * account writes its length plus 2 into warningFlags instead. setRequestKey and setWindowID adjust
 * the header afterwards.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.DSO;

public class DSO601040_SEND extends DSO {
    private static final int SERVICE_ID_SIZE        = 40;
    private static final int PROCESS_ID_SIZE        = 601;
    private static final int WINDOW_ID_SIZE         = 5181;
    private static final int CONTROL_INDEX_SIZE     = 0;
    private static final int REQUEST_KEY_SIZE       = 56;

    public JNSNumber _account;                                  /* 계좌번호 */
    public String account;
    public JNSNumber _subno;                                    /* 서브계좌 */
    public String subno;
    public JNSNumber _bankcd;                                   /* 은행구분 */
    public String bankcd;
    public JNSNumber _bankacntno;                               /* 은행계좌번호 */
    public String bankacntno;
    public JNSNumber _stktype;                                  /* 종목구분 */
    public String stktype;

    /**
     * Uses the same header layout as DSO601030_SEND except for the service identifier; process,
     * service and window are written as unsigned words and the control index as an unsigned byte.
     */
    public DSO601040_SEND() {
        header.processID.setJNSNumberWith(PROCESS_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        header.serviceID.setJNSNumberWith(SERVICE_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        header.windowID.setJNSNumberWith(WINDOW_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        header.controlIndex.setJNSNumberWith(CONTROL_INDEX_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
    }
    public String getAccount(){return account;}
    /**계좌번호 설정*/
    public void setAccount(String account) {
        // For a 10-character account this stores 12 in warningFlags as an unsigned byte. The
        // account JNSNumber gets a byte array exactly as long as the string, matching the length
        // passed to addParameterWithName.
        warningFlags.setJNSNumberWith(account.length()+2, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
        _account = new JNSNumber(new byte[account.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
        addParameterWithName("account", _account,JNSNumber.FORMAT.FM_FIXED_STRING,
                account.length());
        this.account = account;
        _account.setJNSNumberWith(this.account, JNSNumber.FORMAT.FM_FIXED_STRING);
        // Unlike the other string setters, no size word precedes the account; its length is
        // carried by warningFlags above.
        JNSNumber _accountSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        _accountSuffix.setJNSNumberWith(32,JNSNumber.FORMAT.FM_WORD);
        addParameterWithName("accountSuffix", _accountSuffix, JNSNumber.FORMAT.FM_WORD,
                2);
    }

    public String getSubno(){return subno;}
    /**서브계좌 설정*/
    public void setSubno(String subno) {
        JNSNumber _subnoSize= new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        // The size word counts the string plus its 2-byte suffix, so a 2-character subno gives 4.
        _subnoSize.setJNSNumberWith(subno.length()+2,JNSNumber.FORMAT.FM_WORD);
        addParameterWithName("subnoSize", _subnoSize , JNSNumber.FORMAT.FM_WORD,
                2);
        _subno= new JNSNumber(new byte[subno.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
        addParameterWithName("subno", _subno ,JNSNumber.FORMAT.FM_FIXED_STRING,
                subno.length());
        this.subno = subno;
        _subno.setJNSNumberWith(this.subno, JNSNumber.FORMAT.FM_FIXED_STRING);
        JNSNumber _subnoSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        _subnoSuffix.setJNSNumberWith(32,JNSNumber.FORMAT.FM_WORD);
        addParameterWithName("subnoSuffix", _subnoSuffix, JNSNumber.FORMAT.FM_WORD,
                2);
    }

    public String getBankcd(){return bankcd;}
    /**은행구분 설정*/
    public void setBankcd(String bankcd) {
        JNSNumber _bankcdSize= new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        // Follows the same pattern as subno: a size word of length plus 2, the string itself, then
        // a 2-byte word holding 32.
        _bankcdSize.setJNSNumberWith(bankcd.length()+2,JNSNumber.FORMAT.FM_WORD);
        addParameterWithName("bankcdSize", _bankcdSize , JNSNumber.FORMAT.FM_WORD,
                2);
        _bankcd= new JNSNumber(new byte[bankcd.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
        addParameterWithName("bankcd", _bankcd ,JNSNumber.FORMAT.FM_FIXED_STRING,
                bankcd.length());
        this.bankcd = bankcd;
        _bankcd.setJNSNumberWith(this.bankcd, JNSNumber.FORMAT.FM_FIXED_STRING);
        JNSNumber _bankcdSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        _bankcdSuffix.setJNSNumberWith(32,JNSNumber.FORMAT.FM_WORD);
        addParameterWithName("bankcdSuffix", _bankcdSuffix, JNSNumber.FORMAT.FM_WORD,
                2);
    }

    public String getBankacntno(){return bankacntno;}
    /**은행계좌번호 설정*/
    public void setBankacntno(String bankacntno) {
        JNSNumber _bankacntnoSize= new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        // For a 12-digit bank account number this writes 14, then the 12 string bytes, then the
        // 2-byte suffix 32. That is 16 bytes in all, registered under the names bankacntnoSize,
        // bankacntno and bankacntnoSuffix.
        _bankacntnoSize.setJNSNumberWith(bankacntno.length()+2,JNSNumber.FORMAT.FM_WORD);
        addParameterWithName("bankacntnoSize", _bankacntnoSize , JNSNumber.FORMAT.FM_WORD,
                2);
        _bankacntno= new JNSNumber(new byte[bankacntno.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
        addParameterWithName("bankacntno", _bankacntno ,JNSNumber.FORMAT.FM_FIXED_STRING,
                bankacntno.length());
        this.bankacntno = bankacntno;
        _bankacntno.setJNSNumberWith(this.bankacntno, JNSNumber.FORMAT.FM_FIXED_STRING);
        JNSNumber _bankacntnoSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        _bankacntnoSuffix.setJNSNumberWith(32,JNSNumber.FORMAT.FM_WORD);
        addParameterWithName("bankacntnoSuffix", _bankacntnoSuffix, JNSNumber.FORMAT.FM_WORD,
                2);
    }

    /*requestKey 를 설정*/
    public void setRequestKey(int mRequestKey) {
        // Overwrites header.requestKey as an unsigned word; nothing else in this class sets it.
        header.requestKey.setJNSNumberWith(mRequestKey, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
    }
    /*window id 를 설정*/
    public void setWindowID(int mWindowID) {
        // Replaces the window identifier written by the constructor.
        header.windowID.setJNSNumberWith(mWindowID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
    }
}
