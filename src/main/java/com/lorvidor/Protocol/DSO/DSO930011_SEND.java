/*
 * Builds a request packet: the constructor fixes the header's process, service, window and
 * control-index values, and each setter turns one input string into named parameters through
 * addParameterWithName. The stk_code, act_no, kind, bank_cd and bank_no setters register a
 * two-byte size word, the fixed-length string and a two-byte suffix word holding 32. base_date
 * skips the size word and writes its size into warningFlags instead, and seq_no becomes a single
 * four-byte number. setRequestKey and setWindowID write header values after construction.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Base.JNSNumber.FORMAT;
import com.lorvidor.Protocol.Core.DSO;

public class DSO930011_SEND extends DSO {

    public final static int DOUBLE_SIZE = 8;
    private final static int REQUEST_KEY_SIZE = 56;
    private final static int SERVICE_ID_SIZE = 11;
    /**
     * Default window identifier written by the constructor; setWindowID overwrites it.
     */
    private final static int WINDOW_ID_SIZE = 5181;
    private final static int PROCESS_ID_SIZE = 930;
    /**
     * Written to controlIndex as an unsigned byte, so the constructor leaves controlIndex at zero.
     */
    private final static int CONTROL_INDEX_SIZE = 0;

    public JNSNumber _base_date;
    public JNSNumber _stk_code;
    public JNSNumber _act_no;
    public JNSNumber _kind;
    public JNSNumber _seq_no;
    public JNSNumber _bank_cd;
    public JNSNumber _bank_no;

    public String base_date;
    public String stk_code;
    public String act_no;
    public String kind;
    public String seq_no;
    public String bank_cd;
    public String bank_no;

    public DSO930011_SEND() {
        header.processID.setJNSNumberWith(PROCESS_ID_SIZE, FORMAT.FM_UNSIGNED_WORD);
        header.serviceID.setJNSNumberWith(SERVICE_ID_SIZE, FORMAT.FM_UNSIGNED_WORD);
        header.windowID.setJNSNumberWith(WINDOW_ID_SIZE, FORMAT.FM_UNSIGNED_WORD);
        header.controlIndex.setJNSNumberWith(CONTROL_INDEX_SIZE, FORMAT.FM_UNSIGNED_BYTE);

    }

    public String getBase_date() {
        return base_date;
    }

    public void setBase_date(String base_date) {
        // The size value is length()+2, the string's char count plus the two bytes of the suffix
        // word, and it is stored as an unsigned byte in warningFlags rather than as a size
        // parameter. A null base_date throws NullPointerException here, before anything is
        // registered.
        warningFlags.setJNSNumberWith(base_date.length() + 2, FORMAT.FM_UNSIGNED_BYTE);
        // The buffer is sized by char count, so the fixed string occupies length() bytes; it is
        // registered first and filled with the value two lines later.
        _base_date = new JNSNumber(new byte[base_date.length()], FORMAT.FM_FIXED_STRING);
        addParameterWithName("base_date", _base_date, FORMAT.FM_FIXED_STRING, base_date.length());
        this.base_date = base_date;
        _base_date.setJNSNumberWith(this.base_date, FORMAT.FM_FIXED_STRING);
        JNSNumber _base_dateSuffix = new JNSNumber(new byte[2], FORMAT.FM_WORD);
        _base_dateSuffix.setJNSNumberWith(32, FORMAT.FM_WORD);
        addParameterWithName("base_dateSuffix", _base_dateSuffix, FORMAT.FM_WORD, 2);
    }

    public String getStk_code() {
        return stk_code;
    }

    public void setStk_code(String stk_code) {
        JNSNumber _stk_codeSize = new JNSNumber(new byte[2], FORMAT.FM_WORD);
        // For a four-character code such as "A1B2" the size word is 6: four string bytes plus the
        // two-byte suffix. act_no, kind, bank_cd and bank_no follow the same size-string-suffix
        // sequence.
        _stk_codeSize.setJNSNumberWith(stk_code.length() + 2, FORMAT.FM_WORD);
        addParameterWithName("stk_codeSize", _stk_codeSize, FORMAT.FM_WORD, 2);
        _stk_code = new JNSNumber(new byte[stk_code.length()], FORMAT.FM_FIXED_STRING);
        addParameterWithName("stk_code", _stk_code, FORMAT.FM_FIXED_STRING, stk_code.length());
        this.stk_code = stk_code;
        _stk_code.setJNSNumberWith(this.stk_code, FORMAT.FM_FIXED_STRING);
        JNSNumber _stk_codeSuffix = new JNSNumber(new byte[2], FORMAT.FM_WORD);
        _stk_codeSuffix.setJNSNumberWith(32, FORMAT.FM_WORD);
        addParameterWithName("stk_codeSuffix", _stk_codeSuffix, FORMAT.FM_WORD, 2);
    }

    public String getAct_no() {
        return act_no;
    }

    public void setAct_no(String act_no) {
        JNSNumber _act_noSize = new JNSNumber(new byte[2], FORMAT.FM_WORD);
        _act_noSize.setJNSNumberWith(act_no.length() + 2, FORMAT.FM_WORD);
        addParameterWithName("act_noSize", _act_noSize, FORMAT.FM_WORD, 2);
        _act_no = new JNSNumber(new byte[act_no.length()], FORMAT.FM_FIXED_STRING);
        addParameterWithName("act_no", _act_no, FORMAT.FM_FIXED_STRING, act_no.length());
        this.act_no = act_no;
        _act_no.setJNSNumberWith(this.act_no, FORMAT.FM_FIXED_STRING);
        JNSNumber _act_noSuffix = new JNSNumber(new byte[2], FORMAT.FM_WORD);
        _act_noSuffix.setJNSNumberWith(32, FORMAT.FM_WORD);
        addParameterWithName("act_noSuffix", _act_noSuffix, FORMAT.FM_WORD, 2);
    }

    /**
     * Delegates to the inherited setString under the name "subno"; unlike the other setters it
     * keeps no field and has no getter.
     */
    public void setSubno(String subno) {
        this.setString(subno, "subno");
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        JNSNumber _kindSize = new JNSNumber(new byte[2], FORMAT.FM_WORD);
        _kindSize.setJNSNumberWith(kind.length() + 2, FORMAT.FM_WORD);
        addParameterWithName("kindSize", _kindSize, FORMAT.FM_WORD, 2);
        _kind = new JNSNumber(new byte[kind.length()], FORMAT.FM_FIXED_STRING);
        addParameterWithName("kind", _kind, FORMAT.FM_FIXED_STRING, kind.length());
        this.kind = kind;
        _kind.setJNSNumberWith(this.kind, FORMAT.FM_FIXED_STRING);
        JNSNumber _kindSuffix = new JNSNumber(new byte[2], FORMAT.FM_WORD);
        _kindSuffix.setJNSNumberWith(32, FORMAT.FM_WORD);
        addParameterWithName("kindSuffix", _kindSuffix, FORMAT.FM_WORD, 2);
    }

    public String getSeq_no() {
        return seq_no;
    }

    public void setSeq_no(String seq_no) {
        // seq_no is sent as a four-byte FM_LONG with no size or suffix word.
        _seq_no = new JNSNumber(new byte[4], FORMAT.FM_LONG);
        addParameterWithName("seq_no", _seq_no, FORMAT.FM_LONG, 4);
        this.seq_no = seq_no;
        // Integer.parseInt throws NumberFormatException for null, empty or non-numeric input,
        // after the parameter has already been registered. Its range limits seq_no to int values.
        _seq_no.setJNSNumberWith(Integer.parseInt(this.seq_no), FORMAT.FM_LONG);
    }

    public String getBank_cd() {
        return bank_cd;
    }

    public void setBank_cd(String bank_cd) {
        JNSNumber _bank_cdSize = new JNSNumber(new byte[2], FORMAT.FM_WORD);
        _bank_cdSize.setJNSNumberWith(bank_cd.length() + 2, FORMAT.FM_WORD);
        addParameterWithName("bank_cdSize", _bank_cdSize, FORMAT.FM_WORD, 2);
        _bank_cd = new JNSNumber(new byte[bank_cd.length()], FORMAT.FM_FIXED_STRING);
        addParameterWithName("bank_cd", _bank_cd, FORMAT.FM_FIXED_STRING, bank_cd.length());
        this.bank_cd = bank_cd;
        _bank_cd.setJNSNumberWith(this.bank_cd, FORMAT.FM_FIXED_STRING);
        JNSNumber _bank_cdSuffix = new JNSNumber(new byte[2], FORMAT.FM_WORD);
        _bank_cdSuffix.setJNSNumberWith(32, FORMAT.FM_WORD);
        addParameterWithName("bank_cdSuffix", _bank_cdSuffix, FORMAT.FM_WORD, 2);
    }

    public String getBank_no() {
        return bank_no;
    }

    public void setBank_no(String bank_no) {
        JNSNumber _bank_noSize = new JNSNumber(new byte[2], FORMAT.FM_WORD);
        _bank_noSize.setJNSNumberWith(bank_no.length() + 2, FORMAT.FM_WORD);
        addParameterWithName("bank_noSize", _bank_noSize, FORMAT.FM_WORD, 2);
        _bank_no = new JNSNumber(new byte[bank_no.length()], FORMAT.FM_FIXED_STRING);
        addParameterWithName("bank_no", _bank_no, FORMAT.FM_FIXED_STRING, bank_no.length());
        this.bank_no = bank_no;
        _bank_no.setJNSNumberWith(this.bank_no, FORMAT.FM_FIXED_STRING);
        JNSNumber _bank_noSuffix = new JNSNumber(new byte[2], FORMAT.FM_WORD);
        _bank_noSuffix.setJNSNumberWith(32, FORMAT.FM_WORD);
        addParameterWithName("bank_noSuffix", _bank_noSuffix, FORMAT.FM_WORD, 2);
    }

    /**
     * The constructor never sets requestKey, so this is the only place in this class that writes
     * it; the value goes in as an unsigned word.
     */
    public void setRequestKey(int request) {
        header.requestKey.setJNSNumberWith(request, FORMAT.FM_UNSIGNED_WORD);
    }

    /**
     * Replaces the WINDOW_ID_SIZE default set by the constructor.
     */
    public void setWindowID(int mWindowID) {
        header.windowID.setJNSNumberWith(mWindowID, FORMAT.FM_UNSIGNED_WORD);
    }

}
