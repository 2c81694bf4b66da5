/*
 * Parses one transaction record from a reply buffer, starting at a given offset, and leaves the
 * record's end offset for getPassByte so records can be read back to back. Fields are read
 * strictly in declaration order. Twelve are strings, each a 2-byte big-endian unsigned length
 * followed by that many bytes decoded through a fixed-string JNSNumber; these are interleaved with
 * two 4-byte ints and one 8-byte double. Nothing is caught, so a failed read leaves the
 * constructor as an exception.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

public class DSO920010_LIST extends JPacket {
    /**
     * Byte width of the amount field as read by ByteBuffer.getDouble.
     */
    public static final int DOUBLE_SIZE = 8;
    public String trddate;
    public int seqno;
    public int trdseqno;
    public String rsvdate;
    public String trdtp;
    public String bankcd;
    public String banknm;
    public String bankacntno;
    public String transactioncd;
    public String transactionnm;
    public double amount;
    public String approval;
    public String approvaldt;
    public String cancelyn;
    public String remarks;
    /**
     * Private position used by every read below. A record spans 40 bytes plus the sum of its
     * string lengths: 12 prefixes of 2 bytes, two ints and one double. With all strings empty,
     * getPassByte returns startIndex + 40.
     */
    private long cursor = 0;

    public DSO920010_LIST(byte[] data, long startIndex) {
        cursor = startIndex;

        //trddate
        byte[] trddateSizeBytes = ByteUtils.subbytes(data, (int) cursor, (int) cursor + 2);
        // getChar reads the prefix as unsigned big-endian, so the bytes 0x00 0x0A give a 10-byte
        // field, and lengths range from 0 to 65535.
        int trddateSize = ByteBuffer.wrap(trddateSizeBytes).getChar();
        cursor += 2;

        // The JNSNumber buffer is sized to the prefix and then filled from the same span of data;
        // getValue is cast to String for this format.
        JNSNumber _trddate = new JNSNumber(new byte[trddateSize], JNSNumber.FORMAT.FM_FIXED_STRING);
        _trddate.setJNSNumberWith(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + trddateSize), JNSNumber.FORMAT.FM_FIXED_STRING);
        this.trddate = (String) _trddate.getValue();
        cursor += trddateSize;

        //seqno
        this.seqno = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + 4)).getInt();
        this.cursor += 4;

        //trdseqno
        this.trdseqno = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + 4)).getInt();
        this.cursor += 4;

        //rsvdate
        byte[] rsvdateSizeBytes = ByteUtils.subbytes(data, (int) cursor, (int) cursor + 2);
        // rsvdate and each later string repeat the prefix-then-bytes pattern. Each step must add
        // both the 2 prefix bytes and the length, or every later field is read from the wrong
        // offset.
        int rsvdateSize = ByteBuffer.wrap(rsvdateSizeBytes).getChar();
        cursor += 2;

        JNSNumber _rsvdate = new JNSNumber(new byte[rsvdateSize], JNSNumber.FORMAT.FM_FIXED_STRING);
        _rsvdate.setJNSNumberWith(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + rsvdateSize), JNSNumber.FORMAT.FM_FIXED_STRING);
        this.rsvdate = (String) _rsvdate.getValue();
        cursor += rsvdateSize;

        //trdtp
        byte[] trdtpSizeBytes = ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + 2);
        int trdtpSize = ByteBuffer.wrap(trdtpSizeBytes).getChar();
        cursor += 2;

        JNSNumber _trdtp = new JNSNumber(new byte[trdtpSize], JNSNumber.FORMAT.FM_FIXED_STRING);
        // The size is read with this.cursor but the bytes with cursor; both name the same private
        // field, so the mix changes nothing.
        _trdtp.setJNSNumberWith(ByteUtils.subbytes(data, (int) cursor, (int) cursor + trdtpSize), JNSNumber.FORMAT.FM_FIXED_STRING);
        this.trdtp = (String) _trdtp.getValue();
        cursor += trdtpSize;

        //bankcd
        byte[] bankcdSizeBytes = ByteUtils.subbytes(data, (int) cursor, (int) cursor + 2);
        int bankcdSize = ByteBuffer.wrap(bankcdSizeBytes).getChar();
        cursor += 2;

        JNSNumber _bankcd = new JNSNumber(new byte[bankcdSize], JNSNumber.FORMAT.FM_FIXED_STRING);
        _bankcd.setJNSNumberWith(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + bankcdSize), JNSNumber.FORMAT.FM_FIXED_STRING);
        this.bankcd = (String) _bankcd.getValue();
        cursor += bankcdSize;

        //banknm
        byte[] banknmSizeBytes = ByteUtils.subbytes(data, (int) cursor, (int) cursor + 2);
        int banknmSize = ByteBuffer.wrap(banknmSizeBytes).getChar();
        cursor += 2;

        JNSNumber _banknm = new JNSNumber(new byte[banknmSize], JNSNumber.FORMAT.FM_FIXED_STRING);
        _banknm.setJNSNumberWith(ByteUtils.subbytes(data, (int) cursor, (int) cursor + banknmSize), JNSNumber.FORMAT.FM_FIXED_STRING);
        this.banknm = (String) _banknm.getValue();
        cursor += banknmSize;

        //bankacntno
        byte[] bankacntnoSizeBytes = ByteUtils.subbytes(data, (int) cursor, (int) cursor + 2);
        int bankacntnoSize = ByteBuffer.wrap(bankacntnoSizeBytes).getChar();
        cursor += 2;

        JNSNumber _bankacntno = new JNSNumber(new byte[bankacntnoSize], JNSNumber.FORMAT.FM_FIXED_STRING);
        _bankacntno.setJNSNumberWith(ByteUtils.subbytes(data, (int) cursor, (int) cursor + bankacntnoSize), JNSNumber.FORMAT.FM_FIXED_STRING);
        this.bankacntno = (String) _bankacntno.getValue();
        cursor += bankacntnoSize;

        //transactioncd
        byte[] transactioncdSizeBytes = ByteUtils.subbytes(data, (int) cursor, (int) cursor + 2);
        int transactioncdSize = ByteBuffer.wrap(transactioncdSizeBytes).getChar();
        cursor += 2;

        JNSNumber _transactioncd = new JNSNumber(new byte[transactioncdSize], JNSNumber.FORMAT.FM_FIXED_STRING);
        _transactioncd.setJNSNumberWith(ByteUtils.subbytes(data, (int) cursor, (int) cursor + transactioncdSize), JNSNumber.FORMAT.FM_FIXED_STRING);
        this.transactioncd = (String) _transactioncd.getValue();
        cursor += transactioncdSize;

        //transactionnm
        byte[] transactionnmSizeBytes = ByteUtils.subbytes(data, (int) cursor, (int) cursor + 2);
        int transactionnmSize = ByteBuffer.wrap(transactionnmSizeBytes).getChar();
        cursor += 2;

        JNSNumber _transactionnm = new JNSNumber(new byte[transactionnmSize], JNSNumber.FORMAT.FM_FIXED_STRING);
        _transactionnm.setJNSNumberWith(ByteUtils.subbytes(data, (int) cursor, (int) cursor + transactionnmSize), JNSNumber.FORMAT.FM_FIXED_STRING);
        this.transactionnm = (String) _transactionnm.getValue();
        cursor += transactionnmSize;

        //AMOUNT
        this.amount = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + DOUBLE_SIZE)).getDouble();
        this.cursor += DOUBLE_SIZE;

        //approval
        byte[] approvalSizeBytes = ByteUtils.subbytes(data, (int) cursor, (int) cursor + 2);
        int approvalSize = ByteBuffer.wrap(approvalSizeBytes).getChar();
        cursor += 2;

        JNSNumber _approval = new JNSNumber(new byte[approvalSize], JNSNumber.FORMAT.FM_FIXED_STRING);
        _approval.setJNSNumberWith(ByteUtils.subbytes(data, (int) cursor, (int) cursor + approvalSize), JNSNumber.FORMAT.FM_FIXED_STRING);
        this.approval = (String) _approval.getValue();
        cursor += approvalSize;

        //approvaldt
        byte[] approvaldtSizeBytes = ByteUtils.subbytes(data, (int) cursor, (int) cursor + 2);
        int approvaldtSize = ByteBuffer.wrap(approvaldtSizeBytes).getChar();
        cursor += 2;

        JNSNumber _approvaldt = new JNSNumber(new byte[approvaldtSize], JNSNumber.FORMAT.FM_FIXED_STRING);
        _approvaldt.setJNSNumberWith(ByteUtils.subbytes(data, (int) cursor, (int) cursor + approvaldtSize), JNSNumber.FORMAT.FM_FIXED_STRING);
        this.approvaldt = (String) _approvaldt.getValue();
        cursor += approvaldtSize;

        //cancelyn
        byte[] cancelynSizeBytes = ByteUtils.subbytes(data, (int) cursor, (int) cursor + 2);
        // cancelyn follows the same prefix rule as every other string. A zero prefix creates an
        // empty buffer and consumes only the 2 prefix bytes.
        int cancelynSize = ByteBuffer.wrap(cancelynSizeBytes).getChar();
        cursor += 2;

        JNSNumber _cancelyn = new JNSNumber(new byte[cancelynSize], JNSNumber.FORMAT.FM_FIXED_STRING);
        _cancelyn.setJNSNumberWith(ByteUtils.subbytes(data, (int) cursor, (int) cursor + cancelynSize), JNSNumber.FORMAT.FM_FIXED_STRING);
        this.cancelyn = (String) _cancelyn.getValue();
        cursor += cancelynSize;

        //remarks
        byte[] remarksSizeBytes = ByteUtils.subbytes(data, (int) cursor, (int) cursor + 2);
        int remarksSize = ByteBuffer.wrap(remarksSizeBytes).getChar();
        cursor += 2;

        JNSNumber _remarks = new JNSNumber(new byte[remarksSize], JNSNumber.FORMAT.FM_FIXED_STRING);
        _remarks.setJNSNumberWith(ByteUtils.subbytes(data, (int) cursor, (int) cursor + remarksSize), JNSNumber.FORMAT.FM_FIXED_STRING);
        this.remarks = (String) _remarks.getValue();
        // After remarks, the cursor marks the first byte after this record, which is the value
        // getPassByte returns.
        cursor += remarksSize;
    }

    /**
     * Meaningful only after the constructor finishes. The result is an absolute index into data,
     * not a length; for example, a start of 26 with all strings empty returns 66.
     */
    public long getPassByte() {
        return this.cursor;
    }
}
