/*
 * Decodes one group entry from a received byte array, starting at a given offset, into a group
 * number, a group name, a stock count and a list of 12-byte stock codes; the other constructor
 * builds the same object from values instead. The decoder moves a private cursor through the
 * bytes, and getPassByte hands back the offset just past the entry, so a caller can read the next
 * entry from there. Integers are read through ByteBuffer, so they are big-endian.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class DSO401010_LIST extends JPacket{

    public String grpno;
    public String grpnm;
    public int stkcnt;
    public ArrayList<String> stklist = new ArrayList<String>();

    /**
     * Absolute offset into recvData, not relative to the start of the entry.
     */
    private long cursor = 0;

    /**
     * Stores the caller's list itself, so later changes to that list show through getStklist.
     */
    public DSO401010_LIST(String grpno, String grpnm, int stkcnt, ArrayList<String> stklist) {
        this.grpno = grpno;
        this.grpnm = grpnm;
        this.stkcnt = stkcnt;
        this.stklist = stklist;
    }

    public DSO401010_LIST(byte[] recvData, long index) {

        cursor = index;

        byte[] len = ByteUtils.subbytes(recvData, (int) cursor, (int) cursor + 2);
        // getChar reads the two bytes as an unsigned value from 0 to 65535, and that value is used
        // directly as the byte count of the group number that follows.
        int grpnoSize = ByteBuffer.wrap(len).getChar();
        cursor += 2;

        JNSNumber _grpno = new JNSNumber(new byte[grpnoSize], JNSNumber.FORMAT.FM_FIXED_STRING);
        _grpno.setJNSNumberWith(ByteUtils.subbytes(recvData, (int) cursor, (int) cursor + grpnoSize), JNSNumber.FORMAT.FM_FIXED_STRING);
        this.grpno = (String) _grpno.getValue();
        cursor += grpnoSize;

        len = ByteUtils.subbytes(recvData, (int) cursor, (int) cursor + 2);
        // Same unsigned 2-byte read, giving the byte count of the group name.
        int grpnmSize = ByteBuffer.wrap(len).getChar();
        cursor += 2;

        JNSNumber _grpnm = new JNSNumber(new byte[grpnmSize], JNSNumber.FORMAT.FM_FIXED_STRING);
        _grpnm.setJNSNumberWith(ByteUtils.subbytes(recvData, (int) cursor, (int) cursor + grpnmSize), JNSNumber.FORMAT.FM_FIXED_STRING);
        this.grpnm = (String) _grpnm.getValue();
        cursor += grpnmSize;

        len = ByteUtils.subbytes(recvData, (int) cursor, (int) cursor + 4);
        // A signed 4-byte count; a negative value passes the check below and leaves the list
        // empty.
        this.stkcnt = ByteBuffer.wrap(len).getInt();
        cursor += 4;

        len = ByteUtils.subbytes(recvData, (int) cursor, (int) cursor + 2);
        int stkListSize = ByteBuffer.wrap(len).getChar();
        cursor += 2;

        // Integer division gives how many whole 12-byte codes remain: with 30 bytes left at most 2
        // fit, so a stkcnt of 3 throws before any code is read.
        if (this.stkcnt > (recvData.length - cursor) / 12) {
            throw new IllegalArgumentException("stkcnt exceeds available data: " + this.stkcnt);
        }

        for (int i = 0; i < this.stkcnt; i++) {
            JNSNumber _tmp = new JNSNumber(new byte[12], JNSNumber.FORMAT.FM_FIXED_STRING);
            _tmp.setJNSNumberWith(ByteUtils.subbytes(recvData, (int) cursor, (int) cursor + 12), JNSNumber.FORMAT.FM_FIXED_STRING);
            // Each code is trimmed, so spaces at either end do not reach stklist.
            this.stklist.add(((String)_tmp.getValue()).trim());
            cursor += 12;
        }
    }

    /**
     * Offset just past the last code read; it only reflects parsing when the byte-array
     * constructor was used.
     */
    public long getPassByte() {
        return cursor;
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

    public void setGrpno(String grpno) {
        this.grpno = grpno;
    }
    public void setGrpnm(String grpnm) {
        this.grpnm = grpnm;
    }
    public void setStkcnt(int stkcnt) {
        this.stkcnt = stkcnt;
    }
    public void setStklist(ArrayList<String> stklist) {
        this.stklist = stklist;
    }
}
