/*
 * Parses one list entry of a 503004 reply out of a raw byte buffer, starting at an offset the
 * caller passes in. The constructor moves a cursor through the fields in wire order. Each text
 * field is read as a 2-byte big-endian length followed by that many bytes, and each number as a
 * 4-byte big-endian int. getPassByte then reports where the entry ended, so the caller can start
 * the next entry there. The public fields are filled once during construction and are not changed
 * afterwards.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

public class DSO503004_LIST extends JPacket
{
    /**
     * This field is declared before account, but on the wire it comes second, right after account.
     * Wire order follows the constructor, not these declarations.
     */
    public String advnorddate;
    public int advnordno;

    public String account;
    public String stkcode;
    public String stkname;
    public String sellbuytp;
    public String ordertp;
    public int orderqtty;
    public int orderprice;
    public String branch;

    /**
     * Absolute offset of the next unread byte in the buffer. After construction it points just
     * past this entry.
     */
    private long cursor = 0;

    /**
     * Each text field takes 2 + n bytes and each int takes 4. For example, an entry starting at
     * cur 26 with an account length of 8 has its account bytes from 28 and its date length at 36.
     * Every later field is found only from the cursor left by the fields before it, so the read
     * order here must match the sender's layout exactly.
     */
    public DSO503004_LIST(byte[] decodedData, long cur)
    {
        cursor = cur;

        byte[] Accountsize;
        Accountsize = ByteUtils.subbytes(decodedData,(int)cursor,(int)cursor+2);
        // getChar reads the two bytes big-endian as an unsigned value, so lengths range from 0 to
        // 65535 and are never negative. A length of 0 produces an empty text field.
        int iAccountsize = ByteBuffer.wrap(Accountsize).getChar();
        cursor = cursor+2;

        JNSNumber _account = new JNSNumber(new byte[iAccountsize],JNSNumber.FORMAT.FM_FIXED_STRING);
        byte[] accountNumber = ByteUtils.subbytes(decodedData,(int)cursor,(int)cursor+iAccountsize);
        _account.setJNSNumberWith(accountNumber,JNSNumber.FORMAT.FM_FIXED_STRING);
        account = (String) _account.getValue();
        cursor=cursor+iAccountsize;




        byte[] advnorddatesize;
        advnorddatesize = ByteUtils.subbytes(decodedData,(int)cursor,(int)cursor+2);
        int iadvnorddatesize = ByteBuffer.wrap(advnorddatesize).getChar();
        cursor = cursor+2;

        JNSNumber _advnorddate = new JNSNumber(new byte[iadvnorddatesize],JNSNumber.FORMAT.FM_FIXED_STRING);
        byte[] advnorddatebyte = ByteUtils.subbytes(decodedData,(int)cursor,(int)cursor+iadvnorddatesize);
        _advnorddate.setJNSNumberWith(advnorddatebyte,JNSNumber.FORMAT.FM_FIXED_STRING);
        advnorddate = (String) _advnorddate.getValue();
        cursor=cursor+iadvnorddatesize;



        // A fixed 4-byte field with no length prefix, read big-endian as a signed int.
        byte[] advnordnoByte;
        advnordnoByte = ByteUtils.subbytes(decodedData,(int)cursor,(int)cursor+4);
        advnordno = ByteBuffer.wrap(advnordnoByte).getInt();
        cursor = cursor+4;



        byte[] stkcodesize;
        stkcodesize = ByteUtils.subbytes(decodedData,(int)cursor,(int)cursor+2);
        int istkcodesize = ByteBuffer.wrap(stkcodesize).getChar();
        cursor = cursor+2;

        JNSNumber _stkcode = new JNSNumber(new byte[istkcodesize],JNSNumber.FORMAT.FM_FIXED_STRING);
        byte[] stkcodeByte = ByteUtils.subbytes(decodedData,(int)cursor,(int)cursor+istkcodesize);
        _stkcode.setJNSNumberWith(stkcodeByte,JNSNumber.FORMAT.FM_FIXED_STRING);
        stkcode = (String) _stkcode.getValue();
        cursor=cursor+istkcodesize;





        byte[] stknamesize;
        stknamesize = ByteUtils.subbytes(decodedData,(int)cursor,(int)cursor+2);
        int istknamesize = ByteBuffer.wrap(stknamesize).getChar();
        cursor = cursor+2;

        JNSNumber _stkname = new JNSNumber(new byte[istknamesize],JNSNumber.FORMAT.FM_FIXED_STRING);
        byte[] stknameByte = ByteUtils.subbytes(decodedData,(int)cursor,(int)cursor+istknamesize);
        _stkname.setJNSNumberWith(stknameByte,JNSNumber.FORMAT.FM_FIXED_STRING);
        stkname = (String) _stkname.getValue();
        cursor=cursor+istknamesize;




        byte[] sellbuytpsize;
        sellbuytpsize = ByteUtils.subbytes(decodedData,(int)cursor,(int)cursor+2);
        int isellbuytpsize = ByteBuffer.wrap(sellbuytpsize).getChar();
        cursor = cursor+2;

        JNSNumber _sellbuytp = new JNSNumber(new byte[isellbuytpsize],JNSNumber.FORMAT.FM_FIXED_STRING);
        byte[] sellbuytpByte = ByteUtils.subbytes(decodedData,(int)cursor,(int)cursor+isellbuytpsize);
        _sellbuytp.setJNSNumberWith(sellbuytpByte,JNSNumber.FORMAT.FM_FIXED_STRING);
        sellbuytp = (String) _sellbuytp.getValue();
        cursor=cursor+isellbuytpsize;





        byte[] ordertpsize;
        ordertpsize = ByteUtils.subbytes(decodedData,(int)cursor,(int)cursor+2);
        int iordertpsize = ByteBuffer.wrap(ordertpsize).getChar();
        cursor = cursor+2;

        JNSNumber _ordertp = new JNSNumber(new byte[iordertpsize],JNSNumber.FORMAT.FM_FIXED_STRING);
        byte[] ordertpByte = ByteUtils.subbytes(decodedData,(int)cursor,(int)cursor+iordertpsize);
        _ordertp.setJNSNumberWith(ordertpByte,JNSNumber.FORMAT.FM_FIXED_STRING);
        ordertp = (String) _ordertp.getValue();
        cursor=cursor+iordertpsize;



        byte[] orderqttyByte;
        orderqttyByte = ByteUtils.subbytes(decodedData,(int)cursor,(int)cursor+4);
        orderqtty = ByteBuffer.wrap(orderqttyByte).getInt();
        cursor = cursor+4;




        byte[] orderpriceByte;
        orderpriceByte = ByteUtils.subbytes(decodedData,(int)cursor,(int)cursor+4);
        orderprice = ByteBuffer.wrap(orderpriceByte).getInt();
        cursor = cursor+4;




        // This is the last field of the entry, and the cursor left after it is what getPassByte
        // returns.
        byte[] branchsize;
        branchsize = ByteUtils.subbytes(decodedData,(int)cursor,(int)cursor+2);
        int ibranchsize = ByteBuffer.wrap(branchsize).getChar();
        cursor = cursor+2;

        JNSNumber _branch = new JNSNumber(new byte[ibranchsize],JNSNumber.FORMAT.FM_FIXED_STRING);
        byte[] branchByte = ByteUtils.subbytes(decodedData,(int)cursor,(int)cursor+ibranchsize);
        _branch.setJNSNumberWith(branchByte,JNSNumber.FORMAT.FM_FIXED_STRING);
        branch = (String) _branch.getValue();
        cursor=cursor+ibranchsize;

    }

    /**
     * Returns the offset of the first byte after this entry, which the caller uses as the start of
     * the next one.
     */
    public long getPassByte() { return cursor; }
}
