/*
 * Builds an outgoing request with processID 0xFFF2, serviceID 0 and typeID 0x70, carrying three
 * fixed-width string fields of 2, 3 and 1 bytes. Callers set the strings through the setters,
 * which keep each plain String and its JNSNumber holder in step. They then call encoding, which
 * only defers to JCNV.
 */
package com.lorvidor.Protocol.CNV;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JCNV;

public class JCNVFFF270 extends JCNV {
    private JNSNumber _Maeche;
    private JNSNumber _Company;
    private JNSNumber _Language;

    private String Maeche;
    private String Company;
    private String Language;

    public static final String Maeche_JCNVFFF270_SEND_Name = "Maeche_JCNVFFF270_SEND" ;
    public static final String Company_JCNVFFF270_SEND_Name = "Company_JCNVFFF270_SEND" ;
    public static final String language_JCNVFFF270_SEND_Name = "language_JCNVFFF270_SEND" ;

    public JCNVFFF270() {

        // Header and typeID are fixed here, so every instance of this class identifies the same
        // request type.
        this.header.processID.setJNSNumberWith(0xFFF2, JNSNumber.FORMAT.FM_UNSIGNED_WORD) ;
        this.header.serviceID.setJNSNumberWith(0x0, JNSNumber.FORMAT.FM_UNSIGNED_WORD) ;
        this.typeID.setJNSNumberWith(new byte[]{0x70},JNSNumber.FORMAT.FM_UNSIGNED_BYTE);

        // Holders start as zero-filled buffers of each field's width until a setter replaces the
        // value.
        this._Maeche = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_FIXED_STRING );
        this._Company = new JNSNumber(new byte[3], JNSNumber.FORMAT.FM_FIXED_STRING );
        this._Language = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_FIXED_STRING );

        // Registered after the typeID and errorCode from the JCNV constructor, in the order
        // Maeche, Company, Language.
        this.addParameterWithName(JCNVFFF270.Maeche_JCNVFFF270_SEND_Name, this._Maeche, JNSNumber.FORMAT.FM_FIXED_STRING,2);
        this.addParameterWithName(JCNVFFF270.Company_JCNVFFF270_SEND_Name, this._Company, JNSNumber.FORMAT.FM_FIXED_STRING,3);
        this.addParameterWithName(JCNVFFF270.language_JCNVFFF270_SEND_Name, this._Language, JNSNumber.FORMAT.FM_FIXED_STRING,1);
    }

    public String getMaeche() {
        return Maeche;
    }

    /**
     * Only the setter updates the registered holder; assigning the String field any other way
     * would leave the holder with the old value.
     */
    public void setMaeche(String maeche) {
        Maeche = maeche;
        this._Maeche.setJNSNumberWith(Maeche, JNSNumber.FORMAT.FM_FIXED_STRING);
    }

    public String getCompany() {
        return Company;
    }

    public void setCompany(String company) {
        Company = company;
        this._Company.setJNSNumberWith(Company, JNSNumber.FORMAT.FM_FIXED_STRING);
    }

    public String getLanguage() {
        return Language;
    }

    public void setLanguage(String language) {
        Language = language;
        this._Language.setJNSNumberWith(Language, JNSNumber.FORMAT.FM_FIXED_STRING);
    }

    @Override
    public void encoding() {
        super.encoding() ;
    }

}
