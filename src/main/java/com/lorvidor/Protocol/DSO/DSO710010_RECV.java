/*
 * Decodes a list reply by skipping the 16-byte header and 4 more bytes, then reading a 2-byte
 * unsigned record count. It then builds that many DSO710010_LIST records back to back, each
 * starting where the previous one ended.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Core.JPacket;
import com.lorvidor.Util.LogUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class DSO710010_RECV extends JPacket {

    /**
     * Decoding never clears this list, so records build up across calls; after an exception, the
     * records parsed before it stay in the list.
     */
    public ArrayList<DSO710010_LIST> list = new ArrayList<>();
    private String TAG = "DSO710010";

    @Override
    public void decoding(byte[] arr) {
        cursor = 16;

        try {

            cursor += 4;
            int num_DSO710010_LIST = ByteBuffer.wrap(ByteUtils.subbytes(arr, (int) cursor, (int) cursor + 2)).getChar();
            cursor += 2;
            for (int i = 0; i < num_DSO710010_LIST; i++) {
                DSO710010_LIST DSO710010_LIST = new DSO710010_LIST(arr, cursor);
                list.add(DSO710010_LIST);
                cursor = DSO710010_LIST.getPassByte();
            }
        } catch (Exception exception) {
            LogUtils.logError(TAG, "exception decode: " + exception.getMessage());
        }
    }

    public ArrayList<DSO710010_LIST> getDSO710010_LIST() {
        return list;
    }

}
