/*
 * Decodes one entry of a list response from a byte array, starting at a given offset and reading
 * fields in a fixed order: a length-prefixed date string, an int, a double, six length-prefixed
 * strings, then three ints. The constructor does all the parsing and moves a private cursor
 * forward, and getPassByte then reports where the entry ended so the caller can start the next
 * entry there. Every integer, double and length is read big-endian, because ByteBuffer.wrap uses
 * that order by default.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

public class DSO920022_LIST extends JPacket {
    public static final int DOUBLE_SIZE = 8;
    /**
     * Absolute offset into the caller's array, not an offset relative to pos. After construction
     * it points one past the last byte of this entry.
     */
    private long cursor = 0;
    public String trddate; // 거래일자
    public int trdseqno; // Transaction Sequence No
    public double amount; // 거래금액
    public String rcvaccno; // 계좌번호
    public String rcvsubno; // 잔금코드
    public String rcvaccname; // 받는사람이름
    public String mdmtp; // 거래방법
    public String cancelyn; // 취소가능여부
    public String remarks; // 금융회사 및 계좌번호
    public int trfseqno; // Transfer Sequence No
    public int sndseqno; // Send Sequence No
    public int rcvseqno; // Receipt Sequence No

    /**
     * The caller must pass the offset of the entry's first byte. This constructor checks no bounds
     * against recv.length, so a short array is left to ByteUtils.subbytes and ByteBuffer.
     */
    public DSO920022_LIST(byte[] recv, long pos) {
        cursor = pos;
        int readBytes = 2;

        // 거래일자
        byte[] body = ByteUtils.subbytes(recv, (int)cursor, (int)(cursor + readBytes));
        // getChar reads the two bytes as an unsigned 16-bit value, so len ranges from 0 to 65535
        // and is never negative. For example, bytes 0x00 0x08 at pos 26 give len 8; the string
        // then occupies bytes 28 to 36 and the cursor ends at 36.
        int len = ByteBuffer.wrap(body).getChar();
        cursor += readBytes;
        // The buffer is sized to len, so the fixed-string decode covers exactly the prefixed byte
        // count. A zero length gives an empty buffer.
        JNSNumber _trddate = new JNSNumber(new byte[len], JNSNumber.FORMAT.FM_FIXED_STRING);
        _trddate.setJNSNumberWith(ByteUtils.subbytes(recv, (int)cursor, (int)(cursor + len)), JNSNumber.FORMAT.FM_FIXED_STRING);
        trddate = (String)_trddate.getValue();
        cursor += len;

        // Transaction Sequence No
        readBytes = 4;
        trdseqno = ByteBuffer.wrap(ByteUtils.subbytes(recv, (int)cursor, (int)(cursor + readBytes))).getInt();
        cursor += readBytes;

        // 거래금액
        readBytes = DOUBLE_SIZE;
        // Eight raw bytes are read as a big-endian IEEE 754 double, not as a decimal string.
        amount = ByteBuffer.wrap(ByteUtils.subbytes(recv, (int)cursor, (int)(cursor + readBytes))).getDouble();
        cursor += readBytes;

        // 계좌번호
        readBytes = 2;
        body = ByteUtils.subbytes(recv, (int)cursor, (int)(cursor + readBytes));
        len = ByteBuffer.wrap(body).getChar();
        cursor += readBytes;
        JNSNumber _rcvaccno = new JNSNumber(new byte[len], JNSNumber.FORMAT.FM_FIXED_STRING);
        _rcvaccno.setJNSNumberWith(ByteUtils.subbytes(recv, (int)cursor, (int)(cursor + len)), JNSNumber.FORMAT.FM_FIXED_STRING);
        rcvaccno = (String)_rcvaccno.getValue();
        cursor += len;

        // 잔금코드
        readBytes = 2;
        body = ByteUtils.subbytes(recv, (int)cursor, (int)(cursor + readBytes));
        len = ByteBuffer.wrap(body).getChar();
        cursor += readBytes;
        JNSNumber _rcvsubno = new JNSNumber(new byte[len], JNSNumber.FORMAT.FM_FIXED_STRING);
        _rcvsubno.setJNSNumberWith(ByteUtils.subbytes(recv, (int)cursor, (int)(cursor + len)), JNSNumber.FORMAT.FM_FIXED_STRING);
        rcvsubno = (String)_rcvsubno.getValue();
        cursor += len;

        // 받는사람이름
        readBytes = 2;
        body = ByteUtils.subbytes(recv, (int)cursor, (int)(cursor + readBytes));
        len = ByteBuffer.wrap(body).getChar();
        cursor += readBytes;
        JNSNumber _rcvaccname = new JNSNumber(new byte[len], JNSNumber.FORMAT.FM_FIXED_STRING);
        _rcvaccname.setJNSNumberWith(ByteUtils.subbytes(recv, (int)cursor, (int)(cursor + len)), JNSNumber.FORMAT.FM_FIXED_STRING);
        rcvaccname = (String)_rcvaccname.getValue();
        cursor += len;

        // 거래방법
        readBytes = 2;
        body = ByteUtils.subbytes(recv, (int)cursor, (int)(cursor + readBytes));
        len = ByteBuffer.wrap(body).getChar();
        cursor += readBytes;
        JNSNumber _mdmtp = new JNSNumber(new byte[len], JNSNumber.FORMAT.FM_FIXED_STRING);
        _mdmtp.setJNSNumberWith(ByteUtils.subbytes(recv, (int)cursor, (int)(cursor + len)), JNSNumber.FORMAT.FM_FIXED_STRING);
        mdmtp = (String)_mdmtp.getValue();
        cursor += len;

        // 취소가능여부
        readBytes = 2;
        body = ByteUtils.subbytes(recv, (int)cursor, (int)(cursor + readBytes));
        len = ByteBuffer.wrap(body).getChar();
        cursor += readBytes;
        JNSNumber _cancelyn = new JNSNumber(new byte[len], JNSNumber.FORMAT.FM_FIXED_STRING);
        _cancelyn.setJNSNumberWith(ByteUtils.subbytes(recv, (int)cursor, (int)(cursor + len)), JNSNumber.FORMAT.FM_FIXED_STRING);
        cancelyn = (String)_cancelyn.getValue();
        cursor += len;

        // 금융회사 및 계좌번호
        readBytes = 2;
        body = ByteUtils.subbytes(recv, (int)cursor, (int)(cursor + readBytes));
        len = ByteBuffer.wrap(body).getChar();
        cursor += readBytes;
        JNSNumber _remarks = new JNSNumber(new byte[len], JNSNumber.FORMAT.FM_FIXED_STRING);
        _remarks.setJNSNumberWith(ByteUtils.subbytes(recv, (int)cursor, (int)(cursor + len)), JNSNumber.FORMAT.FM_FIXED_STRING);
        remarks = (String)_remarks.getValue();
        cursor += len;

        // Transfer Sequence No
        readBytes = 4;
        // The three trailing ints are fixed 4-byte fields with no length prefix, so the entry ends
        // 12 bytes after the remarks string.
        trfseqno = ByteBuffer.wrap(ByteUtils.subbytes(recv, (int)cursor, (int)(cursor + readBytes))).getInt();
        cursor += readBytes;
        // Send Sequence No
        readBytes = 4;
        sndseqno = ByteBuffer.wrap(ByteUtils.subbytes(recv, (int)cursor, (int)(cursor + readBytes))).getInt();
        cursor += readBytes;
        // Receipt Sequence No
        readBytes = 4;
        rcvseqno = ByteBuffer.wrap(ByteUtils.subbytes(recv, (int)cursor, (int)(cursor + readBytes))).getInt();
        cursor += readBytes;
    }

    /**
     * Returns the absolute end offset rather than a byte count, which is why the receiving loop
     * assigns it straight to its own cursor.
     */
    public long getPassByte() {
        return cursor;
    }
}
