/*
 * Decodes a 503004 reply into a count, a list of entries and one trailing byte. decoding fixes the
 * layout: after a 16-byte header and 4 further skipped bytes, a 4-byte count sits at offset 20 and
 * a 2-byte entry count at 24. Entries start at 26, each one beginning where the previous entry's
 * getPassByte ended.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Core.DSO;
import com.lorvidor.Util.LogUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class DSO503004_RECV extends DSO
{
    public int count;

    public ArrayList<DSO503004_LIST> list =  new ArrayList<DSO503004_LIST>();

    private String TAG = "DSO503004";

    public byte next;

    public DSO503004_RECV()
    {

    }

    /**
     * 解碼.
     */
    @Override
    public void decoding(byte[] decodedData)
    {
        cursor = 16;

        try
        {
            cursor = cursor+4;

            byte[] sizeOfcountByte = ByteUtils.subbytes(decodedData,(int)cursor,(int)cursor+4);

            count = ByteBuffer.wrap(sizeOfcountByte).getInt();

            cursor += 4;

            byte[] sizeOfLIST = ByteUtils.subbytes(decodedData,(int)cursor,(int)cursor+2);

            int num_DSO503004_LIST = ByteBuffer.wrap(sizeOfLIST).getChar();

            cursor = cursor + 2;

            // The loop is bounded by the 2-byte entry count, not by count. list is not cleared
            // first, so a second call to decoding appends to it.
            for (int i = 0; i < num_DSO503004_LIST; ++i)
            {
                DSO503004_LIST list503004 = new DSO503004_LIST(decodedData,cursor);
                list.add(list503004);
                cursor = list503004.getPassByte();
            }

            next = decodedData[(int)cursor];

        } catch (Exception e) {
            // On any exception, entries parsed so far stay in list and the fields not yet reached
            // keep their previous values.
            LogUtils.logError(TAG, "exception decode: "+e.getMessage());
        }

    }



}
