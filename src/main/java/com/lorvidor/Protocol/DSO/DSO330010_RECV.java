/*
 * Decodes a response holding a variable-length list followed by a flag byte and a status.
 * super.decoding runs first and leaves the inherited cursor where this method continues. After
 * four skipped bytes, a two-byte count says how many DSO330010_LIST entries follow. Each entry is
 * parsed at the shared cursor and hands back the offset after itself. Then `next` and `status` are
 * read from wherever the last entry ended.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class DSO330010_RECV extends JPacket{

    protected String status;

    private ArrayList<DSO330010_LIST> list;

    private byte next;

    public DSO330010_RECV(){
        list = new ArrayList<DSO330010_LIST>();
        initPacketHeader();
    }

    public void decoding(byte[] data){
        super.decoding(data);
        // Any exception, such as a short buffer, ends decoding and is logged; fields not yet reached
        // keep their defaults.
        try {

            // Moves four bytes past the position super.decoding left in cursor, where the list
            // count starts.
            cursor+=4;
            //variable array
            int num_DSO330010_LIST = ByteBuffer.wrap(ByteUtils.subbytes(data, (int)cursor, (int) cursor+2)).getChar();
            cursor+=2;
            // Recorded before any entry is parsed, so it holds the declared count even if decoding
            // fails partway through the list.
            mSizeListDSO = num_DSO330010_LIST;

            for (int i = 0; i < num_DSO330010_LIST; i++) {
                DSO330010_LIST dso330010_list = new DSO330010_LIST(data, cursor);
                list.add(dso330010_list);
                // getPassByte is the absolute offset just past this entry, so the next entry, and
                // finally `next`, begins there.
                cursor = dso330010_list.getPassByte();
            }

            next = data[(int)cursor];
            cursor+=1;

            int statusValue = ByteBuffer.wrap(ByteUtils.subbytes(data, (int)cursor, (int) cursor+4)).getInt();
            // Four big-endian bytes read as a signed int and kept as decimal text; 00 00 00 07
            // becomes "7" and FF FF FF FF becomes "-1".
            status = String.valueOf(statusValue);

        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    public ArrayList<DSO330010_LIST> getDSO330010_LIST(){
        return list;
    }

    public byte getNext(){
        return next;
    }

    public String getStatus() {
        return status;
    }

    protected  int mSizeListDSO = 0;
    public int getSizeListDSO() {
        return mSizeListDSO;
    }
}
