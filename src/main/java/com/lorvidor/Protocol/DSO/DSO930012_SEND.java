/*
 * Builds an outgoing request whose header carries process 930, service 12 and window 5181, and
 * whose body is filled field by field through the setters. Each string setter hands
 * addParameterWithName a 2-byte length word, then the raw characters, then a 2-byte trailing word
 * holding 32. The numeric setters hand over a single fixed-width value instead. Parameters
 * therefore reach the base class in the order the caller invokes the setters. Every setter builds
 * fresh JNSNumber objects on each call and keeps the plain value for its getter, and setKind alone
 * puts its length into warningFlags rather than a length word.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.DSO;

import java.nio.ByteBuffer;

public class DSO930012_SEND extends DSO {
    /**
     * Header identifiers written by the constructor; they are passed as values, as unsigned words
     * except the control index, which goes as an unsigned byte.
     */
    private static final int PROCESS_ID_SIZE        = 930;
    private static final int SERVICE_ID_SIZE        = 12;
    private static final int WINDOW_ID_SIZE         = 5181;
    private static final int CONTROL_INDEX_SIZE     = 0;
    /**
     * Byte width of an IEEE 754 double, used to size the buffer that setSubpn_amt packs its amount
     * into.
     */
    public static final int DOUBLE_SIZE = 8;

    /**
     * Plain copies of the last values passed to the setters, returned by the getters; subpn_tr_no
     * and seq_no are kept as decimal strings although their setters take ints.
     */
    public String kind;
    public String base_date;
    public String stk_code;
    public String acnt_no;
    public String bank_cd;
    public String bank_no;
    public String right_kind;
    public int subpn_qty;
    public double subpn_amt;
    public String subpn_tr_no;
    public String seq_no;

    /**
     * Encoded forms built by the setters; each setter replaces its field with a new JNSNumber on
     * every call rather than updating the old one.
     */
    public JNSNumber _kind;
    public JNSNumber _base_date;
    public JNSNumber _stk_code;
    public JNSNumber _acnt_no;
    public JNSNumber _bank_cd;
    public JNSNumber _bank_no;
    public JNSNumber _right_kind;
    public JNSNumber _subpn_qty;
    public JNSNumber _subpn_amt;
    public JNSNumber _subpn_tr_no;
    public JNSNumber _seq_no;

    /**
     * Fixes the header routing fields right after the base constructor; setWindowID and
     * setRequestKey can overwrite the window ID and request key later.
     */
    public DSO930012_SEND() {
        super();

        header.processID.setJNSNumberWith(PROCESS_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        header.serviceID.setJNSNumberWith(SERVICE_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        header.windowID.setJNSNumberWith(WINDOW_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        header.controlIndex.setJNSNumberWith(CONTROL_INDEX_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        // The kind length plus 2 for the suffix word added below goes into the one-byte
        // warningFlags instead of a length word, so "A" gives 3.
        warningFlags.setJNSNumberWith(kind.length() + 2, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
        _kind = new JNSNumber(new byte[kind.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
        addParameterWithName("kind", _kind, JNSNumber.FORMAT.FM_FIXED_STRING, kind.length());
        this.kind = kind;
        _kind.setJNSNumberWith(this.kind, JNSNumber.FORMAT.FM_FIXED_STRING);

        // Every string field ends with a 2-byte word holding 32, which is why each length word or
        // flag counts the characters plus 2.
        JNSNumber _kindSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        _kindSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
        addParameterWithName("kindSuffix", _kindSuffix, JNSNumber.FORMAT.FM_WORD, 2);
    }

    public String getBase_date() {
        return base_date;
    }

    public void setBase_date(String base_date) {
        // The length word precedes the characters and counts them plus the 2-byte suffix, so
        // "20240131" with 8 characters writes 10.
        JNSNumber _base_dateSize = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        _base_dateSize.setJNSNumberWith(base_date.length() + 2, JNSNumber.FORMAT.FM_WORD);
        addParameterWithName("base_dateSize", _base_dateSize, JNSNumber.FORMAT.FM_WORD, 2);

        _base_date = new JNSNumber(new byte[base_date.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
        addParameterWithName("base_date", _base_date, JNSNumber.FORMAT.FM_FIXED_STRING, base_date.length());
        this.base_date = base_date;
        _base_date.setJNSNumberWith(this.base_date, JNSNumber.FORMAT.FM_FIXED_STRING);

        JNSNumber _base_dateSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        _base_dateSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
        addParameterWithName("base_dateSuffix", _base_dateSuffix, JNSNumber.FORMAT.FM_WORD, 2);
    }

    public String getStk_code() {
        return stk_code;
    }

    public void setStk_code(String stk_code) {
        // Same three-part layout as setBase_date: length word, characters, suffix 32.
        JNSNumber _stk_codeSize = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        _stk_codeSize.setJNSNumberWith(stk_code.length() + 2, JNSNumber.FORMAT.FM_WORD);
        addParameterWithName("stk_codeSize", _stk_codeSize, JNSNumber.FORMAT.FM_WORD, 2);

        _stk_code = new JNSNumber(new byte[stk_code.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
        addParameterWithName("stk_code", _stk_code, JNSNumber.FORMAT.FM_FIXED_STRING, stk_code.length());
        this.stk_code = stk_code;
        _stk_code.setJNSNumberWith(this.stk_code, JNSNumber.FORMAT.FM_FIXED_STRING);

        JNSNumber _stk_codeSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        _stk_codeSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
        addParameterWithName("stk_codeSuffix", _stk_codeSuffix, JNSNumber.FORMAT.FM_WORD, 2);
    }

    public String getAcnt_no() {
        return acnt_no;
    }

    public void setAcnt_no(String acnt_no) {
        // Account number uses the same length word, characters and suffix sequence, so a
        // 10-character number writes 12.
        JNSNumber _acnt_noSize = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        _acnt_noSize.setJNSNumberWith(acnt_no.length() + 2, JNSNumber.FORMAT.FM_WORD);
        addParameterWithName("acnt_noSize", _acnt_noSize, JNSNumber.FORMAT.FM_WORD, 2);

        _acnt_no = new JNSNumber(new byte[acnt_no.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
        addParameterWithName("acnt_no", _acnt_no, JNSNumber.FORMAT.FM_FIXED_STRING, acnt_no.length());
        this.acnt_no = acnt_no;
        _acnt_no.setJNSNumberWith(this.acnt_no, JNSNumber.FORMAT.FM_FIXED_STRING);

        JNSNumber _acnt_noSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        _acnt_noSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
        addParameterWithName("acnt_noSuffix", _acnt_noSuffix, JNSNumber.FORMAT.FM_WORD, 2);
    }

    /**
     * Unlike the other string setters, subno is passed to the base class's setString under the
     * name "subno", and no field or getter for it is kept here.
     */
    public void setSubno(String subno) {
        super.setString(subno, "subno");
    }

    public int getSubpn_qty() {
        return subpn_qty;
    }

    public void setSubpn_qty(int subpn_qty) {
        this.subpn_qty = subpn_qty;
        // The quantity goes out as a 4-byte FM_LONG, which holds every int value.
        _subpn_qty = new JNSNumber(new byte[4], JNSNumber.FORMAT.FM_LONG);
        _subpn_qty.setJNSNumberWith(subpn_qty, JNSNumber.FORMAT.FM_LONG);
        addParameterWithName("subpn_qty", _subpn_qty, JNSNumber.FORMAT.FM_LONG, 4);
    }

    public double getSubpn_amt() {
        return subpn_amt;
    }

    public void setSubpn_amt(double subpn_amt) {
        this.subpn_amt = subpn_amt;
        // The amount is sent as its raw 8 bytes through FM_BYTE_ARRAY rather than as a JNSNumber
        // numeric format.
        _subpn_amt = new JNSNumber(new byte[DOUBLE_SIZE], JNSNumber.FORMAT.FM_BYTE_ARRAY);
        byte[] dst = new byte[DOUBLE_SIZE];
        // ByteBuffer writes big-endian by default, so 1.0 becomes 3F F0 00 00 00 00 00 00.
        ByteBuffer.wrap(dst).putDouble(subpn_amt);

        _subpn_amt.setJNSNumberWith(dst, JNSNumber.FORMAT.FM_BYTE_ARRAY);
        addParameterWithName("subpn_amt", _subpn_amt, JNSNumber.FORMAT.FM_BYTE_ARRAY, DOUBLE_SIZE);
    }

    public String getSubpn_tr_no() {
        return subpn_tr_no;
    }

    public void setSubpn_tr_no(int subpn_tr_no) {
        // The number is kept as its decimal string for the getter while the wire form stays a
        // 4-byte FM_LONG registered under the name "_subpn_tr_no".
        this.subpn_tr_no = String.valueOf(subpn_tr_no);
        _subpn_tr_no = new JNSNumber(new byte[4], JNSNumber.FORMAT.FM_LONG);
        _subpn_tr_no.setJNSNumberWith(subpn_tr_no, JNSNumber.FORMAT.FM_LONG);
        addParameterWithName("_subpn_tr_no", _subpn_tr_no, JNSNumber.FORMAT.FM_LONG, 4);
    }

    public String getSeq_no() {
        return seq_no;
    }

    public void setSeq_no(int seq_no) {
        // Same scheme as setSubpn_tr_no: decimal string kept, 4-byte value registered under
        // "_seq_no".
        this.seq_no = String.valueOf(seq_no);
        _seq_no = new JNSNumber(new byte[4], JNSNumber.FORMAT.FM_LONG);
        _seq_no.setJNSNumberWith(seq_no, JNSNumber.FORMAT.FM_LONG);
        addParameterWithName("_seq_no", _seq_no, JNSNumber.FORMAT.FM_LONG, 4);
    }

    public String getBank_cd() {
        return bank_cd;
    }

    public void setBank_cd(String bank_cd) {
        // Bank code uses the length word, characters and suffix 32 sequence like the other string
        // setters.
        JNSNumber _bank_cdSize = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        _bank_cdSize.setJNSNumberWith(bank_cd.length() + 2, JNSNumber.FORMAT.FM_WORD);
        addParameterWithName("bank_cdSize", _bank_cdSize, JNSNumber.FORMAT.FM_WORD, 2);

        _bank_cd = new JNSNumber(new byte[bank_cd.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
        addParameterWithName("bank_cd", _bank_cd, JNSNumber.FORMAT.FM_FIXED_STRING, bank_cd.length());
        this.bank_cd = bank_cd;
        _bank_cd.setJNSNumberWith(this.bank_cd, JNSNumber.FORMAT.FM_FIXED_STRING);

        JNSNumber _bank_cdSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        _bank_cdSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
        addParameterWithName("bank_cdSuffix", _bank_cdSuffix, JNSNumber.FORMAT.FM_WORD, 2);
    }

    public String getBank_no() {
        return bank_no;
    }

    public void setBank_no(String bank_no) {
        // Bank number uses the same length word, characters and suffix 32 sequence.
        JNSNumber _bank_noSize = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        _bank_noSize.setJNSNumberWith(bank_no.length() + 2, JNSNumber.FORMAT.FM_WORD);
        addParameterWithName("bank_noSize", _bank_noSize, JNSNumber.FORMAT.FM_WORD, 2);

        _bank_no = new JNSNumber(new byte[bank_no.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
        addParameterWithName("bank_no", _bank_no, JNSNumber.FORMAT.FM_FIXED_STRING, bank_no.length());
        this.bank_no = bank_no;
        _bank_no.setJNSNumberWith(this.bank_no, JNSNumber.FORMAT.FM_FIXED_STRING);

        JNSNumber _bank_noSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        _bank_noSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
        addParameterWithName("bank_noSuffix", _bank_noSuffix, JNSNumber.FORMAT.FM_WORD, 2);
    }

    public String getRight_kind() {
        return right_kind;
    }

    public void setRight_kind(String right_kind) {
        // Right kind uses the same length word, characters and suffix 32 sequence.
        JNSNumber _right_kindSize = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        _right_kindSize.setJNSNumberWith(right_kind.length() + 2, JNSNumber.FORMAT.FM_WORD);
        addParameterWithName("right_kindSize", _right_kindSize, JNSNumber.FORMAT.FM_WORD, 2);

        _right_kind = new JNSNumber(new byte[right_kind.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
        addParameterWithName("right_kind", _right_kind, JNSNumber.FORMAT.FM_FIXED_STRING, right_kind.length());
        this.right_kind = right_kind;
        _right_kind.setJNSNumberWith(this.right_kind, JNSNumber.FORMAT.FM_FIXED_STRING);

        JNSNumber _right_kindSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        _right_kindSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
        addParameterWithName("right_kindSuffix", _right_kindSuffix, JNSNumber.FORMAT.FM_WORD, 2);
    }

    public void setRequestKey(int request) {
        // The constructor does not touch the request key; it is set only here, as an unsigned
        // word.
        header.requestKey.setJNSNumberWith(request, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
    }

    public void setWindowID(int mWindowID) {
        // Overwrites the window ID 5181 written by the constructor.
        header.windowID.setJNSNumberWith(mWindowID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
    }

}
