/*
 * Builds an outgoing request message whose header carries process 506 and service 1, and whose
 * body is filled in by the setters. The constructor stamps fixed header identifiers. Each setter
 * stores a plain Java value and hands one or more encoded JNSNumber parameters to the inherited
 * addParameterWithName. String setters pass three parameters per call: a 2-byte size word, the
 * fixed-length string bytes, and a 2-byte word holding 32. Integer setters pass a single 2-byte or
 * 4-byte number. Nothing is encoded until a setter runs, so the order in which a caller invokes
 * the setters is the order in which parameters reach addParameterWithName, and a setter that is
 * never called contributes nothing.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.DSO;

/**
 * The header and addParameterWithName come from DSO. All state is in public fields that callers
 * can read or overwrite directly, but writing a field does not encode anything; only the setters
 * and the two header methods produce output.
 */
public class DSO506001_SEND extends DSO {

    /**
     * Despite the SIZE suffix, the header constants are identifier values rather than byte widths:
     * the constructor writes 506 to processID, 1 to serviceID, 5181 to windowID and 0 to
     * controlIndex.
     */
    private static final int CONTROL_INDEX_SIZE = 0;
    private static final int PROCESS_ID_SIZE = 506;
    private static final int SERVICE_ID_SIZE = 1;
    private static final int WINDOW_ID_SIZE = 5181;
    private static final int REQUEST_KEY_SIZE = 56;

    /**
     * Each plain field keeps the last value given to its setter. A getter returns null for a
     * string, or 0 for an int, until that setter has run, and assigning the field directly changes
     * nothing that was already encoded.
     */
    public int tabflag;
    public String account;          //계좌번호
    public String subno;            //부계좌번호
    public String passwd;           //비밀번호
    public String loanbankcd;       //대출기관
    public String stkcode;          //종목코드
    public String ordertp;          //ORDERTP
    public int orderqtty;           //주문수량
    public int orderprice;          //주문가격
    public String loantp;           //대출구분
    public String loandate;         //대출일자
    public String mrtgdate;         //만기일자
    public String orderno;          //원주문번호
    public String branch;           //계좌 지점번호
    public String phnordtp;         //호가유형

    /**
     * A string setter replaces its field here with the fixed-string JNSNumber it has just
     * registered, so the field refers to the most recent value object for that name.
     */
    public JNSNumber _account;
    public JNSNumber _subno;
    public JNSNumber _passwd;
    public JNSNumber _loanbankcd;
    public JNSNumber _stkcode;
    public JNSNumber _ordertp;
    public JNSNumber _orderqtty;
    public JNSNumber _orderprice;
    public JNSNumber _loantp;
    public JNSNumber _loandate;
    public JNSNumber _mrtgdate;
    public JNSNumber _orderno;
    public JNSNumber _branch;
    public JNSNumber _phnordtp;
    public JNSNumber _tabflag;

    public DSO506001_SEND() {
        // The three identifiers are written as unsigned words and controlIndex as an unsigned
        // byte. The windowID of 5181 is only a starting value that setWindowID can replace later.
        header.processID.setJNSNumberWith(PROCESS_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        header.serviceID.setJNSNumberWith(SERVICE_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        header.windowID.setJNSNumberWith(WINDOW_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        header.controlIndex.setJNSNumberWith(CONTROL_INDEX_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
    }

    public int getTabflag() {
        return tabflag;
    }

    //tabflag
    public void setTabflag(int tabflag) {
        // An int is sent bare, as one 2-byte FM_WORD with no size or suffix word around it. The
        // object is created with a 2-byte buffer to match the width of 2 passed to
        // addParameterWithName.
        this.tabflag = tabflag;
        JNSNumber _tabflag = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        _tabflag.setJNSNumberWith(tabflag, JNSNumber.FORMAT.FM_WORD);
        addParameterWithName("tabflag", _tabflag, JNSNumber.FORMAT.FM_WORD, 2);
    }

    public String getAccount() {
        return account;
    }

    //account
    public void setAccount(String account) {
        // Adds three parameters in this order: a size word, the string bytes, then a word holding
        // 32. For example, account "12345678" has length 8, so the size word is 10, the value
        // takes 8 bytes and the suffix takes 2, for 12 bytes in all. The size equals the string
        // length plus the 2 bytes of the suffix word. A null argument throws NullPointerException
        // here, before any parameter is added. An empty string gives a size of 2 and a zero-byte
        // value.
        JNSNumber _accountSize = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        _accountSize.setJNSNumberWith(account.length() + 2, JNSNumber.FORMAT.FM_WORD);
        addParameterWithName("accountSize", _accountSize, JNSNumber.FORMAT.FM_WORD, 2);

        // The value object is sized from account.length() and registered before its content is
        // written. The write two lines below fills this same object, and this.account is updated
        // only after registration succeeds.
        _account = new JNSNumber(new byte[account.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
        addParameterWithName("account", _account, JNSNumber.FORMAT.FM_FIXED_STRING, account.length());
        this.account = account;
        _account.setJNSNumberWith(this.account, JNSNumber.FORMAT.FM_FIXED_STRING);

        JNSNumber _accountSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        // Every string setter ends with this same constant 32 word, whatever the value was.
        _accountSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
        addParameterWithName("accountSuffix", _accountSuffix, JNSNumber.FORMAT.FM_WORD, 2);
    }

    public String getSubno() {
        return subno;
    }

    //subno
    public void setSubno(String subno) {
        // Uses the same three-parameter layout as setAccount. A 2-character subno, for example,
        // yields size word 4, then 2 value bytes, then the 32 word.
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

    //passwd
    public void setPasswd(String passwd) {
        // The password string is also kept in the public passwd field, where getPasswd returns it.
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

    public String getLoanbankcd() {
        return loanbankcd;
    }

    //loanbankcd
    public void setLoanbankcd(String loanbankcd) {
        // The size word is the code length plus 2, so a 3-character code gives 5.
        JNSNumber _loanbankcdSize = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        _loanbankcdSize.setJNSNumberWith(loanbankcd.length() + 2, JNSNumber.FORMAT.FM_WORD);
        addParameterWithName("loanbankcdSize", _loanbankcdSize, JNSNumber.FORMAT.FM_WORD, 2);

        _loanbankcd = new JNSNumber(new byte[loanbankcd.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
        addParameterWithName("loanbankcd", _loanbankcd, JNSNumber.FORMAT.FM_FIXED_STRING, loanbankcd.length());
        this.loanbankcd = loanbankcd;
        _loanbankcd.setJNSNumberWith(this.loanbankcd, JNSNumber.FORMAT.FM_FIXED_STRING);

        JNSNumber _loanbankcdSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        _loanbankcdSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
        addParameterWithName("loanbankcdSuffix", _loanbankcdSuffix, JNSNumber.FORMAT.FM_WORD, 2);
    }

    public String getStkcode() {
        return stkcode;
    }

    //stkcode
    public void setStkcode(String Stkcode) {
        // Each call builds a fresh set of three objects. Calling the setter twice hands
        // addParameterWithName the names stkcodeSize, stkcode and stkcodeSuffix a second time.
        JNSNumber _stkcodeSize = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        _stkcodeSize.setJNSNumberWith(Stkcode.length() + 2, JNSNumber.FORMAT.FM_WORD);
        addParameterWithName("stkcodeSize", _stkcodeSize, JNSNumber.FORMAT.FM_WORD, 2);

        _stkcode = new JNSNumber(new byte[Stkcode.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
        addParameterWithName("stkcode", _stkcode, JNSNumber.FORMAT.FM_FIXED_STRING, Stkcode.length());
        this.stkcode = Stkcode;
        _stkcode.setJNSNumberWith(this.stkcode, JNSNumber.FORMAT.FM_FIXED_STRING);

        JNSNumber _stkcodeSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        _stkcodeSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
        addParameterWithName("stkcodeSuffix", _stkcodeSuffix, JNSNumber.FORMAT.FM_WORD, 2);
    }

    public String getOrdertp() {
        return ordertp;
    }

    //ordertp
    public void setOrdertp(String Ordertp) {
        // The size comes from Ordertp.length(), so a 1-character type gives a size word of 3.
        JNSNumber _ordertpSize = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        _ordertpSize.setJNSNumberWith(Ordertp.length() + 2, JNSNumber.FORMAT.FM_WORD);
        addParameterWithName("ordertpSize", _ordertpSize, JNSNumber.FORMAT.FM_WORD, 2);

        _ordertp = new JNSNumber(new byte[Ordertp.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
        addParameterWithName("ordertp", _ordertp, JNSNumber.FORMAT.FM_FIXED_STRING, Ordertp.length());
        this.ordertp = Ordertp;
        _ordertp.setJNSNumberWith(this.ordertp, JNSNumber.FORMAT.FM_FIXED_STRING);

        JNSNumber _ordertpSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        _ordertpSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
        addParameterWithName("ordertpSuffix", _ordertpSuffix, JNSNumber.FORMAT.FM_WORD, 2);
    }

    public int getOrderqtty() {
        return orderqtty;
    }

    //orderqtty
    public void setOrderqtty(int orderqtty) {
        this.orderqtty = orderqtty;
        // A quantity is sent as a single 4-byte FM_LONG, with no size or suffix word, and the
        // buffer width matches the 4 passed to addParameterWithName.
        JNSNumber _orderqtty = new JNSNumber(new byte[4], JNSNumber.FORMAT.FM_LONG);
        _orderqtty.setJNSNumberWith(orderqtty, JNSNumber.FORMAT.FM_LONG);
        addParameterWithName("orderqtty", _orderqtty, JNSNumber.FORMAT.FM_LONG, 4);
    }

    public int getOrderprice() {
        return orderprice;
    }

    //orderprice
    public void setOrderprice(int orderprice) {
        // The int is stored first and then encoded as a 4-byte FM_LONG, the same way as the
        // quantity. No scaling is applied here.
        this.orderprice = orderprice;
        JNSNumber _orderprice = new JNSNumber(new byte[4], JNSNumber.FORMAT.FM_LONG);
        _orderprice.setJNSNumberWith(orderprice, JNSNumber.FORMAT.FM_LONG);
        addParameterWithName("orderprice", _orderprice, JNSNumber.FORMAT.FM_LONG, 4);
    }

    public String getLoantp() {
        return loantp;
    }

    //loantp
    public void setLoantp(String loantp) {
        // Follows the same size, value, suffix sequence. A null loantp fails at length() before
        // anything is added.
        JNSNumber _loantpSize = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        _loantpSize.setJNSNumberWith(loantp.length() + 2, JNSNumber.FORMAT.FM_WORD);
        addParameterWithName("loantpSize", _loantpSize, JNSNumber.FORMAT.FM_WORD, 2);

        _loantp = new JNSNumber(new byte[loantp.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
        addParameterWithName("loantp", _loantp, JNSNumber.FORMAT.FM_FIXED_STRING, loantp.length());
        this.loantp = loantp;
        _loantp.setJNSNumberWith(this.loantp, JNSNumber.FORMAT.FM_FIXED_STRING);

        JNSNumber _loantpSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        _loantpSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
        addParameterWithName("loantpSuffix", _loantpSuffix, JNSNumber.FORMAT.FM_WORD, 2);
    }

    public String getLoandate() {
        return loandate;
    }

    //loandate
    public void setLoandate(String loanDate) {
        // The date goes out as whatever string the caller passes, with no format or length check
        // here. An 8-character date gives a size word of 10 and a 12-byte group.
        JNSNumber _loandateSize = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        _loandateSize.setJNSNumberWith(loanDate.length() + 2, JNSNumber.FORMAT.FM_WORD);
        addParameterWithName("loandateSize", _loandateSize, JNSNumber.FORMAT.FM_WORD, 2);

        _loandate = new JNSNumber(new byte[loanDate.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
        addParameterWithName("loandate", _loandate, JNSNumber.FORMAT.FM_FIXED_STRING, loanDate.length());
        this.loandate = loanDate;
        _loandate.setJNSNumberWith(this.loandate, JNSNumber.FORMAT.FM_FIXED_STRING);

        JNSNumber _loandateSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        _loandateSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
        addParameterWithName("loandateSuffix", _loandateSuffix, JNSNumber.FORMAT.FM_WORD, 2);
    }

    public String getMrtgdate() {
        return mrtgdate;
    }

    //mrtgdate
    public void setMrtgdate(String mrtDate) {
        // The argument is named mrtDate, but the names passed to addParameterWithName are
        // mrtgdateSize, mrtgdate and mrtgdateSuffix, and those names are what identify the
        // parameters.
        JNSNumber _mrtgdateSize = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        _mrtgdateSize.setJNSNumberWith(mrtDate.length() + 2, JNSNumber.FORMAT.FM_WORD);
        addParameterWithName("mrtgdateSize", _mrtgdateSize, JNSNumber.FORMAT.FM_WORD, 2);

        _mrtgdate = new JNSNumber(new byte[mrtDate.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
        addParameterWithName("mrtgdate", _mrtgdate, JNSNumber.FORMAT.FM_FIXED_STRING, mrtDate.length());
        this.mrtgdate = mrtDate;
        _mrtgdate.setJNSNumberWith(this.mrtgdate, JNSNumber.FORMAT.FM_FIXED_STRING);

        JNSNumber _mrtgdateSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        _mrtgdateSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
        addParameterWithName("mrtgdateSuffix", _mrtgdateSuffix, JNSNumber.FORMAT.FM_WORD, 2);
    }

    public String getOrderno() {
        return orderno;
    }

    //orderno
    public void setOrderno(String Orderno) {
        // The original order number is encoded like the other strings. An empty string still
        // produces a size word of 2 and the 32 suffix word.
        JNSNumber _ordernoSize = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        _ordernoSize.setJNSNumberWith(Orderno.length() + 2, JNSNumber.FORMAT.FM_WORD);
        addParameterWithName("ordernoSize", _ordernoSize, JNSNumber.FORMAT.FM_WORD, 2);

        _orderno = new JNSNumber(new byte[Orderno.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
        addParameterWithName("orderno", _orderno, JNSNumber.FORMAT.FM_FIXED_STRING, Orderno.length());
        this.orderno = Orderno;
        _orderno.setJNSNumberWith(this.orderno, JNSNumber.FORMAT.FM_FIXED_STRING);

        JNSNumber _ordernoSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        _ordernoSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
        addParameterWithName("ordernoSuffix", _ordernoSuffix, JNSNumber.FORMAT.FM_WORD, 2);
    }

    public String getBranch() {
        return branch;
    }

    //branch
    public void setBranch(String branch) {
        JNSNumber _branchSize = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        _branchSize.setJNSNumberWith(branch.length() + 2, JNSNumber.FORMAT.FM_WORD);
        addParameterWithName("branchSize", _branchSize, JNSNumber.FORMAT.FM_WORD, 2);

        // The branch value object is sized from branch.length() and filled after registration, as
        // in the other string setters.
        _branch = new JNSNumber(new byte[branch.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
        addParameterWithName("branch", _branch, JNSNumber.FORMAT.FM_FIXED_STRING, branch.length());
        this.branch = branch;
        _branch.setJNSNumberWith(this.branch, JNSNumber.FORMAT.FM_FIXED_STRING);

        // The local variable is named _ordernoSuffix, but the parameter is registered as
        // branchSuffix. Only the name string passed below affects what is added.
        JNSNumber _ordernoSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        _ordernoSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
        addParameterWithName("branchSuffix", _ordernoSuffix, JNSNumber.FORMAT.FM_WORD, 2);
    }

    public String getPhnordtp() {
        return phnordtp;
    }

    //phnordtp
    public void setPhnordtp(String phnOrdTp) {
        // The size word is phnOrdTp.length() plus 2, followed by the value bytes and the 32 word,
        // as in every string setter.
        JNSNumber _phnordtpSize = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        _phnordtpSize.setJNSNumberWith(phnOrdTp.length() + 2, JNSNumber.FORMAT.FM_WORD);
        addParameterWithName("phnordtpSize", _phnordtpSize, JNSNumber.FORMAT.FM_WORD, 2);

        _phnordtp = new JNSNumber(new byte[phnOrdTp.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
        addParameterWithName("phnordtp", _phnordtp, JNSNumber.FORMAT.FM_FIXED_STRING, phnOrdTp.length());
        this.phnordtp = phnOrdTp;
        _phnordtp.setJNSNumberWith(this.phnordtp, JNSNumber.FORMAT.FM_FIXED_STRING);

        JNSNumber _phnordtpSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        _phnordtpSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
        addParameterWithName("phnordtpSuffix", _phnordtpSuffix, JNSNumber.FORMAT.FM_WORD, 2);
    }

    public void setRequestKey(int request) {
        // Writes the key straight into the header as an unsigned word and adds no body parameter,
        // so it can be called before or after the setters.
        header.requestKey.setJNSNumberWith(request, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
    }

    public void setWindowID(int mWindowID) {
        // Replaces the windowID of 5181 set by the constructor, written in the same unsigned-word
        // format. A later call replaces the value again.
        header.windowID.setJNSNumberWith(mWindowID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
    }
}
