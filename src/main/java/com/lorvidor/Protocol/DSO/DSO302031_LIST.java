package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Core.JPacket;

/**
 * Goi tin dinh nghia cho cac field cac muc.
 * 
 */
public class DSO302031_LIST extends JPacket {
    /** day . */
    public int cntday;
    /** // gia.Int */
    public TINT price;
    /** // thay doi. Int */
    public TINT change;
    /** // muc thay doi.float*/
    public float rate;
    /** // khoi luong. int */
    public int volume;
    /** // gia tri (x1000 VND).int */
    public int value;
    /** // gia mo. Int */
    public TINT open;
    /** // gia cao nhat. Int */
    public TINT hight;
    /** // gia thap nhat. Int */
    public TINT low;
    /** // gia dong cua. Int */
    public TINT last;
    /** cursor. */
    private int mCursor;
    /** date.*/
    public String date;
    
    /** Constructor.
     * @param arr array byte
     * @param cursor cursor
     */
    public DSO302031_LIST(byte[] arr, int cursor) {
        // There is no rgttype here. The date string comes first, then cntday as an unsigned int,
        // then price, change, float rate, volume, value, open, high, low and last. This order must
        // match the wire layout.
        this.setArrayByte(arr, cursor);
        
        // date
        this.date = this.getString();
        // cntday
        this.cntday = this.getUInt();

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
        // Offset just past this record. The response decoder starts the next one here.
        return mCursor;
    }
}
