/*
 * Decodes one account record of the 7FF220 reply: account number, password, owner flag and name,
 * followed by three bank code/name/account groups, all fixed-width text. The constructor registers
 * the thirteen fields with widths that total 228 bytes. decoding cuts each field out by offset,
 * stores it in its JNSNumber and keeps a trimmed String copy in the matching public field. log
 * joins the decoded strings into labelled lines.
 */
package com.lorvidor.Protocol.CNV;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Base.JNSNumber.FORMAT;
import com.lorvidor.Protocol.Core.JPacket;

/**
 * base data 인 JNSNumber 에 링킹 후 사용
 */
public class JCNV7FF220_ACCOUNT extends JPacket {

    public String AT_Number;    // 계좌번호 (12)
    public String AT_Pass;      // 계좌비밀번호 (13)
    public String AT_Owner;     // (1)
    public String AT_Name;      // 계좌명 (40)
    public String BankCode1;
    public String BankName1;
    public String BankAccount1;
    public String BankCode2;
    public String BankName2;
    public String BankAccount2;
    public String BankCode3;
    public String BankName3;
    public String BankAccount3;

    private JNSNumber _AT_Number = new JNSNumber();      // 계좌번호
    private JNSNumber _AT_Pass = new JNSNumber();       // 계좌비밀번호
    private JNSNumber _AT_Owner = new JNSNumber();
    private JNSNumber _AT_Name  = new JNSNumber();      // 계좌명
    private JNSNumber _BankCode1 = new JNSNumber();
    private JNSNumber _BankName1 = new JNSNumber();
    private JNSNumber _BankAccount1 = new JNSNumber();
    private JNSNumber _BankCode2 = new JNSNumber();
    private JNSNumber _BankName2 = new JNSNumber();
    private JNSNumber _BankAccount2 = new JNSNumber();
    private JNSNumber _BankCode3 = new JNSNumber();
    private JNSNumber _BankName3 = new JNSNumber();
    private JNSNumber _BankAccount3 = new JNSNumber();

    /**
     * Registration order and widths define the record layout; JCNV7FF220 reads accumulateSize from
     * a fresh instance to size each record slice, so any width changed here must also change in
     * the offsets used by decoding.
     */
    public JCNV7FF220_ACCOUNT() {
        super();
        addParameterWithName("AT_Number",_AT_Number,FORMAT.FM_FIXED_STRING,12);
        addParameterWithName("AT_Pass",_AT_Pass,FORMAT.FM_FIXED_STRING,13);
        addParameterWithName("AT_Owner",_AT_Owner,FORMAT.FM_FIXED_STRING,1);
        addParameterWithName("AT_Name",_AT_Name,FORMAT.FM_FIXED_STRING,40);
        addParameterWithName("BankCode1",_BankCode1,FORMAT.FM_FIXED_STRING,4);
        addParameterWithName("BankName1",_BankName1,FORMAT.FM_FIXED_STRING,10);
        addParameterWithName("BankAccount1",_BankAccount1,FORMAT.FM_FIXED_STRING,40);
        addParameterWithName("BankCode2",_BankCode2,FORMAT.FM_FIXED_STRING,4);
        addParameterWithName("BankName2",_BankName2,FORMAT.FM_FIXED_STRING,10);
        addParameterWithName("BankAccount2",_BankAccount2,FORMAT.FM_FIXED_STRING,40);
        addParameterWithName("BankCode3",_BankCode3,FORMAT.FM_FIXED_STRING,4);
        addParameterWithName("BankName3",_BankName3,FORMAT.FM_FIXED_STRING,10);
        addParameterWithName("BankAccount3",_BankAccount3,FORMAT.FM_FIXED_STRING,40);
    }


    @Override
    public void decoding(byte[] array) {
        // aPointer is the start offset of the current field, but each end offset is a hard-coded
        // absolute number, so both must move together; for example, AT_Pass starts at 12 and ends
        // at 12+13=25.
        int aPointer = 0;

        // end indexes are absolute offsets within the account record
        _AT_Number.setJNSNumberWith(ByteUtils.subbytes(array,aPointer,12),FORMAT.FM_FIXED_STRING);
        // The JNSNumber keeps the raw field, while the public String has leading and trailing
        // whitespace removed.
        AT_Number = ((String)_AT_Number.getValue()).trim();
        aPointer+=12;

        _AT_Pass.setJNSNumberWith(ByteUtils.subbytes(array,aPointer,25),FORMAT.FM_FIXED_STRING);
        AT_Pass = ((String)_AT_Pass.getValue()).trim();
        aPointer+=13;

        _AT_Owner.setJNSNumberWith(ByteUtils.subbytes(array,aPointer,26),FORMAT.FM_FIXED_STRING);
        AT_Owner = ((String)_AT_Owner.getValue()).trim();
        aPointer+=1;

        // AT_Name spans offsets 26 to 66: 40 bytes after the 12+13+1 byte prefix.
        _AT_Name.setJNSNumberWith(ByteUtils.subbytes(array,aPointer,66),FORMAT.FM_FIXED_STRING);
        AT_Name = ((String)_AT_Name.getValue()).trim();
        aPointer+=40;

        // Each bank group is 4+10+40=54 bytes: the first covers 66 to 120, the second 120 to 174
        // and the third 174 to 228.
        _BankCode1.setJNSNumberWith(ByteUtils.subbytes(array,aPointer,70),FORMAT.FM_FIXED_STRING);
        BankCode1 = ((String)_BankCode1.getValue()).trim();
        aPointer+=4;

        _BankName1.setJNSNumberWith(ByteUtils.subbytes(array,aPointer,80),FORMAT.FM_FIXED_STRING);
        BankName1 = ((String)_BankName1.getValue()).trim();
        aPointer+=10;

        _BankAccount1.setJNSNumberWith(ByteUtils.subbytes(array,aPointer,120),FORMAT.FM_FIXED_STRING);
        BankAccount1 = ((String)_BankAccount1.getValue()).trim();
        aPointer+=40;

        _BankCode2.setJNSNumberWith(ByteUtils.subbytes(array,aPointer,124),FORMAT.FM_FIXED_STRING);
        BankCode2 = ((String)_BankCode2.getValue()).trim();
        aPointer+=4;

        _BankName2.setJNSNumberWith(ByteUtils.subbytes(array,aPointer,134),FORMAT.FM_FIXED_STRING);
        BankName2 = ((String)_BankName2.getValue()).trim();
        aPointer+=10;

        _BankAccount2.setJNSNumberWith(ByteUtils.subbytes(array,aPointer,174),FORMAT.FM_FIXED_STRING);
        BankAccount2 = ((String)_BankAccount2.getValue()).trim();
        aPointer+=40;

        _BankCode3.setJNSNumberWith(ByteUtils.subbytes(array,aPointer,178),FORMAT.FM_FIXED_STRING);
        BankCode3 = ((String)_BankCode3.getValue()).trim();
        aPointer+=4;

        _BankName3.setJNSNumberWith(ByteUtils.subbytes(array,aPointer,188),FORMAT.FM_FIXED_STRING);
        BankName3 = ((String)_BankName3.getValue()).trim();
        aPointer+=10;

        _BankAccount3.setJNSNumberWith(ByteUtils.subbytes(array,aPointer,228),FORMAT.FM_FIXED_STRING);
        BankAccount3 = ((String)_BankAccount3.getValue()).trim();
        // aPointer ends at 228, the sum of the widths registered in the constructor; it is not
        // read after this.
        aPointer+=40;
    }

    /**
     * Returns one labelled line per decoded field; before decoding runs, each value prints as
     * "null".
     */
    public String log(){

        String slog = "AT_Number: "+ AT_Number+ "\n"+
                "AT_Pass : "+ AT_Pass+ "\n"+
                "AT_Owner : "+ AT_Owner+ "\n"+
                "AT_Name : "+ AT_Name+ "\n"+
                "BankCode1: "+ BankCode1+ "\n"+
                "BankName1 : "+ BankName1+ "\n"+
                "BankAccount1 : "+ BankAccount1+ "\n"+
                "BankCode2 : "+ BankCode2+ "\n"+
                "BankName2 : "+ BankName2+ "\n"+
                "BankAccount2 : "+ BankAccount2+ "\n"+
                "BankCode3 : "+ BankCode3+ "\n"+
                "BankName3: "+ BankName3+ "\n"+
                "BankAccount3: "+ BankAccount3 ;


        return  slog;
    }
}
