/*
 * Builds an outgoing request for process 601, service 10 by appending encoded parameters to the
 * inherited DSO parameter list, one group per setter call, so the order in which a caller invokes
 * the setters is the byte order of the request body. String setters write a 2-byte size word, the
 * string bytes and a trailing word of 32, while integer setters write one 4-byte FM_LONG.
 * setStatus copies the next date, next key and list count out of a DSO601010_STATUS decoded from
 * an earlier reply and appends them as one block. The constructor fixes the header identifiers,
 * and setRequestKey and setWindowID can overwrite header fields afterwards.
 */
package com.lorvidor.Protocol.DSO;

import android.text.TextUtils;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.DSO;

public class DSO601010_SEND extends DSO {
    /**
     * Each underscore field holds the encoded JNSNumber for the plain value beside it, and the
     * string setters replace it with a new object on every call.
     */
    public JNSNumber _account;
    public String account;

    public JNSNumber _subno;
    public String subno;

    public JNSNumber _passwd;
    public String passwd;

    public JNSNumber _fromdate;
    public String fromdate;

    public JNSNumber _todate;
    public String todate;

    public JNSNumber _stkcode;
    public String stkcode;

    public JNSNumber _sellbuytype;
    public int sellbuytype;

    public JNSNumber _mthtype;
    public int mthtype;

    public JNSNumber _srttype;
    public int srttype;

    public JNSNumber _mkttype;
    public int mkttype;

    public JNSNumber _ireadcount;
    public int ireadcount;

    public JNSNumber _markettype;
    public int markettype;

    public JNSNumber _mediatype;
    public int mediatype;

    /**
     * These private values are assigned only by setStatus, never by setNextDate, setNextKey or
     * setListCnt.
     */
    private JNSNumber _nextDate;
    private String nextDate;

    private JNSNumber _nextKey;
    private String nextKey;

    private JNSNumber _listcnt;
    private int listcnt;

    private final static int PROCESS_ID_SIZE = 601;
    private final static int SERVICE_ID_SIZE = 10;
    private final static int WINDOW_ID_SIZE = 5181;
    private final static int REQUEST_KEY_SIZE = 56;
    private final static int CONTROL_INDEX_SIZE = 0;


    /**
     * Writes the process, service and window IDs as unsigned words and the control index 0 as an
     * unsigned byte. The request key is not set here and comes from setRequestKey, and the body
     * stays empty until a setter runs.
     */
    public DSO601010_SEND() {
        super();
        header.processID.setJNSNumberWith(PROCESS_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        header.serviceID.setJNSNumberWith(SERVICE_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        header.windowID.setJNSNumberWith(WINDOW_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        header.controlIndex.setJNSNumberWith(CONTROL_INDEX_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
    }

    public String getAccount() {
        return account;
    }

    /**
     * Unlike the other string setters, this one appends no size word before the account. Instead
     * length + 2 goes into the header's warningFlags as an unsigned byte, so a 10-character
     * account gives 12, and only accounts of up to 253 characters give a count that an unsigned
     * byte (0 to 255) can hold. account.length() runs first, so a null account throws
     * NullPointerException before anything is appended.
     */
    public void setAccount(String account) {
        warningFlags.setJNSNumberWith(account.length() + 2, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
        // The parameter is registered with an empty buffer of the string's length and then filled
        // through the same reference.
        _account = new JNSNumber(new byte[account.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
        addParameterWithName("account", _account, JNSNumber.FORMAT.FM_FIXED_STRING, account.length());
        this.account = account;
        _account.setJNSNumberWith(this.account, JNSNumber.FORMAT.FM_FIXED_STRING);

        // A 2-byte word of value 32 follows every string this class writes, the account included.
        JNSNumber _accountSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        _accountSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
        addParameterWithName("accountSuffix", _accountSuffix, JNSNumber.FORMAT.FM_WORD, 2);
    }

    public String getSubno() {
        return subno;
    }

    /**
     * Shows the group that every string setter except setAccount writes: a word of length + 2,
     * which equals the string bytes plus the 2-byte trailing word, then the bytes, then a word of
     * 32. For a 6-character value the group is 2 + 6 + 2 = 10 bytes with a size word of 8. A null
     * argument throws NullPointerException on length() before any parameter is appended.
     */
    public void setSubno(String subno) {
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

    public String getPasswd() {
        return passwd;
    }

    /**
     * Same three-part group as setSubno; a null password throws before anything is appended.
     */
    public void setPasswd(String passwd) {
        JNSNumber _passwdSize = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        _passwdSize.setJNSNumberWith(passwd.length() + 2, JNSNumber.FORMAT.FM_WORD);
        addParameterWithName("passwdSize", _passwdSize, JNSNumber.FORMAT.FM_WORD, 2);

        _passwd = new JNSNumber(new byte[passwd.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
        addParameterWithName("passwd", _passwd, JNSNumber.FORMAT.FM_FIXED_STRING, passwd.length());
        this.passwd = passwd;
        _passwd.setJNSNumberWith(this.passwd, JNSNumber.FORMAT.FM_FIXED_STRING);

        JNSNumber _passwdSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        _passwdSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
        addParameterWithName("passwdSuffix", _passwdSuffix, JNSNumber.FORMAT.FM_WORD, 2);
    }

    public String getFromdate() {
        return fromdate;
    }

    /**
     * Same group as setSubno; the date string is copied as given, with no format check here.
     */
    public void setFromdate(String fromdate) {
        JNSNumber _fromdateSize = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        _fromdateSize.setJNSNumberWith(fromdate.length() + 2, JNSNumber.FORMAT.FM_WORD);
        addParameterWithName("fromdateSize", _fromdateSize, JNSNumber.FORMAT.FM_WORD, 2);

        _fromdate = new JNSNumber(new byte[fromdate.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
        addParameterWithName("fromdate", _fromdate, JNSNumber.FORMAT.FM_FIXED_STRING, fromdate.length());
        this.fromdate = fromdate;
        _fromdate.setJNSNumberWith(this.fromdate, JNSNumber.FORMAT.FM_FIXED_STRING);

        JNSNumber _fromdateSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        _fromdateSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
        addParameterWithName("fromdateSuffix", _fromdateSuffix, JNSNumber.FORMAT.FM_WORD, 2);
    }

    public String getTodate() {
        return todate;
    }

    /**
     * Same group as setFromdate; nothing here compares it with fromdate.
     */
    public void setTodate(String todate) {
        JNSNumber _todateSize = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        _todateSize.setJNSNumberWith(todate.length() + 2, JNSNumber.FORMAT.FM_WORD);
        addParameterWithName("todateSize", _todateSize, JNSNumber.FORMAT.FM_WORD, 2);

        _todate = new JNSNumber(new byte[todate.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
        addParameterWithName("todate", _todate, JNSNumber.FORMAT.FM_FIXED_STRING, todate.length());
        this.todate = todate;
        _todate.setJNSNumberWith(this.todate, JNSNumber.FORMAT.FM_FIXED_STRING);

        JNSNumber _todateSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        _todateSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
        addParameterWithName("todateSuffix", _todateSuffix, JNSNumber.FORMAT.FM_WORD, 2);
    }

    public String getStkcode() {
        return stkcode;
    }

    /**
     * Same group as setSubno, with the trailing word registered under the name stkcodeSuffix.
     */
    public void setStkcode(String stkcode) {
        JNSNumber _stkcodeSize = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        _stkcodeSize.setJNSNumberWith(stkcode.length() + 2, JNSNumber.FORMAT.FM_WORD);
        addParameterWithName("stkcodeSize", _stkcodeSize, JNSNumber.FORMAT.FM_WORD, 2);

        _stkcode = new JNSNumber(new byte[stkcode.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
        addParameterWithName("stkcode", _stkcode, JNSNumber.FORMAT.FM_FIXED_STRING, stkcode.length());
        this.stkcode = stkcode;
        _stkcode.setJNSNumberWith(this.stkcode, JNSNumber.FORMAT.FM_FIXED_STRING);

        JNSNumber _todateSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        _todateSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
        addParameterWithName("stkcodeSuffix", _todateSuffix, JNSNumber.FORMAT.FM_WORD, 2);
    }

    public int getSellbuytype() {
        return sellbuytype;
    }

    /**
     * Integer setters store the field and append a single 4-byte FM_LONG parameter with no size
     * word or trailing 32, so each call adds exactly 4 bytes to the body.
     */
    public void setSellbuytype(int sellbuytype) {
        this.sellbuytype = sellbuytype;
        JNSNumber _type1 = new JNSNumber(new byte[4], JNSNumber.FORMAT.FM_LONG);
        _type1.setJNSNumberWith(sellbuytype, JNSNumber.FORMAT.FM_LONG);
        addParameterWithName("sellbuytype", _type1, JNSNumber.FORMAT.FM_LONG, 4);
    }

    public int getMthtype() {
        return mthtype;
    }

    public void setMthtype(int mthtype) {
        this.mthtype = mthtype;
        JNSNumber _type1 = new JNSNumber(new byte[4], JNSNumber.FORMAT.FM_LONG);
        _type1.setJNSNumberWith(mthtype, JNSNumber.FORMAT.FM_LONG);
        addParameterWithName("mthtype", _type1, JNSNumber.FORMAT.FM_LONG, 4);
    }

    public int getSrttype() {
        return srttype;
    }

    public void setSrttype(int srttype) {
        this.srttype = srttype;
        JNSNumber _type2 = new JNSNumber(new byte[4], JNSNumber.FORMAT.FM_LONG);
        _type2.setJNSNumberWith(srttype, JNSNumber.FORMAT.FM_LONG);
        addParameterWithName("srttype", _type2, JNSNumber.FORMAT.FM_LONG, 4);
    }

    public int getMkttype() {
        return mkttype;
    }

    public void setMkttype(int mkttype) {
        this.mkttype = mkttype;
        JNSNumber _type3 = new JNSNumber(new byte[4], JNSNumber.FORMAT.FM_LONG);
        _type3.setJNSNumberWith(mkttype, JNSNumber.FORMAT.FM_LONG);
        addParameterWithName("mkttype", _type3, JNSNumber.FORMAT.FM_LONG, 4);
    }

    public int getIreadcount() {
        return ireadcount;
    }

    /**
     * Same 4-byte encoding as setSellbuytype; the local variable shadows the _ireadcount field,
     * which this method leaves unchanged.
     */
    public void setIreadcount(int ireadcount) {
        this.ireadcount = ireadcount;
        JNSNumber _ireadcount = new JNSNumber(new byte[4], JNSNumber.FORMAT.FM_LONG);
        _ireadcount.setJNSNumberWith(ireadcount, JNSNumber.FORMAT.FM_LONG);
        addParameterWithName("ireadcount", _ireadcount, JNSNumber.FORMAT.FM_LONG, 4);
    }

    /**
     * Appends a word of 2 and then a word of 32 with nothing between them, the same 4 bytes a
     * string group carries for an empty value (size 0 + 2 = 2, no bytes, then 32).
     */
    public void setLog() {
        JNSNumber _logend = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        _logend.setJNSNumberWith(2, JNSNumber.FORMAT.FM_WORD);
        addParameterWithName("logend", _logend, JNSNumber.FORMAT.FM_WORD, 2);

        JNSNumber _logendSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        _logendSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
        addParameterWithName("logendSuffix", _logendSuffix, JNSNumber.FORMAT.FM_WORD, 2);
    }

    public int getMarkettype() {
        return markettype;
    }

    /**
     * Same 4-byte encoding as setSellbuytype; the local _markettype shadows the field of that
     * name.
     */
    public void setMarkettype(int markettype) {
        this.markettype = markettype;
        JNSNumber _markettype = new JNSNumber(new byte[4], JNSNumber.FORMAT.FM_LONG);
        _markettype.setJNSNumberWith(markettype, JNSNumber.FORMAT.FM_LONG);
        addParameterWithName("markettype", _markettype, JNSNumber.FORMAT.FM_LONG, 4);
    }

    /**
     * Delegates to the inherited setInt under the name mediatype, and the mediatype field is not
     * updated.
     */
    public void setMediaType(int mediatype) {
        setInt(mediatype, "mediatype");
    }

    /**
     * The constructor never sets the request key, so this call is the only place it gets a value.
     */
    public void setRequestKey(int request) {
        header.requestKey.setJNSNumberWith(request, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
    }

    /**
     * Overwrites the window ID of 5181 that the constructor wrote.
     */
    public void setWindowID(int mWindowID) {
        header.windowID.setJNSNumberWith(mWindowID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
    }

    /**
     * Delegates to the inherited setString, and the private nextDate field stays unchanged.
     */
    public void setNextDate(String nextdate) {
        setString(nextdate, "nextdate");
    }

    public void setNextKey(String nextkey) {
        setString(nextkey, "nexykey");
    }

    /**
     * Delegates to the inherited setInt, and the private listcnt field stays unchanged.
     */
    public void setListCnt(int listcnt) {
        setInt(listcnt, "listcnt");
    }

    /**
     * Copies all three values into the private fields whatever they hold, but appends parameters
     * only when both nextDate and nextKey are non-empty. TextUtils.isEmpty counts null as empty,
     * so a missing date or key leaves the body unchanged. A null statusPacket throws
     * NullPointerException on the first getter.
     */
    public void setStatus(DSO601010_STATUS statusPacket) {
        nextDate = statusPacket.getNextdate();
        nextKey = statusPacket.getNextkey();
        listcnt = statusPacket.getListcnt();
        if (!TextUtils.isEmpty(nextDate) && !TextUtils.isEmpty(nextKey)) {
            // The appended block is an unsigned size word, the date bytes, a word of 32, an
            // unsigned size word, the key bytes, a word of 32, and then listcnt as a 4-byte
            // unsigned long. With an 8-character date and a 5-character key it adds 2 + 8 + 2 + 2
            // + 5 + 2 + 4 = 25 bytes.
            int statusSize = nextDate.length();
            // Unlike the setters above, the size is registered before its value is set, and the
            // object is built from a length instead of a byte array.
            JNSNumber _statusSize = new JNSNumber(2, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
            addParameterWithName("statusSize", _statusSize, JNSNumber.FORMAT.FM_UNSIGNED_WORD, 2);
            _statusSize.setJNSNumberWith(statusSize + 2, JNSNumber.FORMAT.FM_UNSIGNED_WORD);

            _nextDate = new JNSNumber(statusSize, JNSNumber.FORMAT.FM_FIXED_STRING);
            addParameterWithName("_nextDate", _nextDate, JNSNumber.FORMAT.FM_FIXED_STRING, statusSize);
            _nextDate.setJNSNumberWith(nextDate, JNSNumber.FORMAT.FM_FIXED_STRING);

            JNSNumber _nextDataPrefix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
            _nextDataPrefix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
            addParameterWithName("_nextDataPrefix", _nextDataPrefix, JNSNumber.FORMAT.FM_WORD, 2);

            int nextKeySize = nextKey.length();
            JNSNumber _nextKeySize = new JNSNumber(2, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
            addParameterWithName("_nextKeySize", _nextKeySize, JNSNumber.FORMAT.FM_UNSIGNED_WORD, 2);
            _nextKeySize.setJNSNumberWith(nextKeySize + 2, JNSNumber.FORMAT.FM_UNSIGNED_WORD);

            _nextKey = new JNSNumber(nextKeySize, JNSNumber.FORMAT.FM_FIXED_STRING);
            addParameterWithName("_nextKey", _nextKey, JNSNumber.FORMAT.FM_FIXED_STRING, nextKeySize);
            _nextKey.setJNSNumberWith(nextKey, JNSNumber.FORMAT.FM_FIXED_STRING);

            JNSNumber _nextKeyPrefix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
            _nextKeyPrefix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
            addParameterWithName("_nextKeyPrefix", _nextKeyPrefix, JNSNumber.FORMAT.FM_WORD, 2);

            // listcnt is held as a Java int but written in the unsigned 4-byte format.
            _listcnt = new JNSNumber(4, JNSNumber.FORMAT.FM_UNSIGNED_LONG);
            addParameterWithName("_listcnt", _listcnt, JNSNumber.FORMAT.FM_UNSIGNED_LONG, 4);
            _listcnt.setJNSNumberWith(listcnt, JNSNumber.FORMAT.FM_UNSIGNED_LONG);
        }
    }
}
