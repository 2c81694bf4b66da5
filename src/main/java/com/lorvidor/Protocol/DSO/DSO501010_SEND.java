/*
 * Builds an outgoing request packet on top of DSO: the constructor writes fixed header
 * identifiers, and each setter stores a plain Java value and then hands one or more JNSNumber
 * parameters to the inherited addParameterWithName. Each string field is sent as three parameters:
 * a two-byte size word, the string bytes at a fixed length, and a two-byte word holding 32. Each
 * integer field is sent as one four-byte FM_LONG, except tabflag, which is a two-byte FM_WORD.
 * Nothing is added until a setter runs, so the add calls happen in the order callers invoke the
 * setters. The header's request key and window ID can be changed later through their own methods.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Base.JNSNumber.FORMAT;
import com.lorvidor.Protocol.Core.DSO;

/**
 * Fields prefixed with an underscore hold encoded parameters. The matching plain fields keep the
 * last value passed to each setter, so the getters return it without decoding anything.
 */
public class DSO501010_SEND extends DSO {
    /**
     * Despite the SIZE suffix, the constructor writes these values into the header as identifiers:
     * processID, serviceID and windowID as unsigned words, and controlIndex as an unsigned byte.
     */
    private static final int PROCESS_ID_SIZE = 501;
    private static final int SERVICE_ID_SIZE = 10;
    private static final int WINDOW_ID_SIZE = 5181;
    private static final int CONTROL_INDEX_SIZE = 0;
    private static final int REQUEST_KEY_SIZE = 56;

    /**
     * Not every field here is assigned by its setter. setTabflag, setOrderVol, setOrderPrice and
     * setOrdno build locals with the same names instead, so only the string setters, setTopqty and
     * setStopPrice keep the encoded object in a field.
     */
    public JNSNumber _account, _subno, _passwd, _sCode, _orderTP, _orderVol, _orderPrice, _stktp, _branch, _bankcd, _bankacntno, _ordno, _phnordtp, _topqty, _stopPrice, _tabflag;

    public String account, subno, passwd, sCode, orderTP, stktp, branch, bankcd, bankacntno, phnordtp;
    /**
     * These stay zero until the matching setter runs, since the getters return them directly.
     */
    public int orderPrice, orderVol, ordno, topqty, stopPrice, tabflag;

    public DSO501010_SEND() {
        super();
        // The header identifiers are the same for every instance: 501, 10, 5181 and 0. Only
        // windowID and requestKey have setters that can change them afterward.
        header.processID.setJNSNumberWith(PROCESS_ID_SIZE, FORMAT.FM_UNSIGNED_WORD);
        header.serviceID.setJNSNumberWith(SERVICE_ID_SIZE, FORMAT.FM_UNSIGNED_WORD);
        header.windowID.setJNSNumberWith(WINDOW_ID_SIZE, FORMAT.FM_UNSIGNED_WORD);
        header.controlIndex.setJNSNumberWith(CONTROL_INDEX_SIZE, FORMAT.FM_UNSIGNED_BYTE);
    }

    public int getTabflag() {
        return tabflag;
    }

    public void setTabflag(int tabflag) {
        this.tabflag = tabflag;

        // A new local JNSNumber is built on every call, which leaves the _tabflag field
        // unassigned. Unlike the other integers, which use four bytes, the value is encoded as a
        // two-byte FM_WORD.
        JNSNumber _tabflag = new JNSNumber(new byte[2], FORMAT.FM_WORD);
        _tabflag.setJNSNumberWith(tabflag, FORMAT.FM_WORD);
        addParameterWithName("tabflag", _tabflag, FORMAT.FM_WORD, 2);
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        JNSNumber _accountSize = new JNSNumber(new byte[2], FORMAT.FM_WORD);
        // Example: account "12345678" has length 8, so the size word carries 10, which is the 8
        // string bytes plus the two-byte word added at the end of this method. A null account
        // throws NullPointerException here, before any parameter is added. An empty account gives
        // a size of 2 and a zero-length string buffer.
        _accountSize.setJNSNumberWith(account.length() + 2, FORMAT.FM_WORD);
        addParameterWithName("accountSize", _accountSize, FORMAT.FM_WORD, 2);

        // The buffer is sized by account.length(), which counts chars. The object is passed to
        // addParameterWithName first, and the string is written into that same instance afterward.
        _account = new JNSNumber(new byte[account.length()], FORMAT.FM_FIXED_STRING);
        addParameterWithName("account", _account, FORMAT.FM_FIXED_STRING, account.length());
        this.account = account;
        _account.setJNSNumberWith(this.account, FORMAT.FM_FIXED_STRING);

        JNSNumber _accountSuffix = new JNSNumber(new byte[2], FORMAT.FM_WORD);
        // Every string setter ends with this same two-byte word holding 32.
        _accountSuffix.setJNSNumberWith(32, FORMAT.FM_WORD);
        addParameterWithName("accountSuffix", _accountSuffix, FORMAT.FM_WORD, 2);
    }

    public String getSubno() {
        return subno;
    }

    /**
     * Follows the same size, string, 32 sequence as setAccount. Calling it again issues the three
     * add calls again; it does not replace the earlier ones here.
     */
    public void setSubno(String subno) {
        JNSNumber _subnoSize = new JNSNumber(new byte[2], FORMAT.FM_WORD);
        _subnoSize.setJNSNumberWith(subno.length() + 2, FORMAT.FM_WORD);
        addParameterWithName("subnoSize", _subnoSize, FORMAT.FM_WORD, 2);

        _subno = new JNSNumber(new byte[subno.length()], FORMAT.FM_FIXED_STRING);
        addParameterWithName("subno", _subno, FORMAT.FM_FIXED_STRING, subno.length());
        this.subno = subno;
        _subno.setJNSNumberWith(this.subno, FORMAT.FM_FIXED_STRING);

        JNSNumber _subnoSuffix = new JNSNumber(new byte[2], FORMAT.FM_WORD);
        _subnoSuffix.setJNSNumberWith(32, FORMAT.FM_WORD);
        addParameterWithName("subnoSuffix", _subnoSuffix, FORMAT.FM_WORD, 2);
    }

    public String getPasswd() {
        return passwd;
    }

    /**
     * Follows the same sequence. The password goes out as fixed-string bytes behind its size word,
     * and this method applies no other transformation.
     */
    public void setPasswd(String passwd) {
        JNSNumber _passwdSize = new JNSNumber(new byte[2], FORMAT.FM_WORD);
        _passwdSize.setJNSNumberWith(passwd.length() + 2, FORMAT.FM_WORD);
        addParameterWithName("passwdSize", _passwdSize, FORMAT.FM_WORD, 2);

        _passwd = new JNSNumber(new byte[passwd.length()], FORMAT.FM_FIXED_STRING);
        addParameterWithName("passwd", _passwd, FORMAT.FM_FIXED_STRING, passwd.length());
        this.passwd = passwd;
        _passwd.setJNSNumberWith(this.passwd, FORMAT.FM_FIXED_STRING);

        JNSNumber _passwdSuffix = new JNSNumber(new byte[2], FORMAT.FM_WORD);
        _passwdSuffix.setJNSNumberWith(32, FORMAT.FM_WORD);
        addParameterWithName("passwdSuffix", _passwdSuffix, FORMAT.FM_WORD, 2);
    }

    public String getSCode() {
        return sCode;
    }

    public void setSCode(String sCode) {
        JNSNumber _sCodeSize = new JNSNumber(new byte[2], FORMAT.FM_WORD);
        _sCodeSize.setJNSNumberWith(sCode.length() + 2, FORMAT.FM_WORD);
        addParameterWithName("sCodeSize", _sCodeSize, FORMAT.FM_WORD, 2);

        _sCode = new JNSNumber(new byte[sCode.length()], FORMAT.FM_FIXED_STRING);
        addParameterWithName("sCode", _sCode, FORMAT.FM_FIXED_STRING, sCode.length());
        this.sCode = sCode;
        _sCode.setJNSNumberWith(this.sCode, FORMAT.FM_FIXED_STRING);

        JNSNumber _sCodeSuffix = new JNSNumber(new byte[2], FORMAT.FM_WORD);
        _sCodeSuffix.setJNSNumberWith(32, FORMAT.FM_WORD);
        addParameterWithName("sCodeSuffix", _sCodeSuffix, FORMAT.FM_WORD, 2);
    }

    public String getOrderTP() {
        return orderTP;
    }

    public void setOrderTP(String orderTP) {
        JNSNumber _orderTPSize = new JNSNumber(new byte[2], FORMAT.FM_WORD);
        _orderTPSize.setJNSNumberWith(orderTP.length() + 2, FORMAT.FM_WORD);
        addParameterWithName("orderTPSize", _orderTPSize, FORMAT.FM_WORD, 2);

        _orderTP = new JNSNumber(new byte[orderTP.length()], FORMAT.FM_FIXED_STRING);
        addParameterWithName("orderTP", _orderTP, FORMAT.FM_FIXED_STRING, orderTP.length());
        this.orderTP = orderTP;
        _orderTP.setJNSNumberWith(this.orderTP, FORMAT.FM_FIXED_STRING);

        JNSNumber _orderTPSuffix = new JNSNumber(new byte[2], FORMAT.FM_WORD);
        _orderTPSuffix.setJNSNumberWith(32, FORMAT.FM_WORD);
        addParameterWithName("orderTPSuffix", _orderTPSuffix, FORMAT.FM_WORD, 2);
    }

    public int getOrderVol() {
        return orderVol;
    }

    /**
     * Sends a four-byte FM_LONG. Like setTabflag, it uses a local JNSNumber and leaves the
     * _orderVol field untouched.
     */
    public void setOrderVol(int orderVol) {
        this.orderVol = orderVol;

        JNSNumber _orderVol = new JNSNumber(new byte[4], FORMAT.FM_LONG);
        _orderVol.setJNSNumberWith(orderVol, FORMAT.FM_LONG);
        addParameterWithName("orderVol", _orderVol, FORMAT.FM_LONG, 4);
    }

    public int getOrderPrice() {
        return orderPrice;
    }

    /**
     * Sends a four-byte FM_LONG through a local object, so the _orderPrice field is not assigned.
     */
    public void setOrderPrice(int orderPrice) {
        this.orderPrice = orderPrice;

        JNSNumber _orderPrice = new JNSNumber(new byte[4], FORMAT.FM_LONG);
        _orderPrice.setJNSNumberWith(orderPrice, FORMAT.FM_LONG);
        addParameterWithName("orderPrice", _orderPrice, FORMAT.FM_LONG, 4);
    }

    public String getStktp() {
        return stktp;
    }

    public void setStktp(String stktp) {
        JNSNumber _stktpSize = new JNSNumber(new byte[2], FORMAT.FM_WORD);
        _stktpSize.setJNSNumberWith(stktp.length() + 2, FORMAT.FM_WORD);
        addParameterWithName("stktpSize", _stktpSize, FORMAT.FM_WORD, 2);

        _stktp = new JNSNumber(new byte[stktp.length()], FORMAT.FM_FIXED_STRING);
        addParameterWithName("stktp", _stktp, FORMAT.FM_FIXED_STRING, stktp.length());
        this.stktp = stktp;
        _stktp.setJNSNumberWith(this.stktp, FORMAT.FM_FIXED_STRING);

        JNSNumber _stktpSuffix = new JNSNumber(new byte[2], FORMAT.FM_WORD);
        _stktpSuffix.setJNSNumberWith(32, FORMAT.FM_WORD);
        addParameterWithName("stktpSuffix", _stktpSuffix, FORMAT.FM_WORD, 2);
    }

    public String getBranch() {
        return branch;
    }

    public void setBranch(String branch) {
        JNSNumber _branchSize = new JNSNumber(new byte[2], FORMAT.FM_WORD);
        _branchSize.setJNSNumberWith(branch.length() + 2, FORMAT.FM_WORD);
        addParameterWithName("branchSize", _branchSize, FORMAT.FM_WORD, 2);

        _branch = new JNSNumber(new byte[branch.length()], FORMAT.FM_FIXED_STRING);
        addParameterWithName("branch", _branch, FORMAT.FM_FIXED_STRING, branch.length());
        this.branch = branch;
        _branch.setJNSNumberWith(this.branch, FORMAT.FM_FIXED_STRING);

        JNSNumber _branchSuffix = new JNSNumber(new byte[2], FORMAT.FM_WORD);
        _branchSuffix.setJNSNumberWith(32, FORMAT.FM_WORD);
        addParameterWithName("branchSuffix", _branchSuffix, FORMAT.FM_WORD, 2);
    }

    public String getBankcd() {
        return bankcd;
    }

    public void setBankcd(String bankcd) {
        JNSNumber _bankcdSize = new JNSNumber(new byte[2], FORMAT.FM_WORD);
        _bankcdSize.setJNSNumberWith(bankcd.length() + 2, FORMAT.FM_WORD);
        addParameterWithName("bankcdSize", _bankcdSize, FORMAT.FM_WORD, 2);

        _bankcd = new JNSNumber(new byte[bankcd.length()], FORMAT.FM_FIXED_STRING);
        addParameterWithName("bankcd", _bankcd, FORMAT.FM_FIXED_STRING, bankcd.length());
        this.bankcd = bankcd;
        _bankcd.setJNSNumberWith(this.bankcd, FORMAT.FM_FIXED_STRING);

        JNSNumber _bankcdSuffix = new JNSNumber(new byte[2], FORMAT.FM_WORD);
        _bankcdSuffix.setJNSNumberWith(32, FORMAT.FM_WORD);
        addParameterWithName("bankcdSuffix", _bankcdSuffix, FORMAT.FM_WORD, 2);
    }

    public String getBankacntno() {
        return bankacntno;
    }

    public void setBankacntno(String bankacntno) {
        JNSNumber _bankacntnoSize = new JNSNumber(new byte[2], FORMAT.FM_WORD);
        _bankacntnoSize.setJNSNumberWith(bankacntno.length() + 2, FORMAT.FM_WORD);
        addParameterWithName("bankacntnoSize", _bankacntnoSize, FORMAT.FM_WORD, 2);

        _bankacntno = new JNSNumber(new byte[bankacntno.length()], FORMAT.FM_FIXED_STRING);
        addParameterWithName("bankacntno", _bankacntno, FORMAT.FM_FIXED_STRING, bankacntno.length());
        this.bankacntno = bankacntno;
        _bankacntno.setJNSNumberWith(this.bankacntno, FORMAT.FM_FIXED_STRING);

        JNSNumber _bankacntnoSuffix = new JNSNumber(new byte[2], FORMAT.FM_WORD);
        _bankacntnoSuffix.setJNSNumberWith(32, FORMAT.FM_WORD);
        addParameterWithName("bankacntnoSuffix", _bankacntnoSuffix, FORMAT.FM_WORD, 2);
    }

    public int getOrdno() {
        return ordno;
    }

    /**
     * Sends a four-byte FM_LONG through a local object, so the _ordno field is not assigned.
     */
    public void setOrdno(int ordno) {
        this.ordno = ordno;

        JNSNumber _ordno = new JNSNumber(new byte[4], FORMAT.FM_LONG);
        _ordno.setJNSNumberWith(ordno, FORMAT.FM_LONG);
        addParameterWithName("ordno", _ordno, FORMAT.FM_LONG, 4);
    }

    public String getPhnordtp() {
        return phnordtp;
    }

    public void setPhnordtp(String phnordtp) {
        JNSNumber _phnordtpSize = new JNSNumber(new byte[2], FORMAT.FM_WORD);
        _phnordtpSize.setJNSNumberWith(phnordtp.length() + 2, FORMAT.FM_WORD);
        addParameterWithName("phnordtpSize", _phnordtpSize, FORMAT.FM_WORD, 2);

        _phnordtp = new JNSNumber(new byte[phnordtp.length()], FORMAT.FM_FIXED_STRING);
        addParameterWithName("phnordtp", _phnordtp, FORMAT.FM_FIXED_STRING, phnordtp.length());
        this.phnordtp = phnordtp;
        _phnordtp.setJNSNumberWith(this.phnordtp, FORMAT.FM_FIXED_STRING);

        JNSNumber _phnordtpSuffix = new JNSNumber(new byte[2], FORMAT.FM_WORD);
        _phnordtpSuffix.setJNSNumberWith(32, FORMAT.FM_WORD);
        addParameterWithName("phnordtpSuffix", _phnordtpSuffix, FORMAT.FM_WORD, 2);
    }

    public int getTopqty() {
        return topqty;
    }

    /**
     * The parameter is added under the name "topVol", not "topqty", so any lookup by name must use
     * that key. Unlike the other integer setters, this one also keeps the encoded object in
     * _topqty.
     */
    public void setTopqty(int topqty) {
        this.topqty = topqty;

        _topqty = new JNSNumber(new byte[4], FORMAT.FM_LONG);
        _topqty.setJNSNumberWith(this.topqty, FORMAT.FM_LONG);
        addParameterWithName("topVol", _topqty, FORMAT.FM_LONG, 4);
    }

    public int getStopPrice() {
        return stopPrice;
    }

    /**
     * Also stores the encoded object in its field, then adds it as a four-byte FM_LONG.
     */
    public void setStopPrice(int stopPrice) {
        this.stopPrice = stopPrice;

        _stopPrice = new JNSNumber(new byte[4], FORMAT.FM_LONG);
        _stopPrice.setJNSNumberWith(stopPrice, FORMAT.FM_LONG);
        addParameterWithName("stopPrice", _stopPrice, FORMAT.FM_LONG, 4);
    }

    /**
     * The constructor never writes the request key, so this method is the only place in this class
     * that sets it. It is written as an unsigned word.
     */
    public void setRequestKey(int request) {
        header.requestKey.setJNSNumberWith(request, FORMAT.FM_UNSIGNED_WORD);
    }

    /**
     * Overwrites the windowID of 5181 written by the constructor, again as an unsigned word.
     */
    public void setWindowID(int mWindowID) {
        header.windowID.setJNSNumberWith(mWindowID, FORMAT.FM_UNSIGNED_WORD);
    }
}
