package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class DSO910019_RECV extends JPacket {

    public ArrayList<DSO910019_LIST> list = new ArrayList<DSO910019_LIST>();
    private byte next;
    public int count;

    @Override
    public void decoding(byte[] data) {

        // After the 16-byte header and 4-byte length come a 4-byte count, a 2-byte entry count,
        // the entries, and one trailing byte. A failure is logged, and list keeps the entries
        // parsed so far.
        this.cursor = 16;
        try {

            this.cursor += 4;   //length

            byte[] bSize = ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + 4);
            ByteBuffer buf = ByteBuffer.wrap(bSize);
            count = buf.getInt();
            this.cursor += 4;

            byte[] bsize = ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + 2);
            buf = ByteBuffer.wrap(bsize);
            int size = buf.getChar();
            this.cursor += 2;

            // The loop runs on the 2-byte value, not on count.
            for (int i = 0; i < size; i++)
            {
                DSO910019_LIST dso910019_list = new DSO910019_LIST(data, this.cursor);
                list.add(dso910019_list);
                // Each entry starts where the previous one ended.
                this.cursor = dso910019_list.getPassByte();
            }

            this.next = data[(int) this.cursor];
            this.cursor += 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
