/*
 * Decodes one record of a repeated list from a packet byte array, starting at the offset passed
 * in. Seven strings are each read as a 2-byte unsigned length plus that many bytes. Six doubles
 * are read as 8-byte big-endian values and loanperiod as a 4-byte int, all in the fixed order of
 * the fields. getPassByte then returns the offset just past the record, so a caller can decode the
 * next record from there. Exceptions from the reads are not caught here and propagate to the
 * caller.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

import static com.lorvidor.Protocol.Base.JNSNumber.FORMAT.*;

public class DSO910010_LIST extends JPacket {

    /**
     * Width of each double read below, where the literal 8 is used.
     */
    public static final int DOUBLE_SIZE = 8;
    /**
     * This class's own read position; it hides any cursor inherited from JPacket, and getPassByte
     * reports this one.
     */
    private long cursor = 0;
    public String selldate;
    public String stldate;
    public double contractamt;
    public double trdcommision;
    public double tax;
    public double adjustamt;
    public int loanperiod;
    public String feerate;
    public double estimatedfee;
    public double loanpsnlamt;
    public String bankcode;
    public String bankname;
    public String ordertype;
    public String ordername;

    private String TAG = "DSO910010";
    /**
     * Record size is 66 bytes plus all string lengths: seven 2-byte length prefixes, six 8-byte
     * doubles and one 4-byte int. With every string empty and passbyte 26, getPassByte returns 92.
     */
    public DSO910010_LIST(byte[] bytes, long passbyte) {
        this.cursor = passbyte;

        int size = 0;
        byte[] readBytes = null;

        //selldate
        readBytes = ByteUtils.subbytes(bytes, (int)cursor, (int)cursor+2);
        // getChar reads the prefix big-endian and unsigned, so 00 08 means an 8-byte string
        // follows.
        size = (int) ByteBuffer.wrap(readBytes).getChar();
        cursor += 2;
        JNSNumber _selldate = new JNSNumber(new byte[size], FM_FIXED_STRING);
        // The slice runs from just after the prefix to cursor+size, exactly the string's bytes.
        _selldate.setJNSNumberWith(ByteUtils.subbytes(bytes, (int)cursor, (int)cursor + size), FM_FIXED_STRING);
        selldate = (String) _selldate.getValue();
        cursor += size;

        //stldate
        size = (int) ByteBuffer.wrap(ByteUtils.subbytes(bytes, (int) cursor, (int) cursor + 2)).getChar();
        cursor += 2;
        JNSNumber _stldate = new JNSNumber(new byte[size], FM_FIXED_STRING);
        _stldate.setJNSNumberWith(ByteUtils.subbytes(bytes, (int) cursor, (int) cursor + size), FM_FIXED_STRING);
        stldate = (String) _stldate.getValue();
        cursor += size;

        //contractamt
        size = 8;
        readBytes = ByteUtils.subbytes(bytes, (int)cursor, (int)cursor + size);
        // Big-endian IEEE 754 double, ByteBuffer's default byte order.
        contractamt = ByteBuffer.wrap(readBytes).getDouble();
        cursor += size;

        //trdcommision
        size = 8;
        readBytes = ByteUtils.subbytes(bytes, (int)cursor, (int)cursor + size);
        trdcommision = ByteBuffer.wrap(readBytes).getDouble();
        cursor += size;

        //tax
        size = 8;
        readBytes = ByteUtils.subbytes(bytes, (int)cursor, (int)cursor + size);
        tax = ByteBuffer.wrap(readBytes).getDouble();
        cursor += size;

        //adjustamt
        size = 8;
        readBytes = ByteUtils.subbytes(bytes, (int)cursor, (int)cursor + size);
        adjustamt = ByteBuffer.wrap(readBytes).getDouble();
        cursor += size;

        //loanperiod
        size = 4;
        readBytes = ByteUtils.subbytes(bytes, (int)cursor, (int)cursor + size);
        // loanperiod is the record's only 4-byte field; everything around it is a double or a
        // length-prefixed string.
        loanperiod = ByteBuffer.wrap(readBytes).getInt();
        cursor += size;

        //feerate
        readBytes = ByteUtils.subbytes(bytes, (int)cursor, (int)cursor+2);
        // feerate is length-prefixed text and is kept as a String, not parsed into a number.
        size = (int) ByteBuffer.wrap(readBytes).getChar();
        cursor += 2;
        JNSNumber _feerate = new JNSNumber(new byte[size], FM_FIXED_STRING);
        _feerate.setJNSNumberWith(ByteUtils.subbytes(bytes, (int)cursor, (int)cursor + size), FM_FIXED_STRING);
        feerate = (String) _feerate.getValue();
        cursor += size;

        //estimatedfee
        size = 8;
        readBytes = ByteUtils.subbytes(bytes, (int)cursor, (int)cursor + size);
        // The read resumes with doubles right after the feerate text.
        estimatedfee = ByteBuffer.wrap(readBytes).getDouble();
        cursor += size;

        //loanpsnlamt
        size = 8;
        readBytes = ByteUtils.subbytes(bytes, (int)cursor, (int)cursor + size);
        loanpsnlamt = ByteBuffer.wrap(readBytes).getDouble();
        cursor += size;

        //bankcode
        readBytes = ByteUtils.subbytes(bytes, (int)cursor, (int)cursor+2);
        // Four strings end the record, starting with bankcode.
        size = (int) ByteBuffer.wrap(readBytes).getChar();
        cursor += 2;
        JNSNumber _bankcode = new JNSNumber(new byte[size], FM_FIXED_STRING);
        _bankcode.setJNSNumberWith(ByteUtils.subbytes(bytes, (int)cursor, (int)cursor + size), FM_FIXED_STRING);
        bankcode = (String) _bankcode.getValue();
        cursor += size;

        //bankname
        size = (int) ByteBuffer.wrap(ByteUtils.subbytes(bytes, (int) cursor, (int) cursor + 2)).getChar();
        cursor += 2;
        JNSNumber _bankname = new JNSNumber(new byte[size], FM_FIXED_STRING);
        _bankname.setJNSNumberWith(ByteUtils.subbytes(bytes, (int) cursor, (int) cursor + size), FM_FIXED_STRING);
        bankname = (String) _bankname.getValue();
        cursor += size;

        //ordertype
        size = (int) ByteBuffer.wrap(ByteUtils.subbytes(bytes, (int) cursor, (int) cursor + 2)).getChar();
        cursor += 2;
        JNSNumber _ordertype = new JNSNumber(new byte[size], FM_FIXED_STRING);
        _ordertype.setJNSNumberWith(ByteUtils.subbytes(bytes, (int) cursor, (int) cursor + size), FM_FIXED_STRING);
        ordertype = (String) _ordertype.getValue();
        cursor += size;

        //ordername
        size = (int) ByteBuffer.wrap(ByteUtils.subbytes(bytes, (int) cursor, (int) cursor + 2)).getChar();
        cursor += 2;
        JNSNumber _ordername = new JNSNumber(new byte[size], FM_FIXED_STRING);
        _ordername.setJNSNumberWith(ByteUtils.subbytes(bytes, (int) cursor, (int) cursor + size), FM_FIXED_STRING);
        ordername = (String) _ordername.getValue();
        // cursor now points at the first byte after this record.
        cursor += size;

    }

    public long getPassByte(){
        // Offset just past the last field read, which DSO910010_RECV uses as the next record's
        // start.
        return cursor;
    }
}
