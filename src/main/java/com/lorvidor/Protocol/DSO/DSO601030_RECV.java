/*
 * Decodes a reply body into account-wide totals, then a variable-length list of per-entry records,
 * then an optional continuation key. decoding reads big-endian values at a cursor that it advances
 * by each field's size. For each record it hands the cursor to the DSO601030_LIST constructor and
 * takes back getPassByte as the next position. A one-byte flag read last decides whether nextKey
 * is read.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Core.DSO;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class DSO601030_RECV extends DSO {
    public double t1deposit;         /*D+1예수금*/
    public double t2deposit;         /*D+2예수금*/
    public double t3deposit;         /*D+3예수금*/
    public double deposit;           /*예수금*/
    public double totbuyamt;         /*총매입금액*/
    public double estmdeposit;       /*추정예수금*/
    public double totevalamt;        /*총평가금액*/
    public double totprofitloss;     /*총평가손익금액*/
    public float totprofitlossrt;    /*총수익율*/
    public double netassets;         /*순자산*/
    public byte next;                /*다음키유무*/
    public String nextKey;           /*다음키*/

    /**
     * decoding does not clear this list, so calling it again on the same object appends to the
     * records already held.
     */
    public ArrayList<DSO601030_LIST> list               = new ArrayList<DSO601030_LIST>();
    @Override
    public void decoding(byte[] btData){
        // The cursor is set to 16 here rather than taken from an inherited decode, and 4 more
        // bytes are skipped. So t1deposit starts at offset 20, the eight doubles end at 84, the
        // float spans 84 to 88 and netassets spans 88 to 96.
        cursor = 16L;
        try {
            cursor += 4L; //t1_deposit로 넘어감..
            t1deposit = ByteBuffer.wrap(ByteUtils.subbytes(btData, (int)cursor, (int)cursor + 8)).getDouble();
            cursor += 8L;
            t2deposit = ByteBuffer.wrap(ByteUtils.subbytes(btData, (int)cursor, (int)cursor + 8)).getDouble();
            cursor += 8L;
            t3deposit = ByteBuffer.wrap(ByteUtils.subbytes(btData, (int)cursor, (int)cursor + 8)).getDouble();
            cursor += 8L;
            deposit = ByteBuffer.wrap(ByteUtils.subbytes(btData, (int)cursor, (int)cursor + 8)).getDouble();
            cursor += 8L;
            totbuyamt = ByteBuffer.wrap(ByteUtils.subbytes(btData, (int)cursor, (int)cursor + 8)).getDouble();
            cursor += 8L;
            estmdeposit = ByteBuffer.wrap(ByteUtils.subbytes(btData, (int)cursor, (int)cursor + 8)).getDouble();
            cursor += 8L;
            totevalamt = ByteBuffer.wrap(ByteUtils.subbytes(btData, (int)cursor, (int)cursor + 8)).getDouble();
            cursor += 8L;
            totprofitloss = ByteBuffer.wrap(ByteUtils.subbytes(btData, (int)cursor, (int)cursor + 8)).getDouble();
            cursor += 8L;
            totprofitlossrt = ByteBuffer.wrap(ByteUtils.subbytes(btData, (int)cursor, (int)cursor + 4)).getFloat();
            cursor += 4L;
            netassets = ByteBuffer.wrap(ByteUtils.subbytes(btData, (int)cursor, (int)cursor + 8)).getDouble();
            cursor += 8L;
            // getChar reads the count as an unsigned 16-bit value, so it ranges from 0 to 65535; a
            // zero count reads no records and goes straight to the flag byte.
            int nListCount = ByteBuffer.wrap(ByteUtils.subbytes(btData, (int)cursor, (int)cursor+2)).getChar();
            cursor += 2L;
            for (int i=0 ; i<nListCount ; i++)
            {
                DSO601030_LIST listStt = new DSO601030_LIST(btData, cursor);
                list.add(listStt);
                cursor = listStt.getPassByte();
            }
            // nextKey keeps its previous value unless this flag is exactly 1.
            next = btData[(int)cursor];
            cursor += 1L;
            if (next == 1) {
                setArrayByte(btData,cursor);
                nextKey= getString();
            }

        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

    }
}
