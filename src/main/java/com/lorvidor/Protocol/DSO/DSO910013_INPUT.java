/*
 * Holds one row of input and serialises it into a standalone byte block that DSO910013_SEND
 * embeds. The constructor copies the account, date and loan strings from its arguments. It takes
 * the short code, quantity and money figures from a DSO910011_LIST row and turns the figures into
 * whole-number text. getDecodeSendByte then registers every field as a fixed-string parameter in a
 * set order and calls build() to produce the bytes.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

import java.io.UnsupportedEncodingException;

public class DSO910013_INPUT extends JPacket {


    /**
     * Widths used by getDecodeSendByte: each numeric text field gets a 12-byte buffer and
     * shortcode a 20-byte one. The remaining fields take their own string length.
     */
    final private int STRING_ITEMS_SIZE = 12;
    final private int STRING_SHORT_CODE_SIZE = 20;

    public String account;
    public String subno;
    public String passwd;
    public String loanbankcd;
    public String bankcd;
    public String selldate;
    public String stldate;
    public String shortcode;
    public String sellqtty;
    public String sellamt;
    public String trdcommision;
    public String adjustamt;
    public String loanpsnlamt;
    public String loanamt;
    public String feerate;
    public String tax;
    public String loantype;

    /**
     * Only stores values, with no checks. A null DSO910011_List throws NullPointerException at the
     * first field read. Null strings are accepted here but fail later in getDecodeSendByte, where
     * length() is called on the variable-width fields.
     */
    public DSO910013_INPUT(DSO910011_LIST DSO910011_List, String mAcnno, String mSubno, String mPass, String mLoanbankcd, String mBankcd, String mSelldate, String mStldate, String mLoanamt, String mFeerate, String mLoantype) {

        account = mAcnno;
        subno = mSubno;
        passwd = mPass;
        loanbankcd = mLoanbankcd;
        bankcd = mBankcd;
        selldate = mSelldate;
        stldate = mStldate;

        this.shortcode = DSO910011_List.shortcode;
        // Concatenating with "" turns the quantity into its text form, so 150 becomes "150".
        this.sellqtty = DSO910011_List.sellqtty + "";
        // %.0f needs a floating-point or BigDecimal value and rounds half-up to no decimals, so
        // 1234.5 becomes "1235" and 1234.4 becomes "1234". Any other type throws
        // IllegalFormatConversionException.
        this.sellamt = String.format("%.0f", DSO910011_List.sellamt);
        this.trdcommision = String.format("%.0f", DSO910011_List.trdcommision);
        this.adjustamt = String.format("%.0f", DSO910011_List.adjustamt);
        this.loanpsnlamt = String.format("%.0f", DSO910011_List.loanpsnlamt);
        // loanamt and feerate arrive as text and are sent as given, unlike the formatted figures
        // around them.
        this.loanamt = mLoanamt;
        this.feerate = mFeerate;
        this.tax = String.format("%.0f", DSO910011_List.tax);
        this.loantype = mLoantype;
    }

    /**
     * Each call creates new JNSNumbers and passes them to addParameterWithName before build(), in
     * this order: account, subno, passwd, loanbankcd, bankcd, selldate, stldate, shortcode, the
     * eight 12-byte figures, then loantype. Unlike DSO910012_SEND, no size or suffix words
     * surround the strings.
     */
    public byte[] getDecodeSendByte() {
        // Variable-width field: the buffer length is the string's char count, so a 10-character
        // account gives a 10-byte field.
        JNSNumber _account = new JNSNumber(new byte[account.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
        _account.setJNSNumberWith(this.account, JNSNumber.FORMAT.FM_FIXED_STRING);
        this.addParameterWithName("account", _account, JNSNumber.FORMAT.FM_FIXED_STRING, this.account.length());

        JNSNumber _subno = new JNSNumber(new byte[subno.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
        _subno.setJNSNumberWith(this.subno, JNSNumber.FORMAT.FM_FIXED_STRING);
        this.addParameterWithName("subno", _subno, JNSNumber.FORMAT.FM_FIXED_STRING, this.subno.length());

        JNSNumber _passwd = new JNSNumber(new byte[passwd.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
        _passwd.setJNSNumberWith(this.passwd, JNSNumber.FORMAT.FM_FIXED_STRING);
        this.addParameterWithName("passwd", _passwd, JNSNumber.FORMAT.FM_FIXED_STRING, this.passwd.length());

        JNSNumber _loanbankcd = new JNSNumber(new byte[loanbankcd.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
        _loanbankcd.setJNSNumberWith(loanbankcd, JNSNumber.FORMAT.FM_FIXED_STRING);
        this.addParameterWithName("loanbankcd", _loanbankcd, JNSNumber.FORMAT.FM_FIXED_STRING, this.loanbankcd.length());

        JNSNumber _bankcd = new JNSNumber(new byte[bankcd.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
        _bankcd.setJNSNumberWith(this.bankcd, JNSNumber.FORMAT.FM_FIXED_STRING);
        this.addParameterWithName("bankcd", _bankcd, JNSNumber.FORMAT.FM_FIXED_STRING, this.bankcd.length());

        JNSNumber _selldate = new JNSNumber(new byte[selldate.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
        _selldate.setJNSNumberWith(this.selldate, JNSNumber.FORMAT.FM_FIXED_STRING);
        this.addParameterWithName("selldate", _selldate, JNSNumber.FORMAT.FM_FIXED_STRING, this.selldate.length());

        JNSNumber _stldate = new JNSNumber(new byte[stldate.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
        _stldate.setJNSNumberWith(this.stldate, JNSNumber.FORMAT.FM_FIXED_STRING);
        this.addParameterWithName("stldate", _stldate, JNSNumber.FORMAT.FM_FIXED_STRING, this.stldate.length());

        // From here through tax, widths no longer depend on the inputs; shortcode always takes 20
        // bytes.
        JNSNumber _shortcode = new JNSNumber(new byte[STRING_SHORT_CODE_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
        _shortcode.setJNSNumberWith(this.shortcode, JNSNumber.FORMAT.FM_FIXED_STRING);
        this.addParameterWithName("shortcode", _shortcode, JNSNumber.FORMAT.FM_FIXED_STRING, STRING_SHORT_CODE_SIZE);

        // sellqtty through tax each take 12 bytes, whatever their text length, so "1235" still
        // occupies a 12-byte field.
        JNSNumber _sellqtty = new JNSNumber(new byte[STRING_ITEMS_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
        _sellqtty.setJNSNumberWith(this.sellqtty, JNSNumber.FORMAT.FM_FIXED_STRING);
        this.addParameterWithName("sellqtty", _sellqtty, JNSNumber.FORMAT.FM_FIXED_STRING, STRING_ITEMS_SIZE);

        JNSNumber _sellamt = new JNSNumber(new byte[STRING_ITEMS_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
        _sellamt.setJNSNumberWith(this.sellamt, JNSNumber.FORMAT.FM_FIXED_STRING);
        this.addParameterWithName("sellamt", _sellamt, JNSNumber.FORMAT.FM_FIXED_STRING, STRING_ITEMS_SIZE);

        JNSNumber _trdcommision = new JNSNumber(new byte[STRING_ITEMS_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
        _trdcommision.setJNSNumberWith(this.trdcommision, JNSNumber.FORMAT.FM_FIXED_STRING);
        this.addParameterWithName("trdcommision", _trdcommision, JNSNumber.FORMAT.FM_FIXED_STRING, STRING_ITEMS_SIZE);

        JNSNumber _adjustamt = new JNSNumber(new byte[STRING_ITEMS_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
        _adjustamt.setJNSNumberWith(this.adjustamt, JNSNumber.FORMAT.FM_FIXED_STRING);
        this.addParameterWithName("adjustamt", _adjustamt, JNSNumber.FORMAT.FM_FIXED_STRING, STRING_ITEMS_SIZE);

        JNSNumber _loanpsnlamt = new JNSNumber(new byte[STRING_ITEMS_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
        _loanpsnlamt.setJNSNumberWith(this.loanpsnlamt, JNSNumber.FORMAT.FM_FIXED_STRING);
        this.addParameterWithName("loanpsnlamt", _loanpsnlamt, JNSNumber.FORMAT.FM_FIXED_STRING, STRING_ITEMS_SIZE);

        JNSNumber _loanamt = new JNSNumber(new byte[STRING_ITEMS_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
        _loanamt.setJNSNumberWith(this.loanamt, JNSNumber.FORMAT.FM_FIXED_STRING);
        this.addParameterWithName("loanamt", _loanamt, JNSNumber.FORMAT.FM_FIXED_STRING, STRING_ITEMS_SIZE);

        JNSNumber _feerate = new JNSNumber(new byte[STRING_ITEMS_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
        _feerate.setJNSNumberWith(this.feerate, JNSNumber.FORMAT.FM_FIXED_STRING);
        this.addParameterWithName("feerate", _feerate, JNSNumber.FORMAT.FM_FIXED_STRING, STRING_ITEMS_SIZE);

        JNSNumber _tax = new JNSNumber(new byte[STRING_ITEMS_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
        _tax.setJNSNumberWith(this.tax, JNSNumber.FORMAT.FM_FIXED_STRING);
        this.addParameterWithName("tax", _tax, JNSNumber.FORMAT.FM_FIXED_STRING, STRING_ITEMS_SIZE);

        // loantype goes back to a width taken from its own length.
        JNSNumber _loantype = new JNSNumber(new byte[loantype.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
        _loantype.setJNSNumberWith(this.loantype, JNSNumber.FORMAT.FM_FIXED_STRING);
        this.addParameterWithName("loantype", _loantype, JNSNumber.FORMAT.FM_FIXED_STRING, this.loantype.length());

        // If build() throws UnsupportedEncodingException, the trace is printed and null is
        // returned; setDSO910013_INPUT in DSO910013_SEND would then throw at data.length.
        byte[] bytesData = null;
        try {
            bytesData = this.build();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return bytesData;

    }

}
