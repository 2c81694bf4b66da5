/*
 * Builds a request whose header identifiers are fixed in the constructor and whose body is
 * assembled by the setters. Each setter wraps its value in JNSNumber objects and registers them by
 * name with addParameterWithName. The string setters register the string followed by a 2-byte word
 * holding 32. subno and bankcd are also preceded by a 2-byte size word, while account instead
 * writes its length plus 2 into warningFlags. setRequestKey and setWindowID change header fields
 * after construction.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.DSO;

public class DSO601030_SEND extends DSO {
    private static final int SERVICE_ID_SIZE        = 30;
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
    public JNSNumber _ireadcount;                               /* 읽음건수 */
    public int ireadcount;

    /**
     * Writes the process, service and window identifiers as unsigned words and the control index
     * as an unsigned byte; setWindowID can later replace the window default.
     */
    public DSO601030_SEND() {
        header.processID.setJNSNumberWith(PROCESS_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        header.serviceID.setJNSNumberWith(SERVICE_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        header.windowID.setJNSNumberWith(WINDOW_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        header.controlIndex.setJNSNumberWith(CONTROL_INDEX_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
    }
    public String getAccount(){return account;}
    /**계좌번호 설정*/
    public void setAccount(String account) {
        // For an 8-character account this stores 10 as an unsigned byte. The string JNSNumber
        // below gets a byte array exactly as long as the string, which is also the length passed
        // to addParameterWithName.
        warningFlags.setJNSNumberWith(account.length()+2, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
        _account = new JNSNumber(new byte[account.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
        addParameterWithName("account", _account,JNSNumber.FORMAT.FM_FIXED_STRING,
                account.length());
        this.account = account;
        _account.setJNSNumberWith(this.account, JNSNumber.FORMAT.FM_FIXED_STRING);
        // Each string setter follows its value with its own 2-byte word holding 32.
        JNSNumber _accountSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        _accountSuffix.setJNSNumberWith(32,JNSNumber.FORMAT.FM_WORD);
        addParameterWithName("accountSuffix", _accountSuffix, JNSNumber.FORMAT.FM_WORD,
                2);
    }
    public String getSubno(){return subno;}
    /**서브계좌 설정*/
    public void setSubno(String subno) {
        JNSNumber _subnoSize= new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        // The size is the string length plus 2, which equals the string bytes plus the 2-byte
        // suffix word that follows; for "01" it is 4.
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

    public int getIreadcount() { return ireadcount; }
    /**읽음건수 설정*/
    public void setIreadcount(int ireadcount) {
        // The local _ireadcount below shadows the public field of the same name, so this method
        // does not assign that field; the count is registered as a 4-byte FM_LONG.
        this.ireadcount = ireadcount;
        JNSNumber _ireadcount = new JNSNumber(new byte[4], JNSNumber.FORMAT.FM_LONG);
        _ireadcount.setJNSNumberWith(ireadcount,JNSNumber.FORMAT.FM_LONG);
        addParameterWithName("ireadcount", _ireadcount, JNSNumber.FORMAT.FM_LONG,
                4);
    }

    /*requestKey 를 설정*/
    public void setRequestKey(int mRequestKey) {
        header.requestKey.setJNSNumberWith(mRequestKey, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
    }
    /*window id 를 설정*/
    public void setWindowID(int mWindowID) {
        header.windowID.setJNSNumberWith(mWindowID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
    }

    /**
     * These three setters delegate to the inherited setInt and setString under the names listcnt,
     * nextkey and stkcode, instead of building JNSNumber objects as the setters above do.
     */
    public void setListCnt(int listcnt) {
        setInt(listcnt, "listcnt");
    }

    public void setNextKey(String nextkey) {
        setString(nextkey, "nextkey");
    }

    public void setStkcode(String stkcode) {
        setString(stkcode, "stkcode");
    }
}
