package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Core.JPacket;

import java.util.ArrayList;

/**
 * Goi phan hoi.
 * 
 */
public class DSO302030_RECV extends JPacket {

    /**
     * high 250.
     */
    public int high_250;
    /**
     * low 250.
     */
    public int low_250;
    /**
     * day high 250.
     */
    public String high_250_day;
    /**
     * day low 250.
     */
    public String low_250_day;
    /**
     * next = 0-- end decoded.
     */
    public byte next;

    /**
     * danh sach phan tu dung trong DSO302030.
     */
    public ArrayList<DSO302030_LIST> listDSO302030 = null;

    /**
     * Status.
     */
    public String status;

    /**
     * DSO302030_RECV.
     */
    public DSO302030_RECV() {
        // The list is filled only by decoding and never cleared, so decoding twice appends to it.
        listDSO302030 = new ArrayList<DSO302030_LIST>();
    }

    /** Decode cho response.
     * @param arr byte[] data form socket
     */
    @Override
    public void decoding(byte[] arr) {
        // Any exception is printed and stops decoding. Values read before it stay set.
        try {
            // noi dung response bat dau tu byte 20
            cursor = 20L;
            // Content starts at offset 20. The bytes before it are not read here.
            this.setArrayByte(arr, this.cursor);
            // high 250
            this.high_250 = this.getInt();
            // high 250 day
            this.high_250_day = this.getString();
            // low 250
            this.low_250 = this.getInt();
            // low 250 day
            this.low_250_day = this.getString();
            // so phan tu tren list
            int size = this.getLenght();
            // Brings this cursor in step with the read helper before records are parsed from it.
            this.cursor = this.getCursor();
            for (int i = 0; i < size; i++) {
                // moi lan add 1 phan tu list`
                DSO302030_LIST dSO302030_LIST = new DSO302030_LIST(arr, (int) this.cursor);
                if (dSO302030_LIST != null) {
                    listDSO302030.add(dSO302030_LIST);
                }
                // lay position` cua byte ke tiep
                this.cursor = dSO302030_LIST.getmCursor();
            }
            // Next and status are optional. Next is read only if bytes remain, and status only
            // when next is nonzero, so a zero next leaves status null.
            if (this.cursor < arr.length) {
                // next
                this.next = arr[(int) this.cursor];
                if (this.next != (byte) 0) {
                    this.cursor++;
                    // The direct array read does not move the read helper, so its cursor is set
                    // past the next byte before status is read.
                    this.setCursor((int) this.cursor);
                    // status
                    this.status = Integer.toString(this.getInt());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
