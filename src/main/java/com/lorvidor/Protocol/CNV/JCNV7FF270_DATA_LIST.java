/*
 * Decodes one variable-length entry of the 7FF270 list: a sequence number, a flag byte, a path
 * length, that many bytes of path text, then file size and time. The running offset is kept in
 * _size so the caller can advance past this entry.
 */
package com.lorvidor.Protocol.CNV;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Base.JNSNumber.FORMAT;
import com.lorvidor.Protocol.Core.JCNV;

/**
 * list data entry of 7FF270
 */
public class JCNV7FF270_DATA_LIST extends JCNV {

    public long SeqNo;      // 순번 (4)
    public byte Flag;        // 구분값 (1)
    public long Length;     // 길이 (4)
    public String FilePath; // 목록의 파일명 (length 만큼)
    public long FileSize;   // 파일사이즈 (4)
    public long Time;       // 파일의 시간 (4)

    /**
     * Bytes consumed by the last decoding call: 4+1+4+pathLength+4+4, for example 37 for a 20-byte
     * path.
     */
    public int _size;

    private JNSNumber _SeqNo = new JNSNumber();     // 순번
    private JNSNumber _Flag = new JNSNumber();      // 구분값
    private JNSNumber _Length = new JNSNumber();    // 길이
    private JNSNumber _FilePath = new JNSNumber();
    private JNSNumber _FileSize = new JNSNumber();
    private JNSNumber _Time = new JNSNumber();

    public JCNV7FF270_DATA_LIST (){
        super();
        addParameterWithName("SeqNo",_SeqNo,FORMAT.FM_UNSIGNED_LONG,4);
        addParameterWithName("Flag",_Flag,FORMAT.FM_UNSIGNED_BYTE,1);
        addParameterWithName("Length",_Length,FORMAT.FM_UNSIGNED_LONG,4);
        // Registered with width 0 because the path length is only known from the Length field at
        // decode time.
        addParameterWithName("FilePath",_FilePath,FORMAT.FM_FIXED_STRING,0);
        addParameterWithName("FileSize",_FileSize,FORMAT.FM_UNSIGNED_LONG,4);
        addParameterWithName("Time",_Time,FORMAT.FM_UNSIGNED_LONG,4);

    }

    @Override
    public void decoding(byte[] array) {

        _size = 0;

        _SeqNo.setJNSNumberWith(ByteUtils.subbytes(array,_size,_size+4),FORMAT.FM_UNSIGNED_LONG);
        SeqNo = ((long)_SeqNo.getValue());
        _size +=4;

        _Flag.setJNSNumberWith(ByteUtils.subbytes(array,_size,_size+1),FORMAT.FM_UNSIGNED_BYTE);
        // Flag keeps the raw signed byte from the array, so values above 0x7F read as negative,
        // while _Flag is set with the unsigned-byte format.
        Flag = array[_size];
        _size +=1;

        _Length.setJNSNumberWith(ByteUtils.subbytes(array,_size,_size+4),FORMAT.FM_UNSIGNED_LONG);
        Length = ((long)_Length.getValue());
        _size +=4;

        // The path length is clamped to the bytes left after the 9-byte prefix, with the minimum
        // taken in long so a huge Length cannot overflow int; for example, Length 50 with 30 bytes
        // remaining reads 30.
        int pathLength = (int)Math.min(Length, (long)Math.max(0, array.length - _size));
        _FilePath.setJNSNumberWith(ByteUtils.subbytes(array,_size,_size+pathLength),FORMAT.FM_FIXED_STRING);
        // Unlike the other text fields in this package, the path is kept untrimmed.
        FilePath = ((String)_FilePath.getValue());
        _size +=pathLength;

        _FileSize.setJNSNumberWith(ByteUtils.subbytes(array,_size,_size+4),FORMAT.FM_UNSIGNED_LONG);
        FileSize = ((long)_FileSize.getValue());
        _size +=4;

        _Time.setJNSNumberWith(ByteUtils.subbytes(array,_size,_size+4),FORMAT.FM_UNSIGNED_LONG);
        Time = ((long)_Time.getValue());
        _size +=4;

    }
}
