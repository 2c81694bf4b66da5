/*
 * Builds a 503004 request whose parameter block grows in the order its setters are called. The
 * constructor fixes the header's process, service, window and control values. Each setter then
 * appends its own sequence of JNSNumber parameters through addParameterWithName, so callers must
 * invoke the setters in the order the receiver expects the fields. Most text setters emit a 2-byte
 * size word, then the text, then a 2-byte word holding 32. setAccount instead puts its size in
 * warningFlags, and setIreadcount adds a single 4-byte value.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.DSO;

public class DSO503004_SEND extends DSO
{
    public String account;
    public String subno;
    public String stkcode;

    public String mkttp;
    public String sellbuytp;
    public String loanordtp;
    public int ireadcount;


    /**
     * Each of these holds the JNSNumber object registered by the matching text setter, and is
     * replaced on every call.
     */
    public JNSNumber _account;
    public JNSNumber _subno;
    public JNSNumber _stkcode;

    public JNSNumber _mkttp;
    public JNSNumber _sellbuytp;
    public JNSNumber _loanordtp;
    public JNSNumber _ireadcount;

    /**
     * The constructor writes these into the header as values, not lengths: processID 503,
     * serviceID 4, windowID 5181 and controlIndex 0.
     */
    private static final int PROCESS_ID_SIZE = 503;
    private static final int SERVICE_ID_SIZE = 4;
    private static final int WINDOW_ID_SIZE = 5181;
    private static final int REQUEST_KEY_SIZE = 56;
    private static final int CONTROL_INDEX_SIZE = 0;

    public DSO503004_SEND(){

        // Only these four header fields are set here. The request key is left to setRequestKey,
        // and setWindowID can later replace the window value.
        header.processID.setJNSNumberWith(PROCESS_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        header.serviceID.setJNSNumberWith(SERVICE_ID_SIZE,JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        header.windowID.setJNSNumberWith(WINDOW_ID_SIZE,JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        header.controlIndex.setJNSNumberWith(CONTROL_INDEX_SIZE,JNSNumber.FORMAT.FM_UNSIGNED_BYTE);

    }





    /***********************************/


    public String getAccount()
    {
        return account;
    }

    /**
     * Unlike the other text setters, this one adds no size word to the parameters. Instead it
     * writes the size to the inherited warningFlags as one unsigned byte, so an 8-character
     * account gives 10, followed by 8 text bytes and the word 32. A null account throws
     * NullPointerException before anything is added.
     */
    public void setAccount(String account)
    {

        warningFlags.setJNSNumberWith(account.length()+2,JNSNumber.FORMAT.FM_UNSIGNED_BYTE);


        _account = new JNSNumber(new byte[account.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
        // The parameter is registered before its text is set, and the text is then written into
        // that same object.
        addParameterWithName("account", _account, JNSNumber.FORMAT.FM_FIXED_STRING, account.length());

        this.account = account;
        _account.setJNSNumberWith(this.account, JNSNumber.FORMAT.FM_FIXED_STRING);


        JNSNumber _accountSuffix = new JNSNumber(new byte[2],JNSNumber.FORMAT.FM_WORD);
        _accountSuffix.setJNSNumberWith(32,JNSNumber.FORMAT.FM_WORD);
        addParameterWithName("accountSuffix",_accountSuffix,JNSNumber.FORMAT.FM_WORD,2);



    }

    /***********************************/

    public String getSubno()
    {
        return subno;
    }

    /**
     * Appends three parameters: a 2-byte word holding the length plus 2, a text parameter sized by
     * length(), and a 2-byte word holding 32. For "ABCD" that gives 6, then 4 text bytes, then 32,
     * for 8 bytes in all. A null argument throws NullPointerException before anything is added.
     */
    public void setSubno(String subno)
    {

        JNSNumber _subnoSize = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        _subnoSize.setJNSNumberWith(subno.length() + 2, JNSNumber.FORMAT.FM_WORD);
        addParameterWithName("subnoSize", _subnoSize, JNSNumber.FORMAT.FM_WORD, 2);

        _subno = new JNSNumber(new byte[subno.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
        addParameterWithName("subno", _subno, JNSNumber.FORMAT.FM_FIXED_STRING, subno.length());

        this.subno = subno;
        _subno.setJNSNumberWith(this.subno, JNSNumber.FORMAT.FM_FIXED_STRING);


        JNSNumber _subnoSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        _subnoSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
        addParameterWithName("subnoSuffix", _subnoSuffix, JNSNumber.FORMAT.FM_WORD, 2);

    }

    /***********************************/


    public String getStkcode()
    {
        return stkcode;
    }

    /**
     * Uses the same size word, text and suffix layout as setSubno. Its position in the parameter
     * block depends on when it is called relative to the other setters.
     */
    public void setStkcode(String stkcode)
    {
        JNSNumber _stkcodeSize = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        _stkcodeSize.setJNSNumberWith(stkcode.length() + 2, JNSNumber.FORMAT.FM_WORD);
        addParameterWithName("stkcodeSize", _stkcodeSize, JNSNumber.FORMAT.FM_WORD, 2);

        _stkcode = new JNSNumber(new byte[stkcode.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
        addParameterWithName("stkcode", _stkcode, JNSNumber.FORMAT.FM_FIXED_STRING, stkcode.length());

        this.stkcode = stkcode;
        _stkcode.setJNSNumberWith(this.stkcode, JNSNumber.FORMAT.FM_FIXED_STRING);


        JNSNumber _stkcodeSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        _stkcodeSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
        addParameterWithName("stkcodeSuffix", _stkcodeSuffix, JNSNumber.FORMAT.FM_WORD, 2);

    }

    /***********************************/


    public String getMkttp()
    {
        return mkttp;
    }

    public void setMkttp(String mkttp)
    {
        JNSNumber _mkttpSize = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        _mkttpSize.setJNSNumberWith(mkttp.length() + 2, JNSNumber.FORMAT.FM_WORD);
        addParameterWithName("mkttpSize", _mkttpSize, JNSNumber.FORMAT.FM_WORD, 2);

        _mkttp = new JNSNumber(new byte[mkttp.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
        addParameterWithName("mkttp", _mkttp, JNSNumber.FORMAT.FM_FIXED_STRING, mkttp.length());

        this.mkttp = mkttp;
        _mkttp.setJNSNumberWith(this.mkttp, JNSNumber.FORMAT.FM_FIXED_STRING);


        JNSNumber _mkttpSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        _mkttpSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
        addParameterWithName("mkttpSuffix", _mkttpSuffix, JNSNumber.FORMAT.FM_WORD, 2);

    }
    /***********************************/

    public String getSellbuytp()
    {
        return sellbuytp;
    }

    /**
     * Uses the same three-parameter layout as setSubno, and is appended wherever the call falls in
     * the setter order.
     */
    public void setSellbuytp(String sellbuytp)
    {


        JNSNumber _sellbuytpSize = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        _sellbuytpSize.setJNSNumberWith(sellbuytp.length() + 2, JNSNumber.FORMAT.FM_WORD);
        addParameterWithName("sellbuytpSize", _sellbuytpSize, JNSNumber.FORMAT.FM_WORD, 2);

        _sellbuytp = new JNSNumber(new byte[sellbuytp.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
        addParameterWithName("sellbuytp", _sellbuytp, JNSNumber.FORMAT.FM_FIXED_STRING, sellbuytp.length());

        this.sellbuytp = sellbuytp;
        _sellbuytp.setJNSNumberWith(this.sellbuytp, JNSNumber.FORMAT.FM_FIXED_STRING);

        JNSNumber _sellbuytpSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        _sellbuytpSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
        addParameterWithName("sellbuytpSuffix", _sellbuytpSuffix, JNSNumber.FORMAT.FM_WORD, 2);

    }

    /***********************************/

    public String getLoanordtp()
    {
        return loanordtp;
    }

    /**
     * Uses the same layout as setSubno: a size word equal to the length plus 2, the text, then the
     * word 32.
     */
    public void setLoanordtp(String loanordtp)
    {

        JNSNumber _loanordtpSize = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        _loanordtpSize.setJNSNumberWith(loanordtp.length() + 2, JNSNumber.FORMAT.FM_WORD);
        addParameterWithName("loanordtpSize", _loanordtpSize, JNSNumber.FORMAT.FM_WORD, 2);

        _loanordtp = new JNSNumber(new byte[loanordtp.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
        addParameterWithName("loanordtp", _loanordtp, JNSNumber.FORMAT.FM_FIXED_STRING, loanordtp.length());

        this.loanordtp = loanordtp;
        _loanordtp.setJNSNumberWith(this.loanordtp, JNSNumber.FORMAT.FM_FIXED_STRING);

        JNSNumber _loanordtpSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        _loanordtpSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
        addParameterWithName("loanordtpSuffix", _loanordtpSuffix, JNSNumber.FORMAT.FM_WORD, 2);

    }

    /***********************************/

    public int getIreadcount()
    {
        return ireadcount;
    }
    /**
     * Appends one 4-byte FM_LONG parameter with no size word or suffix word, unlike the text
     * setters.
     */
    public void setIreadcount(int ireadcount)
    {
        this.ireadcount = ireadcount;
        // This local variable shadows the public _ireadcount field, so the field is left as it
        // was.
        JNSNumber _ireadcount = new JNSNumber(new byte[4],JNSNumber.FORMAT.FM_LONG);
        _ireadcount.setJNSNumberWith(ireadcount,JNSNumber.FORMAT.FM_LONG);
        addParameterWithName("ireadcount",_ireadcount,JNSNumber.FORMAT.FM_LONG,4);

    }

    /**
     * Writes the request key into the header as an unsigned word. The constructor does not set it,
     * so callers set it here.
     */
    public void setRequestKey(int request)
    {
        header.requestKey.setJNSNumberWith(request,JNSNumber.FORMAT.FM_UNSIGNED_WORD);
    }

    /**
     * Replaces the window value of 5181 that the constructor set.
     */
    public void setWindowID(int mWindowID)
    {
        header.windowID.setJNSNumberWith(mWindowID,JNSNumber.FORMAT.FM_UNSIGNED_WORD);
    }
}
