/*
 * Decodes a reply of thirteen strings read with getString. After the base class decodes the start
 * of the buffer, reading resumes 4 bytes past its cursor, and the strings are taken in a fixed
 * order that must match the sender's. If an exception stops the read, the fields not yet reached
 * stay null.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Core.JPacket;

public class DSO690090_RECV extends JPacket
{
	public	String	AT_Name			;
	public	String	AT_Pass			;
	public	String	BankCode1		;
	public	String	BankName1		;
	public	String	BankAccount1	;
	public	String	BankCode2		;
	public	String	BankName2		;
	public	String	BankAccount2    ;
	public	String	BankCode3		;
	public	String	BankName3		;
	public	String	BankAccount3	;
	public	String	Mobile			;
	public	String	Agnc_ord_yn		;
	
	public DSO690090_RECV(){
		this.initPacketHeader();
	}
	
	public void decoding ( byte[] buf ) { 
		
		super.decoding(buf);
		
		try {
			setArrayByte(buf, getCursor() +  4);
			AT_Name = getString();
			AT_Pass = getString();
			BankCode1 = getString();
			BankName1 = getString();
			BankAccount1 = getString();
			BankCode2 = getString();
			BankName2 = getString();
			BankAccount2 = getString();
			BankCode3 = getString();
			BankName3 = getString();
			BankAccount3 = getString();
			Mobile = getString();
			Agnc_ord_yn = getString();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
