/*
 * Decodes a reply body made of a fixed run of 23 big-endian doubles, one for each amount field
 * declared below, in declaration order. Unlike DSO601030_RECV, it extends JPacket and prepares its
 * header in the constructor through initPacketHeader. It also lets super.decoding run before
 * reading the body and continues from the cursor that call leaves behind, instead of setting one
 * itself. Field order in the class matches read order, so adding or moving a field means changing
 * both the declaration and the read sequence.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

public class DSO601040_RECV extends JPacket {
    /**
     * Byte width of each double read, equal to Double.BYTES; every body field uses it for both the
     * slice length and the cursor step.
     */
    public static final int DOUBLE_SIZE = 8;
    public double deposit;               /*예수금*/
    public double dpoblock;              /*예수금묶인금액*/
    public double waitwithdrawamt;       /*출금대기금액*/
    public double reuseamt;              /*재사용가능금액*/
    public double normsbstamt;           /*일반대용금액*/
    public double mrtgsbstamt;           /*담보대용금액*/
    public double virtualdpo;            /*가상예수금*/
    public double usedvirtualdpo;        /*사용된가상예수금*/
    public double exploanamt;            /*신용융자금액*/
    public double mgnloanamt;            /*융자금액*/
    public double mgnloanint;            /*이자금액*/
    public double mgnshrtamt;            /*대주담보금액*/
    public double crdtshrtamt;           /*신용담보금액*/
    public double minrequiramt;          /*최소필요금액*/
    public double blkamtfrnormord;       /*일반주문용묶이는날개산금액*/
    public double blkamtfrcrdtord;       /*신용주문용묶이는날개산금액*/
    public double withdrawableamt;       /*인출가능금액*/
    public double pialoanamt;            /*당사대출금액*/
    public double colloanamt;            /*여신금액*/
    public double loanforbuyamt;         /*매수대출금액*/
    public double crdtloanamt;           /*신용대주대용금액*/
    public double otherloanamt;          /*기타대출금액*/
    public double actualcash;            /*실현현금*/

    public DSO601040_RECV() {
        // The header is prepared here, while every body field stays 0.0 until decoding is called.
        initPacketHeader();
    }

    @Override
    public void decoding(byte[] btData) {
        // Runs first. This method does not reset cursor, so the body reads start 4 bytes past
        // wherever super.decoding leaves it.
        super.decoding(btData);
        // Any exception ends decoding and is logged. Fields read before it keep their new values, and
        // later ones keep whatever they held before.
        try {
            // Skips 4 bytes. From there the 23 doubles take 184 bytes, so the buffer must hold at
            // least 188 bytes past the starting cursor for every field to be read.
            cursor += 4L;
            // ByteBuffer.wrap uses big-endian order by default, so each slice is read most
            // significant byte first; for example, deposit occupies bytes 4 to 11 past the
            // starting cursor and dpoblock bytes 12 to 19.
            deposit = ByteBuffer.wrap(ByteUtils.subbytes(btData, (int) cursor, (int) cursor + DOUBLE_SIZE)).getDouble();
            cursor += DOUBLE_SIZE;
            dpoblock = ByteBuffer.wrap(ByteUtils.subbytes(btData, (int) cursor, (int) cursor + DOUBLE_SIZE)).getDouble();
            cursor += DOUBLE_SIZE;
            waitwithdrawamt = ByteBuffer.wrap(ByteUtils.subbytes(btData, (int) cursor, (int) cursor + DOUBLE_SIZE)).getDouble();
            cursor += DOUBLE_SIZE;
            reuseamt = ByteBuffer.wrap(ByteUtils.subbytes(btData, (int) cursor, (int) cursor + DOUBLE_SIZE)).getDouble();
            cursor += DOUBLE_SIZE;
            normsbstamt = ByteBuffer.wrap(ByteUtils.subbytes(btData, (int) cursor, (int) cursor + DOUBLE_SIZE)).getDouble();
            cursor += DOUBLE_SIZE;
            mrtgsbstamt = ByteBuffer.wrap(ByteUtils.subbytes(btData, (int) cursor, (int) cursor + DOUBLE_SIZE)).getDouble();
            cursor += DOUBLE_SIZE;
            virtualdpo = ByteBuffer.wrap(ByteUtils.subbytes(btData, (int) cursor, (int) cursor + DOUBLE_SIZE)).getDouble();
            cursor += DOUBLE_SIZE;
            usedvirtualdpo = ByteBuffer.wrap(ByteUtils.subbytes(btData, (int) cursor, (int) cursor + DOUBLE_SIZE)).getDouble();
            cursor += DOUBLE_SIZE;
            exploanamt = ByteBuffer.wrap(ByteUtils.subbytes(btData, (int) cursor, (int) cursor + DOUBLE_SIZE)).getDouble();
            cursor += DOUBLE_SIZE;
            mgnloanamt = ByteBuffer.wrap(ByteUtils.subbytes(btData, (int) cursor, (int) cursor + DOUBLE_SIZE)).getDouble();
            cursor += DOUBLE_SIZE;
            mgnloanint = ByteBuffer.wrap(ByteUtils.subbytes(btData, (int) cursor, (int) cursor + DOUBLE_SIZE)).getDouble();
            cursor += DOUBLE_SIZE;
            mgnshrtamt = ByteBuffer.wrap(ByteUtils.subbytes(btData, (int) cursor, (int) cursor + DOUBLE_SIZE)).getDouble();
            cursor += DOUBLE_SIZE;
            crdtshrtamt = ByteBuffer.wrap(ByteUtils.subbytes(btData, (int) cursor, (int) cursor + DOUBLE_SIZE)).getDouble();
            cursor += DOUBLE_SIZE;
            minrequiramt = ByteBuffer.wrap(ByteUtils.subbytes(btData, (int) cursor, (int) cursor + DOUBLE_SIZE)).getDouble();
            cursor += DOUBLE_SIZE;
            blkamtfrnormord = ByteBuffer.wrap(ByteUtils.subbytes(btData, (int) cursor, (int) cursor + DOUBLE_SIZE)).getDouble();
            cursor += DOUBLE_SIZE;
            blkamtfrcrdtord = ByteBuffer.wrap(ByteUtils.subbytes(btData, (int) cursor, (int) cursor + DOUBLE_SIZE)).getDouble();
            cursor += DOUBLE_SIZE;
            withdrawableamt = ByteBuffer.wrap(ByteUtils.subbytes(btData, (int) cursor, (int) cursor + DOUBLE_SIZE)).getDouble();
            cursor += DOUBLE_SIZE;
            pialoanamt = ByteBuffer.wrap(ByteUtils.subbytes(btData, (int) cursor, (int) cursor + DOUBLE_SIZE)).getDouble();
            cursor += DOUBLE_SIZE;
            colloanamt = ByteBuffer.wrap(ByteUtils.subbytes(btData, (int) cursor, (int) cursor + DOUBLE_SIZE)).getDouble();
            cursor += DOUBLE_SIZE;
            loanforbuyamt = ByteBuffer.wrap(ByteUtils.subbytes(btData, (int) cursor, (int) cursor + DOUBLE_SIZE)).getDouble();
            cursor += DOUBLE_SIZE;
            crdtloanamt = ByteBuffer.wrap(ByteUtils.subbytes(btData, (int) cursor, (int) cursor + DOUBLE_SIZE)).getDouble();
            cursor += DOUBLE_SIZE;
            otherloanamt = ByteBuffer.wrap(ByteUtils.subbytes(btData, (int) cursor, (int) cursor + DOUBLE_SIZE)).getDouble();
            cursor += DOUBLE_SIZE;
            // actualcash is the last field; after it the cursor sits 188 bytes past where this
            // method began, and nothing reads beyond.
            actualcash = ByteBuffer.wrap(ByteUtils.subbytes(btData, (int) cursor, (int) cursor + DOUBLE_SIZE)).getDouble();
            cursor += DOUBLE_SIZE;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
