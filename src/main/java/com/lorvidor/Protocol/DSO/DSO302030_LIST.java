package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Core.JPacket;

/**
 * Goi tin dinh nghia cho cac field cac muc.
 *
 */
public class DSO302030_LIST extends JPacket {
    /** Mot ky tu /.*/
    public String rgttype;
    /** Size la 2, lay duoc ngay.*/
    public String date;
    /** Int value . // gia (x1000)*/
    public TINT price;
    /** Int value. // thay doi (x1000)*/
    public TINT change;
    /** value.// muc thay doi*/
    public float rate;
    /** Int value. // khoi luong*/
    public int volume;
    /** // gia tri (x1000 VND).*/
    public int value;
    /** Int value. // gia mo*/
    public TINT open;
    /** Int value. // gia cao nhat*/
    public TINT hight;
    /** Int value. // gia thap nhat*/
    public TINT low;
    /** Int value. // gia dong cua*/
    public TINT last;
    /** cursor by byte.*/
    private int mCursor;

    /** Constructor.
     * @param arr array byte
     * @param cursor cursor
     */
    public DSO302030_LIST(byte[] arr, int cursor) {
        // Fields are read in wire order through the packet cursor: two strings, price, change,
        // float rate, volume and value as unsigned ints, then open, high, low and last. Moving any
        // read shifts every later field.
        this.setArrayByte(arr, cursor);
        // rgttype
        this.rgttype = this.getString();
        // ngay
        this.date = this.getString();

        // Price
        this.price = this.getTINT();
        // change
        this.change = this.getTINT();
        // rate
        this.rate = this.getFloat();
        // volume.
        this.volume = this.getUInt();
        // value.
        this.value = this.getUInt();
        // Open
        this.open = this.getTINT();
        // Hight
        this.hight = this.getTINT();
        // Low
        this.low = this.getTINT();
        // Last
        this.last = this.getTINT();
        // index can parser tiep theo
        this.mCursor = this.getCursor();
    }
    /** Return index cho mang`.
     * @return cursor cursor
     */
    public int getmCursor() {
        // Offset just past this record. The response decoder starts the next record here.
        return mCursor;
    }
}
