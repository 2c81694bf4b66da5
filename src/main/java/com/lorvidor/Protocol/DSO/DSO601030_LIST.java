/*
 * Decodes one record from a byte array at a given offset: a length-prefixed stock code followed by
 * fixed-width numbers, all read big-endian through ByteBuffer while a cursor advances past each
 * field. getPassByte then reports where the record ended, so a caller can start reading the next
 * record at that offset.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

public class DSO601030_LIST extends JPacket {

    /**
     * Holds an absolute position in byteArr, not a count of the bytes this record used.
     */
    private long cursor = 0;

    public String stkcd;//股票代码
    public int balqty;//持仓/m
    public int sellableqty;//可卖/m
    public int mrtgqty;//担保品数量/m
    public int buyqty;//买入数量/m
    public int buypri;//均价/p
    public int curpri;//现价/p
    public double buyamt;//成本/p
    public double evalamt;//市值/p
    public float profitlossrt;//盈亏/p
    public int pppsell;
    public int pppbuy;
    public int ppsell;//卖 有符号
    public int ppbuy;//买 有符号
    public int psell;//卖盈亏/p
    public int pbuy;//买盈亏/p
    public int tsell;//卖金额/m
    public int tbuy;//买金额/m

    public final static int DOUBLE_SIZE = 8;

    public DSO601030_LIST(byte[] byteArr, long index) {
        cursor = index;

        byte[] b_stkcd_size = ByteUtils.subbytes(byteArr, (int) cursor, (int) cursor + 2);
        // Unsigned 2-byte size of the stock code, from 0 to 65535. Every field after the code sits
        // at a fixed distance from the end of the code.
        int stkcd_size = ByteBuffer.wrap(b_stkcd_size).getChar();
        cursor = cursor + 2;

        byte[] b_stkcd = ByteUtils.subbytes(byteArr, (int) cursor, (int) cursor + stkcd_size);
        // new String(byte[]) decodes with the platform default charset.
        stkcd = new String(b_stkcd);
        cursor = cursor + (long) stkcd_size;

        // From here the layout is fixed: six 4-byte ints, two 8-byte doubles, one 4-byte float and
        // eight 4-byte ints, which comes to 24 + 16 + 4 + 32 = 76 bytes.
        byte[] b_balqty = ByteUtils.subbytes(byteArr, (int) cursor, (int) cursor + 4);
        balqty = ByteBuffer.wrap(b_balqty).getInt();
        cursor = cursor + 4;

        byte[] b_sellableqty = ByteUtils.subbytes(byteArr, (int) cursor, (int) cursor + 4);
        sellableqty = ByteBuffer.wrap(b_sellableqty).getInt();
        cursor = cursor + 4;

        byte[] b_mrtgqty = ByteUtils.subbytes(byteArr, (int) cursor, (int) cursor + 4);
        mrtgqty = ByteBuffer.wrap(b_mrtgqty).getInt();
        cursor = cursor + 4;

        byte[] b_buyqty = ByteUtils.subbytes(byteArr, (int) cursor, (int) cursor + 4);
        buyqty = ByteBuffer.wrap(b_buyqty).getInt();
        cursor = cursor + 4;

        byte[] b_buypri = ByteUtils.subbytes(byteArr, (int) cursor, (int) cursor + 4);
        buypri = ByteBuffer.wrap(b_buypri).getInt();
        cursor = cursor + 4;

        byte[] b_curpri = ByteUtils.subbytes(byteArr, (int) cursor, (int) cursor + 4);
        curpri = ByteBuffer.wrap(b_curpri).getInt();
        cursor = cursor + 4;

        byte[] b_buyamt = ByteUtils.subbytes(byteArr, (int) cursor, (int) cursor + DOUBLE_SIZE);
        // getDouble and getFloat read the bytes as big-endian IEEE 754 values, while the price
        // fields above are read as plain ints.
        buyamt = ByteBuffer.wrap(b_buyamt).getDouble();
        cursor = cursor + DOUBLE_SIZE;

        byte[] b_evalamt = ByteUtils.subbytes(byteArr, (int) cursor, (int) cursor + DOUBLE_SIZE);
        evalamt = ByteBuffer.wrap(b_evalamt).getDouble();
        cursor = cursor + DOUBLE_SIZE;

        byte[] b_profitlossrt = ByteUtils.subbytes(byteArr, (int) cursor, (int) cursor + 4);
        profitlossrt = ByteBuffer.wrap(b_profitlossrt).getFloat();
        cursor = cursor + 4;

        byte[] b_pppsell = ByteUtils.subbytes(byteArr, (int) cursor, (int) cursor + 4);
        pppsell = ByteBuffer.wrap(b_pppsell).getInt();
        cursor = cursor + 4;

        byte[] b_pppbuy = ByteUtils.subbytes(byteArr, (int) cursor, (int) cursor + 4);
        pppbuy = ByteBuffer.wrap(b_pppbuy).getInt();
        cursor = cursor + 4;

        // getInt is signed, so negative values in ppsell and ppbuy come through as negative ints.
        byte[] b_ppsell = ByteUtils.subbytes(byteArr, (int) cursor, (int) cursor + 4);
        ppsell = ByteBuffer.wrap(b_ppsell).getInt();
        cursor = cursor + 4;

        byte[] b_ppbuy = ByteUtils.subbytes(byteArr, (int) cursor, (int) cursor + 4);
        ppbuy = ByteBuffer.wrap(b_ppbuy).getInt();
        cursor = cursor + 4;

        byte[] b_psell = ByteUtils.subbytes(byteArr, (int) cursor, (int) cursor + 4);
        psell = ByteBuffer.wrap(b_psell).getInt();
        cursor = cursor + 4;

        byte[] b_pbuy = ByteUtils.subbytes(byteArr, (int) cursor, (int) cursor + 4);
        pbuy = ByteBuffer.wrap(b_pbuy).getInt();
        cursor = cursor + 4;

        byte[] b_tsell = ByteUtils.subbytes(byteArr, (int) cursor, (int) cursor + 4);
        tsell = ByteBuffer.wrap(b_tsell).getInt();
        cursor = cursor + 4;

        byte[] b_tbuy = ByteUtils.subbytes(byteArr, (int) cursor, (int) cursor + 4);
        tbuy = ByteBuffer.wrap(b_tbuy).getInt();
        cursor = cursor + 4;

    }

    /**
     * Returns the absolute offset just past this record, which is index + 78 + the code size. For
     * example, index 100 with a 6-byte code gives 100 + 78 + 6 = 184.
     */
    public long getPassByte() {
        return cursor;
    }
}
