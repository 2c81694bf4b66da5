package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber.FORMAT;
import com.lorvidor.Protocol.Core.JPacket;

import java.io.UnsupportedEncodingException;

/**
 * Session registration sent on the new port after login; the reply is JSYS7FF8_RECV.
 * Wire: header(processID 0x7FF8, serviceID 0) | 16.. sixteen strings, each WORD(len+2) | text | 00 20,
 * in this order: ID, UK, CK, CT, JI, JI2, Name, MK, RN, RE, OS, MC, VN, LN, AN, Dept (an unset one is "").
 */
public class JSYS7FF8_SEND extends JPacket {
	private static final int PROCESS_ID = 0x7FF8;

	private String ID, UK, CK, CT, JI, JI2, Name, MK, RN, RE, OS, MC, VN, LN, AN, Dept;

	public JSYS7FF8_SEND() {
		initPacketHeader();
		header.processID.setJNSNumberWith(PROCESS_ID, FORMAT.FM_UNSIGNED_WORD);
	}

	/**
	 * The strings are registered here in the fixed order, whatever order the setters ran in.
	 */
	@Override
	public byte[] build() throws UnsupportedEncodingException {
		setString(ID, "ID");
		setString(UK, "UK");
		setString(CK, "CK");
		setString(CT, "CT");
		setString(JI, "JI");
		setString(JI2, "JI2");
		setString(Name, "Name");
		setString(MK, "MK");
		setString(RN, "RN");
		setString(RE, "RE");
		setString(OS, "OS");
		setString(MC, "MC");
		setString(VN, "VN");
		setString(LN, "LN");
		setString(AN, "AN");
		setString(Dept, "Dept");
		return super.build();
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public void setUK(String UK) {
		this.UK = UK;
	}

	public void setCK(String CK) {
		this.CK = CK;
	}

	public void setCT(String CT) {
		this.CT = CT;
	}

	public void setJI(String JI) {
		this.JI = JI;
	}

	public void setJI2(String JI2) {
		this.JI2 = JI2;
	}

	public void setName(String name) {
		this.Name = name;
	}

	public void setMK(String MK) {
		this.MK = MK;
	}

	public void setRN(String RN) {
		this.RN = RN;
	}

	public void setRE(String RE) {
		this.RE = RE;
	}

	public void setOS(String OS) {
		this.OS = OS;
	}

	public void setMC(String MC) {
		this.MC = MC;
	}

	public void setVN(String VN) {
		this.VN = VN;
	}

	public void setLN(String LN) {
		this.LN = LN;
	}

	public void setAN(String AN) {
		this.AN = AN;
	}

	public void setDept(String dept) {
		this.Dept = dept;
	}
}
