/*
 * Builds the login request as five fixed-width text fields. The constructor fixes the process,
 * service and type ids and registers each field once, at its width, in wire order. The setters
 * only replace a field's content, so they may run in any order and any number of times before the
 * packet is built.
 */
package com.lorvidor.Protocol.CNV;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JCNV;

/**
 * Login request; the reply is JCNV7FF220.
 * Wire (79 bytes): header(processID 0xFFF2, serviceID 0) | 16 typeID 0x20 | 17 errorCode 0 |
 * 18 Userid 15 | 33 pCIP 15 | 48 Password 26 | 74 mAECHE 2 | 76 BnSec 3.
 * Text fields are ASCII, space-padded to their width (a field never set holds NULs).
 */
public class JCNVFFF220 extends JCNV {
	private JNSNumber _Userid;
	private JNSNumber _pCIP;
	private JNSNumber _Password;
	private JNSNumber _mAECHE;
	private JNSNumber _BnSec;

	public JCNVFFF220() {
		header.processID.setJNSNumberWith(0xFFF2, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		header.serviceID.setJNSNumberWith(0x0, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		typeID.setJNSNumberWith(new byte[]{0x20}, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);

		_Userid = new JNSNumber(new byte[15], JNSNumber.FORMAT.FM_FIXED_STRING);
		_pCIP = new JNSNumber(new byte[15], JNSNumber.FORMAT.FM_FIXED_STRING);
		_Password = new JNSNumber(new byte[26], JNSNumber.FORMAT.FM_FIXED_STRING);
		_mAECHE = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_FIXED_STRING);
		_BnSec = new JNSNumber(new byte[3], JNSNumber.FORMAT.FM_FIXED_STRING);

		// Registration order sets the wire order and offsets. The widths 15+15+26+2+3 make 61
		// bytes, which with the 18 bytes before them give the 79-byte total.
		addParameterWithName("Userid_JCNVFFF220", _Userid, JNSNumber.FORMAT.FM_FIXED_STRING, 15);
		addParameterWithName("pCIP_JCNVFFF220", _pCIP, JNSNumber.FORMAT.FM_FIXED_STRING, 15);
		addParameterWithName("Password_JCNVFFF220", _Password, JNSNumber.FORMAT.FM_FIXED_STRING, 26);
		addParameterWithName("mAECHE_JCNVFFF220", _mAECHE, JNSNumber.FORMAT.FM_FIXED_STRING, 2);
		addParameterWithName("BnSec_JCNVFFF220", _BnSec, JNSNumber.FORMAT.FM_FIXED_STRING, 3);
	}

	/**
	 * The field object registered in the constructor is updated in place, with nothing registered
	 * again, so calling a setter twice still leaves a single Userid field at offset 18.
	 */
	public void setUserid(String userid) {
		_Userid.setJNSNumberWith(userid, JNSNumber.FORMAT.FM_FIXED_STRING);
	}

	public void setpCIP(String pCIP) {
		_pCIP.setJNSNumberWith(pCIP, JNSNumber.FORMAT.FM_FIXED_STRING);
	}

	/**
	 * The text goes out as given; this method does no hashing of its own.
	 */
	public void setPassword(String password) {
		_Password.setJNSNumberWith(password, JNSNumber.FORMAT.FM_FIXED_STRING);
	}

	public void setmAECHE(String mAECHE) {
		_mAECHE.setJNSNumberWith(mAECHE, JNSNumber.FORMAT.FM_FIXED_STRING);
	}

	public void setBnSec(String bnSec) {
		_BnSec.setJNSNumberWith(bnSec, JNSNumber.FORMAT.FM_FIXED_STRING);
	}
}
