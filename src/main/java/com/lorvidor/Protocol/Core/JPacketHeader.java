/*
 * Models the fixed packet header and converts it to and from bytes. decoding reads the fields in
 * order from the start of a buffer, and encoding writes the same eight fields into a
 * caller-supplied array at consecutive offsets; originalID is neither read nor written here.
 * AUXILIARYFLAG maps flag bit values to names. getByteSizeOfJPacketHeader reports the header
 * length, falling back to sizeHeaderDefault when no header has been decoded.
 */
package com.lorvidor.Protocol.Core;

import android.annotation.SuppressLint;

import com.lorvidor.Protocol.Base.JNSNumber;

import java.util.HashMap;

public class JPacketHeader {
    public static final String JPacketHeader_Name = "PacketHeader";
    public static final String size_JPacketHeader_Name = "size_JPacketHeader";
    public static final String processID_JPacketHeader_Name = "processID_JPacketHeader";
    public static final String serviceID_JPacketHeader_Name = "serviceID_JPacketHeader";
    public static final String windowID_JPacketHeader_Name = "windowID_JPacketHeader";
    public static final String requestKey_JPacketHeader_Name = "requestKey_JPacketHeader";
    public static final String controlIndex_JPacketHeader_Name = "controlIndex_JPacketHeader";
    public static final String auxiliaryFlagscontrolIndex_JPacketHeader_Name = "auxiliaryFlags_JPacketHeader";
    public static final String reserved_JPacketHeader_Name = "reserved_JPacketHeader";
    public static final String originalID_JPacketHeader_Name = "originalID_JPacketHeader";



    public static int sizeHeaderDefault = 16;
    // 封包大小 長度 4個byte, 包含 封包大小這四個byte
    public JNSNumber size;

    // 處理程序代碼
    public JNSNumber processID;

    // 服務代碼
    public JNSNumber serviceID;

    // 應用程式代碼
    public JNSNumber windowID;

    // 要求代碼。 0表示無意義或不需要回傳，否則表示流水號。回傳時也需帶回這一組號碼。
    public JNSNumber requestKey;

    // 分割資料封包索引值。 0表示無意
    public JNSNumber controlIndex;

    // 輔助旗號
    public JNSNumber auxiliaryFlags;

    // 保留欄位
    public JNSNumber reserved;

    // 內容封包類別識別碼 (僅DSO封包適用)
    public JNSNumber originalID;

    /**
     * Each constant is a single bit, so a header can combine several; for example, SKEncrypt plus
     * Encrypt gives 0x0042.
     */
    public enum AUXILIARYFLAG {
        AuxiliaryFlagNone             (0x0000),
        AuxiliaryFlagReserved1 (0x0001),
        AuxiliaryFlagSKEncrypt       (0x0002),
        AuxiliaryFlagLogg               (0x0004),
        AuxiliaryFlagTest               (0x0008),
        AuxiliaryFlagFullCertificate       (0x0010),
        AuxiliaryFlagCertificate      (0x0020),
        AuxiliaryFlagEncrypt     (0x0040),
        AuxiliaryFlagEncoding     (0x0080) ;

        private int intValue;
        private static HashMap<Integer, AUXILIARYFLAG> mappings;

        @SuppressLint("UseSparseArrays")
        private static HashMap<Integer, AUXILIARYFLAG> getMappings() {
            if (mappings == null) {
                synchronized (AUXILIARYFLAG.class) {
                    if (mappings == null) {
                        mappings = new HashMap<Integer, AUXILIARYFLAG>();
                    }
                }
            }
            return mappings;
        }

        private AUXILIARYFLAG(int value) {
            intValue = value;
            AUXILIARYFLAG.getMappings().put(value, this);
        }

        public int getValue() {
            return intValue;
        }

        /**
         * Only single constants are keys, so a combined value such as 0x0042, or an unlisted bit,
         * returns null.
         */
        public static AUXILIARYFLAG forValue(int value) {
            return getMappings().get(value);
        }
    }



    /**
     * Zero until the byte-array constructor measures the decoded fields; the getter treats zero as
     * not measured.
     */
    private int byteSizeOfJPacketHeader;

    public JPacketHeader(){
    }

    /**
     * Decodes first because setByteSizeOfJPacketHeader reads the fields that decoding creates; in
     * the other order those fields would still be null.
     */
    public JPacketHeader( byte[] aHedderData){
        this.decoding(aHedderData);
        this.setByteSizeOfJPacketHeader();
    }

    public int getByteSizeOfJPacketHeader() {
        if(byteSizeOfJPacketHeader == 0){
            return sizeHeaderDefault ;
        }
        return byteSizeOfJPacketHeader;
    }

    /**
     * Sums the size JNSNumber reports for each of the eight fields that decoding fills, starting
     * from zero so a repeated call does not add onto an old total.
     */
    private void setByteSizeOfJPacketHeader() {
        this.byteSizeOfJPacketHeader = 0 ;
        byteSizeOfJPacketHeader+=this.size.sizeWithType(this.size.getTypeData(this.size));
        byteSizeOfJPacketHeader+=this.processID.sizeWithType(this.processID.getTypeData(this.processID));
        byteSizeOfJPacketHeader+=this.serviceID.sizeWithType(this.serviceID.getTypeData(this.serviceID));
        byteSizeOfJPacketHeader+=this.windowID.sizeWithType(this.windowID.getTypeData(this.windowID));
        byteSizeOfJPacketHeader+=this.requestKey.sizeWithType(this.requestKey.getTypeData(this.requestKey));
        byteSizeOfJPacketHeader+=this.controlIndex.sizeWithType( this.controlIndex.getTypeData(this.controlIndex));
        byteSizeOfJPacketHeader+=this.auxiliaryFlags.sizeWithType(this.auxiliaryFlags.getTypeData(this.auxiliaryFlags));
        byteSizeOfJPacketHeader+=this.reserved.sizeWithType(this.reserved.getTypeData(this.reserved));

    }

    /**
     * aByteArray must already hold at least the combined length of the eight fields. Each write
     * starts where the last ended; for example, after a 4-byte size and a 2-byte processID,
     * serviceID begins at offset 6. The fields must be set before calling, since this class
     * assigns them only in decoding.
     */
    public void encoding(byte[] aByteArray){
        int usedbyteSizeOfJPacketHeader = 0;

        usedbyteSizeOfJPacketHeader += addSubByteArrayToByteArray(aByteArray, this.size.getByteArray(), usedbyteSizeOfJPacketHeader);
        usedbyteSizeOfJPacketHeader += addSubByteArrayToByteArray(aByteArray, this.processID.getByteArray(), usedbyteSizeOfJPacketHeader);
        usedbyteSizeOfJPacketHeader += addSubByteArrayToByteArray(aByteArray, this.serviceID.getByteArray(), usedbyteSizeOfJPacketHeader);
        usedbyteSizeOfJPacketHeader += addSubByteArrayToByteArray(aByteArray, this.windowID.getByteArray(), usedbyteSizeOfJPacketHeader);
        usedbyteSizeOfJPacketHeader += addSubByteArrayToByteArray(aByteArray, this.requestKey.getByteArray(), usedbyteSizeOfJPacketHeader);
        usedbyteSizeOfJPacketHeader += addSubByteArrayToByteArray(aByteArray, this.controlIndex.getByteArray(), usedbyteSizeOfJPacketHeader);
        usedbyteSizeOfJPacketHeader += addSubByteArrayToByteArray(aByteArray, this.auxiliaryFlags.getByteArray(), usedbyteSizeOfJPacketHeader);
        usedbyteSizeOfJPacketHeader += addSubByteArrayToByteArray(aByteArray, this.reserved.getByteArray(), usedbyteSizeOfJPacketHeader);

    }


    /**
     * Returns the number of bytes copied, which encoding adds to its running offset; a target too
     * short throws ArrayIndexOutOfBoundsException.
     */
    private int addSubByteArrayToByteArray(byte[] original  , byte[] subbyte , int startIndex){
        int size = subbyte.length ;
        for(int index = startIndex; index < startIndex+size;index++){
            original[index] = subbyte[index - startIndex];
        }
        return size ;
    }

    /**
     * Reads 16 bytes at fixed offsets: size 0-3, processID 4-5, serviceID 6-7, windowID 8-9,
     * requestKey 10-11, controlIndex 12, auxiliaryFlags 13 and reserved 14-15. Each call replaces
     * the field objects with new JNSNumber instances, so references taken earlier keep the old
     * values.
     */
    public void decoding(byte[] originalBuffer){
        int usedbyteSizeOfJPacketHeader = 0;

        // The widths are fixed, so a buffer shorter than 16 bytes throws
        // ArrayIndexOutOfBoundsException from getSubByteArray.
        this.size = new JNSNumber(this.getSubByteArray(originalBuffer, usedbyteSizeOfJPacketHeader, 4), JNSNumber.FORMAT.FM_LONG);
        usedbyteSizeOfJPacketHeader +=4;

        this.processID = new JNSNumber(this.getSubByteArray(originalBuffer, usedbyteSizeOfJPacketHeader, 2), JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        usedbyteSizeOfJPacketHeader +=2;

        this.serviceID = new JNSNumber(this.getSubByteArray(originalBuffer, usedbyteSizeOfJPacketHeader, 2), JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        usedbyteSizeOfJPacketHeader +=2;

        this.windowID = new JNSNumber(this.getSubByteArray(originalBuffer, usedbyteSizeOfJPacketHeader, 2), JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        usedbyteSizeOfJPacketHeader +=2;

        this.requestKey = new JNSNumber(this.getSubByteArray(originalBuffer, usedbyteSizeOfJPacketHeader, 2), JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        usedbyteSizeOfJPacketHeader +=2;

        this.controlIndex = new JNSNumber(this.getSubByteArray(originalBuffer, usedbyteSizeOfJPacketHeader, 1), JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
        usedbyteSizeOfJPacketHeader +=1;

        this.auxiliaryFlags = new JNSNumber(this.getSubByteArray(originalBuffer, usedbyteSizeOfJPacketHeader, 1), JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
        usedbyteSizeOfJPacketHeader +=1;

        // No offset update follows because reserved is the last field read.
        this.reserved = new JNSNumber(this.getSubByteArray(originalBuffer, usedbyteSizeOfJPacketHeader, 2), JNSNumber.FORMAT.FM_UNSIGNED_WORD);

    }

    private byte[] getSubByteArray(byte[] original , int startIndex , int length){
        byte[] subByte = new byte[length];
        int index = 0 ;
        for(int tmpindex = startIndex; tmpindex < startIndex+length;tmpindex++){
            subByte[index] = original[tmpindex];
            index++;
        }
        return subByte ;
    }

}
