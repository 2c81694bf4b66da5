/*
 * Builds a request packet for process 920, service 11. The constructor sets the header, and the
 * field setters append named parameters through addParameterWithName as they run. Each string
 * setter appends a 2-byte length word (string length plus 2), the fixed-width text and a 2-byte
 * word holding 32. setAmount appends the raw 8 bytes of a double, and setTradeseqno appends a
 * 4-byte value. setFlag appends a 2-byte word and also zeroes warningFlags. Getters return the
 * plain Java fields, which the setters store next to the wire forms.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Base.JNSNumber.FORMAT;
import com.lorvidor.Protocol.Core.DSO;

import java.nio.ByteBuffer;

public class DSO920011_SEND extends DSO{
    /**
     * These constants are header values, not byte sizes: process 920, service 11, default window
     * 5181, control index 0.
     */
    private static final int PROCESS_ID_SIZE = 920;
    private static final int SERVICE_ID_SIZE = 11;
    private static final int REQUEST_KEY_SIZE = 56;
    private static final int WINDOW_ID_SIZE = 5181;
    private static final int CONTROL_INDEX_SIZE = 0;
    /**
     * Byte width of a Java double, used both to size the buffer in setAmount and as the declared
     * parameter length.
     */
    public static final int DOUBLE_SIZE = 8;




    public JNSNumber _bankcd;
    public JNSNumber _account;
    public JNSNumber _bnkaccount;
    public JNSNumber _remarks;
    public JNSNumber _svctype;
    public JNSNumber _subno;
    public JNSNumber _amount;
    public JNSNumber _flag;
    public JNSNumber _rsvdate;
    public JNSNumber _tradeseqno;
    public String account;
    public String bnkaccount;
    public int flag;
    public String remarks;
    public String bankcd;
    public String svctype;
    public String subno;
    public double amount;
    public String rsvdate;
    public int tradeseqno;


    public DSO920011_SEND()
    {


        // The request key is not set here; it comes from setRequestKey. The window ID can be
        // replaced through setWindowID.
        header.processID.setJNSNumberWith(PROCESS_ID_SIZE, FORMAT.FM_UNSIGNED_WORD);
        header.serviceID.setJNSNumberWith(SERVICE_ID_SIZE, FORMAT.FM_UNSIGNED_WORD);
        header.windowID.setJNSNumberWith(WINDOW_ID_SIZE, FORMAT.FM_UNSIGNED_WORD);
        header.controlIndex.setJNSNumberWith(CONTROL_INDEX_SIZE, FORMAT.FM_UNSIGNED_BYTE);


    }





    public int  getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
        // warningFlags is base-class state, so each call resets any value already written there to
        // 0.
        warningFlags.setJNSNumberWith(0, FORMAT.FM_UNSIGNED_BYTE);
        JNSNumber _flag = new JNSNumber(new byte[2], FORMAT.FM_WORD);
        // The flag is sent as a 2-byte FM_WORD with no length word or suffix, e.g. flag 1 becomes
        // one 2-byte parameter.
        _flag.setJNSNumberWith(flag, FORMAT.FM_WORD);
        addParameterWithName("flag", _flag, FORMAT.FM_WORD, 2);
    }


    public String  getAccount() {
        return account;
    }

    public void setAccount(String account) {
        JNSNumber _accountSize = new JNSNumber(new byte[2], FORMAT.FM_WORD);
        // The length word counts the text plus 2: "1234567890" gives 12, followed by 10 bytes of
        // text and the word 32. A null account throws NullPointerException here before any
        // parameter is added.
        _accountSize.setJNSNumberWith(2 + account.length(), FORMAT.FM_WORD);
        addParameterWithName("accountSize", _accountSize, FORMAT.FM_WORD, 2);


        this._account = new JNSNumber(new byte[account.length()], FORMAT.FM_FIXED_STRING);
        // The JNSNumber is added before its bytes are written two lines below; it is the same
        // object in both places.
        addParameterWithName("account", this._account, FORMAT.FM_FIXED_STRING, account.length());
        this.account = account;
        this._account.setJNSNumberWith(this.account, FORMAT.FM_FIXED_STRING);
        JNSNumber _accountSuffix = new JNSNumber(new byte[2], FORMAT.FM_WORD);
        _accountSuffix.setJNSNumberWith(32, FORMAT.FM_WORD);
        addParameterWithName("accountSuffix", _accountSuffix, FORMAT.FM_WORD, 2);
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
    /*  사용금액  */
    public double  getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
        this._amount = new JNSNumber(new byte[8], FORMAT.FM_BYTE_ARRAY);
        byte[] b = new byte[DOUBLE_SIZE];
        // ByteBuffer writes the IEEE 754 bits big-endian by default, so 1500.0 becomes 8 bytes,
        // most significant first. Unlike the string setters, no length word or suffix surrounds
        // this parameter.
        ByteBuffer.wrap(b).putDouble(amount);
        this._amount.setJNSNumberWith(b, FORMAT.FM_BYTE_ARRAY);
        addParameterWithName("amount", this._amount, FORMAT.FM_BYTE_ARRAY, DOUBLE_SIZE);
    }


    public String  getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        JNSNumber _remarksSize = new JNSNumber(new byte[2], FORMAT.FM_WORD);
        // Same three-parameter layout; a 20-character remark gives a length word of 22.
        _remarksSize.setJNSNumberWith(2 + remarks.length(), FORMAT.FM_WORD);
        addParameterWithName("remarksSize", _remarksSize, FORMAT.FM_WORD, 2);


        this._remarks = new JNSNumber(new byte[remarks.length()], FORMAT.FM_FIXED_STRING);
        addParameterWithName("remarks", this._remarks, FORMAT.FM_FIXED_STRING, remarks.length());
        this.remarks = remarks;
        this._remarks.setJNSNumberWith(this.remarks, FORMAT.FM_FIXED_STRING);
        JNSNumber _remarksSuffix = new JNSNumber(new byte[2], FORMAT.FM_WORD);
        _remarksSuffix.setJNSNumberWith(32, FORMAT.FM_WORD);
        addParameterWithName("remarksSuffix", _remarksSuffix, FORMAT.FM_WORD, 2);
    }
    /*
     * 거래번호
     */
    public int  getTradeseqno() {
        return tradeseqno;
    }

    public void setTradeseqno(int tradeseqno) {
        this.tradeseqno = tradeseqno;
        this._tradeseqno = new JNSNumber(new byte[4], FORMAT.FM_LONG);
        // Sent as a 4-byte FM_LONG with no length word or suffix.
        this._tradeseqno.setJNSNumberWith(tradeseqno, FORMAT.FM_LONG);
        addParameterWithName("tradeseqno", this._tradeseqno, FORMAT.FM_LONG, 4);
    }



    public String  getRsvdate() {
        return rsvdate;
    }

    public void setRsvdate(String rsvdate) {
        JNSNumber _rsvdateSize = new JNSNumber(new byte[2], FORMAT.FM_WORD);
        // Same three-parameter layout; an 8-character date gives a length word of 10.
        _rsvdateSize.setJNSNumberWith(2 + rsvdate.length(), FORMAT.FM_WORD);
        addParameterWithName("rsvdateSize", _rsvdateSize, FORMAT.FM_WORD, 2);


        this._rsvdate = new JNSNumber(new byte[rsvdate.length()], FORMAT.FM_FIXED_STRING);
        addParameterWithName("rsvdate", this._rsvdate, FORMAT.FM_FIXED_STRING, rsvdate.length());
        this.rsvdate = rsvdate;
        this._rsvdate.setJNSNumberWith(this.rsvdate, FORMAT.FM_FIXED_STRING);
        JNSNumber _rsvdateSuffix = new JNSNumber(new byte[2], FORMAT.FM_WORD);
        _rsvdateSuffix.setJNSNumberWith(32, FORMAT.FM_WORD);
        addParameterWithName("rsvdateSuffix", _rsvdateSuffix, FORMAT.FM_WORD, 2);
    }
    public String  getBankcd() {
        return bankcd;
    }

    public void setBankcd(String custbankcd) {
        JNSNumber _custbankcdSize = new JNSNumber(new byte[2], FORMAT.FM_WORD);
        _custbankcdSize.setJNSNumberWith(2 + custbankcd.length(), FORMAT.FM_WORD);
        // The parameters are named custbankcd, custbankcdSize and custbankcdSuffix, not after the
        // bankcd field that stores the value.
        addParameterWithName("custbankcdSize", _custbankcdSize, FORMAT.FM_WORD, 2);


        this._bankcd = new JNSNumber(new byte[custbankcd.length()], FORMAT.FM_FIXED_STRING);
        addParameterWithName("custbankcd", this._bankcd, FORMAT.FM_FIXED_STRING, custbankcd.length());
        this.bankcd = custbankcd;
        this._bankcd.setJNSNumberWith(this.bankcd, FORMAT.FM_FIXED_STRING);
        JNSNumber _custbankcdSuffix = new JNSNumber(new byte[2], FORMAT.FM_WORD);
        _custbankcdSuffix.setJNSNumberWith(32, FORMAT.FM_WORD);
        addParameterWithName("custbankcdSuffix", _custbankcdSuffix, FORMAT.FM_WORD, 2);
    }



    public String  getBnkaccount() {
        return bnkaccount;
    }

    public void setBnkaccount(String bnkaccount) {
        JNSNumber _custbankacntnoSize = new JNSNumber(new byte[2], FORMAT.FM_WORD);
        _custbankacntnoSize.setJNSNumberWith(2 + bnkaccount.length(), FORMAT.FM_WORD);
        // The parameters are named custbankacntno, custbankacntnoSize and custbankacntnoSuffix,
        // not after the bnkaccount field.
        addParameterWithName("custbankacntnoSize", _custbankacntnoSize, FORMAT.FM_WORD, 2);


        this._bnkaccount = new JNSNumber(new byte[bnkaccount.length()], FORMAT.FM_FIXED_STRING);
        addParameterWithName("custbankacntno", this._bnkaccount, FORMAT.FM_FIXED_STRING, bnkaccount.length());
        this.bnkaccount = bnkaccount;
        this._bnkaccount.setJNSNumberWith(this.bnkaccount, FORMAT.FM_FIXED_STRING);
        JNSNumber _custbankacntnoSuffix = new JNSNumber(new byte[2], FORMAT.FM_WORD);
        _custbankacntnoSuffix.setJNSNumberWith(32, FORMAT.FM_WORD);
        addParameterWithName("custbankacntnoSuffix", _custbankacntnoSuffix, FORMAT.FM_WORD, 2);
    }



    public String  getSvctype() {
        return svctype;
    }

    public void setSvctype(String svctype) {
        JNSNumber _svctypeSize = new JNSNumber(new byte[2], FORMAT.FM_WORD);
        // Unlike setSvctype in DSO920010_SEND, this version sends a length word and leaves
        // warningFlags unchanged.
        _svctypeSize.setJNSNumberWith(2 + svctype.length(), FORMAT.FM_WORD);
        addParameterWithName("svctypeSize", _svctypeSize, FORMAT.FM_WORD, 2);


        this._svctype = new JNSNumber(new byte[svctype.length()], FORMAT.FM_FIXED_STRING);
        addParameterWithName("svctype", this._svctype, FORMAT.FM_FIXED_STRING, svctype.length());
        this.svctype = svctype;
        this._svctype.setJNSNumberWith(this.svctype, FORMAT.FM_FIXED_STRING);
        JNSNumber _svctypeSuffix = new JNSNumber(new byte[2], FORMAT.FM_WORD);
        _svctypeSuffix.setJNSNumberWith(32, FORMAT.FM_WORD);
        addParameterWithName("svctypeSuffix", _svctypeSuffix, FORMAT.FM_WORD, 2);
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
