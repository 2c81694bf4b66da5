/*
 * Re-encodes a group parsed by DSO401010_LIST into the byte block that DSO401011_SEND embeds for
 * each group. The constructor copies the four fields. getDecodeSendByte then registers them as
 * parameters in a fixed sequence and returns the bytes from build(). That sequence is a proc byte,
 * the size-prefixed group number and group name each followed by a 2-byte word, the stock count,
 * and a size-prefixed run of 12-byte codes with a closing word.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class DSO401011_LIST extends JPacket {

    public String grpno;
    public String grpnm;
    public int stkcnt;
    public ArrayList<String> stklist = new ArrayList<String>();

    private String TAG = "DSO401011";
    /**
     * Written as the single leading byte of the encoded block.
     */
    public byte proc = (byte)0x49;

    public DSO401011_LIST(DSO401010_LIST dso401010list) {
        grpno = dso401010list.getGrpno();
        grpnm = dso401010list.getGrpnm();
        stkcnt = dso401010list.getStkcnt();
        // The list is shared with the source DSO401010_LIST, not copied.
        stklist = dso401010list.getStklist();
    }

    public String getGrpno() {
        return this.grpno;
    }

    public String getGrpnm() {
        return this.grpnm;
    }

    public int getStkcnt() {
        return this.stkcnt;
    }

    public ArrayList<String> getStklist() {
        return this.stklist;
    }

    public byte getProc() {
        return this.proc;
    }

    /**
     * Each call registers the whole parameter sequence on this object again and then calls
     * build().
     */
    public byte[] getDecodeSendByte() {

        JNSNumber _proc = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_BYTE_ARRAY);
        byte[] p = new byte[1];
        p[0] = this.proc;
        _proc.setJNSNumberWith(p, JNSNumber.FORMAT.FM_BYTE_ARRAY);
        addParameterWithName("proc", _proc, JNSNumber.FORMAT.FM_BYTE_ARRAY, 1);

        JNSNumber _grpnoSize = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        // The prefix counts its own two bytes, so group number "01" gives 4; it is written as
        // FM_WORD, not the unsigned word the senders use.
        _grpnoSize.setJNSNumberWith(2 + grpno.length(), JNSNumber.FORMAT.FM_WORD);
        addParameterWithName("grpnoSize", _grpnoSize, JNSNumber.FORMAT.FM_WORD, 2);

        JNSNumber _grpno = new JNSNumber(new byte[grpno.length()], JNSNumber.FORMAT.FM_STRING);
        _grpno.setJNSNumberWith(grpno, JNSNumber.FORMAT.FM_STRING);
        addParameterWithName("grpno", _grpno, JNSNumber.FORMAT.FM_STRING, grpno.length());

        JNSNumber _grpnoSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        // Constant word 32 written right after the group number.
        _grpnoSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
        addParameterWithName("grpnoSuffix", _grpnoSuffix, JNSNumber.FORMAT.FM_WORD, 2);

        JNSNumber _grpnmSize = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        // Same rule as the group number: a 5-character name gives 7.
        _grpnmSize.setJNSNumberWith(2 + grpnm.length(), JNSNumber.FORMAT.FM_WORD);
        addParameterWithName("grpnmSize", _grpnmSize, JNSNumber.FORMAT.FM_WORD, 2);

        JNSNumber _grpnm = new JNSNumber(new byte[grpnm.length()], JNSNumber.FORMAT.FM_STRING);
        _grpnm.setJNSNumberWith(grpnm, JNSNumber.FORMAT.FM_STRING);
        addParameterWithName("grpnm", _grpnm, JNSNumber.FORMAT.FM_STRING, grpnm.length());

        JNSNumber _grpnmSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        _grpnmSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
        addParameterWithName("grpnmSuffix", _grpnmSuffix, JNSNumber.FORMAT.FM_WORD, 2);

        JNSNumber _stkcnt = new JNSNumber(new byte[4], JNSNumber.FORMAT.FM_LONG);
        // A 4-byte FM_LONG written from stkcnt as given, independently of stklist.size().
        _stkcnt.setJNSNumberWith(stkcnt, JNSNumber.FORMAT.FM_LONG);
        addParameterWithName("stkcnt", _stkcnt, JNSNumber.FORMAT.FM_LONG, 4);

        JNSNumber _stklistSize = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        // 2 bytes plus 12 per code: three codes give 38.
        _stklistSize.setJNSNumberWith((2 + (stklist.size() * 12)), JNSNumber.FORMAT.FM_WORD);
        addParameterWithName("stklistSize", _stklistSize, JNSNumber.FORMAT.FM_WORD, 2);

        for (int i = 0; i < stklist.size(); i++) {
            JNSNumber _stklist = new JNSNumber(new byte[12], JNSNumber.FORMAT.FM_FIXED_STRING);
            // Each code goes into a 12-byte fixed-string slot, the width DSO401010_LIST reads
            // back.
            _stklist.setJNSNumberWith(stklist.get(i) , JNSNumber.FORMAT.FM_FIXED_STRING);
            addParameterWithName("stklist " + i, _stklist, JNSNumber.FORMAT.FM_FIXED_STRING, 12);
        }

        JNSNumber _stklistSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        _stklistSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
        addParameterWithName("stklistSuffix", _stklistSuffix, JNSNumber.FORMAT.FM_WORD, 2);

        // If build() throws UnsupportedEncodingException, the stack trace is printed and null is
        // returned.
        byte[] data = null;
        try {
            data = build();
        } catch(UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return data;
    }
}
