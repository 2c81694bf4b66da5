/*
 * Decodes a list reply. After the common header, one byte says whether a list follows; only when
 * it is 0x0A is a 4-byte unsigned count read, followed by variable-length entries decoded back to
 * back into dataList.
 */
package com.lorvidor.Protocol.CNV;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Base.JNSNumber.FORMAT;
import com.lorvidor.Protocol.Core.JCNV;

import java.util.ArrayList;

/**
 * list response packet (7FF270)
 * .data list 식별 flag 값이 0x0A 이면 content 추출
 */
public class JCNV7FF270 extends JCNV {

    public  ArrayList<JCNV7FF270_DATA_LIST> dataList = new ArrayList<>();

    public byte cont;
    public long count;

    private JNSNumber _count = new JNSNumber();

    @Override
    public void decoding(byte[] array) {
        super.decoding(array);
        // cont is read and cursor advanced even when no list follows, so count stays 0 and
        // dataList stays empty in that case.
        cont = array[(int)cursor];
        cursor+=1;

        if (cont == (byte)0x0A){
            _count.setJNSNumberWith(ByteUtils.subbytes(array,(int)cursor,(int)cursor+4),FORMAT.FM_UNSIGNED_LONG );
            count = ((long)_count.getValue());
            cursor+=4;
            // Each entry reports its own byte length in _size, which moves cursor to the next
            // entry; the loop also stops once cursor reaches the end of the array, even if fewer
            // than count entries have been read.
            for (long i=0;i<count && cursor < array.length;i++){
                JCNV7FF270_DATA_LIST _list = new JCNV7FF270_DATA_LIST();
                _list.decoding(ByteUtils.subbytes(array,(int)cursor));
                dataList.add(_list);
                cursor+=_list._size;
            }
        }
    }
}
