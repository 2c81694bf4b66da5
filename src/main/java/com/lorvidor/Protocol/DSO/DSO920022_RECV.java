/*
 * Decodes the list-query response. It skips a 16-byte header and a 4-byte status, reads a 4-byte
 * count into listcnt, then reads a 2-byte entry count that drives a loop of DSO920022_LIST parses,
 * each starting where the previous one ended. A flag byte follows, and only the value 1 leads to a
 * DSO920022_STATUS parse after it. Any exception is printed and swallowed, which leaves the fields
 * decoded so far in place.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Core.DSO;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class DSO920022_RECV extends DSO {
    public int listcnt; // 조회건수
    public ArrayList<DSO920022_LIST> list;
    public DSO920022_STATUS dso_status;
    private byte next;

    public DSO920022_RECV() {
        list = new ArrayList<DSO920022_LIST>();
    }

    public void decoding(byte[] recv) {
        cursor = 16; // 패킷 헤더 크기
        try {
            cursor += 4; // MCI_STATUS = 4byte (패스)

            int readBytes = 4;

            // 조회건수
            listcnt = ByteBuffer.wrap(ByteUtils.subbytes(recv, (int)cursor, (int)cursor + readBytes)).getInt();
            cursor += readBytes;

            // 리스트
            int num_DSO920022_LIST = ByteBuffer.wrap(ByteUtils.subbytes(recv, (int)cursor, (int)cursor+2)).getChar();
            cursor += 2;
            // The loop bound comes from the 2-byte count, not from listcnt. Entries are appended
            // without clearing list, so calling decoding twice on one object accumulates entries.
            for(int i = 0; i < num_DSO920022_LIST; i++) {
                DSO920022_LIST item = new DSO920022_LIST(recv, cursor);
                list.add(item);
                cursor = item.getPassByte();
            }

            next = recv[(int)cursor];
            cursor++;

            if(next == 1) {
                dso_status = new DSO920022_STATUS(recv, cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public byte getNext() {
        return next;
    }
}
