package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Util.LogUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * PACKET cua goi dso302001
 */
public class DSO30200x_RECV extends DSO38002x_RECV {
    /** Constants TAG.*/
    private static final String TAG = DSO30200x_RECV.class.getSimpleName();
    /** List packet. */
    private ArrayList<DSO30200x_LIST> mDso302001_LISTs = null;
    
    
    /**
     * 
     * @param isDailyList xac dinh de xu ly cho ham decode
     */
    public DSO30200x_RECV(boolean isDailyList) {
        // The daily-list flag is passed straight to the parent decoder.
        super(isDailyList);
        mDso302001_LISTs = new ArrayList<DSO30200x_LIST>();
    }
    
    /**
     * Xu ly cho cac field cua goi tin
     * @param arr mang byte can xu ly
     */
    @Override
    protected void decodeContent(byte[] arr) {
        
        // Any exception is printed and stops decoding. Fields read and records added before it
        // stay set.
        try {
            byte[] temp = null;
            int realLenght = 0;
            // high 250
            cursor+=4;
            // The 4 bytes before high 250 are skipped. The value itself is a 4-byte big-endian
            // int.
            high_250 = String.valueOf(ByteBuffer.wrap(ByteUtils.subbytes(arr, (int) this.cursor, (int) this.cursor + 4)).getInt());
            cursor+=4;
            
            // high 250 day
            temp = ByteUtils.subbytes(arr, (int) this.cursor, (int) this.cursor + 2);
            cursor+=2;
            realLenght = ByteBuffer.wrap(temp).getChar();
            temp = ByteUtils.subbytes(arr, (int) this.cursor, (int) this.cursor + realLenght);
            high_250_day = new String(temp);
            cursor+=realLenght;
            
            
            // low 250
            low_250 = String.valueOf(ByteBuffer.wrap(ByteUtils.subbytes(arr, (int) this.cursor, (int) this.cursor + 4)).getInt());
            cursor+=4;
            // low 250 day
            temp = ByteUtils.subbytes(arr, (int) this.cursor, (int) this.cursor + 2);
            cursor+=2;
            realLenght = ByteBuffer.wrap(temp).getChar();
            temp = ByteUtils.subbytes(arr, (int) this.cursor, (int) this.cursor + realLenght);
            low_250_day = new String(temp);
            cursor+=realLenght;
            
            // size cua dso302001_list
            int stockLenght = ByteBuffer.wrap(ByteUtils.subbytes(arr, (int)cursor, (int) cursor + 2)).getShort();
            // The record count was read with getShort, which is signed. A count of 32768 or more
            // reads negative, and then no records are added.
            cursor+=2;
            
            // bytes for
            for (int i = 0; i < stockLenght; i++) {
                // moi lan add 1 phan tu list` 
                DSO30200x_LIST  dSO30200x_LIST = new DSO30200x_LIST(arr, cursor); 
                // Each record starts where the previous one ended, so records must be read in
                // sequence.
                mDso302001_LISTs.add(dSO30200x_LIST);
                // lay position` cua byte ke tiep
                cursor = dSO30200x_LIST.getPassByte();
            }
            
            // next
            this.next = arr[(int) cursor];
            // One next byte follows the last record. Status is the 4-byte int after it and is read
            // without advancing the cursor.
            this.cursor++;
            LogUtils.logInfo(TAG, "next: " + this.getNext());

            //status
            status = String.valueOf(ByteBuffer.wrap(ByteUtils.subbytes(arr, (int) this.cursor, (int) this.cursor + 4)).getInt());
            LogUtils.logDebug(TAG, "status: " + this.status);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
    }

    /**
     * @return the mDso302001_LISTs
     */
    public ArrayList<DSO30200x_LIST> getListDso302001_LISTs() {
        // Returns the live list, so changes made by the caller show here.
        return this.mDso302001_LISTs;
    }

    /**
     * @param mDso302001_LISTs the mDso302001_LISTs to set
     */
    public void setDso302001_LISTs(ArrayList<DSO30200x_LIST> mDso302001_LISTs) {
        // Replaces the list. Later decodes add to the new one.
        this.mDso302001_LISTs = mDso302001_LISTs;
    }

  
}
