/*
 * Builds a request by setting fixed header identifiers in the constructor and registering body
 * pieces through addParameterWithName in each setter. Every string setter except setSvctype
 * registers three pieces: a 2-byte word holding the string length plus 2, the string itself sized
 * to its length, and a trailing word holding 32. setSvctype instead puts the length plus 2 into
 * the inherited warningFlags byte. Each setter registers its pieces at the moment it is called, so
 * the order of setter calls is the order in which the parameters are handed over.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.DSO;

public class DSO920022_SEND extends DSO {
	private static final int SERVICE_ID_SIZE = 22; 
	private static final int PROCESS_ID_SIZE = 920;
	private static final int WINDOW_ID_SIZE = 5181;
	private static final int REQUEST_KEY_SIZE = 56;
	private static final int CONTROL_INDEX_SIZE = 0;
	
	public String svctype;
	public String account;
	public String subno;
	public String fromtrddate;
	public String totrddate;
	public int ireadcount;
	public JNSNumber _svctype;
	public JNSNumber _account;
	public JNSNumber _subno;
	public JNSNumber _fromtrddate;
	public JNSNumber _totrddate;
	public JNSNumber _ireadcount;
	
	/**
	 * The four header fields take the class constants as their values. processID, serviceID and
	 * windowID are written as unsigned words and controlIndex as an unsigned byte; setWindowID can
	 * later replace the window value.
	 */
	public DSO920022_SEND() {
		header.processID.setJNSNumberWith(PROCESS_ID_SIZE,JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		header.serviceID.setJNSNumberWith(SERVICE_ID_SIZE,JNSNumber.FORMAT.FM_UNSIGNED_WORD);	
		header.windowID.setJNSNumberWith(WINDOW_ID_SIZE,JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		header.controlIndex.setJNSNumberWith(CONTROL_INDEX_SIZE,JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
	}

	public String getSvctype() {
		return svctype;
	}
	/**
	 * Passing null throws NullPointerException at the first length() call, before any parameter is
	 * registered. The same holds for the other string setters.
	 */
	public void setSvctype(String svctype) {		
		//데이터 길이를 체크해서 warningFlags size를 지정.. string 길이 + 2
		warningFlags.setJNSNumberWith(svctype.length()+2, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
		
		_svctype = new JNSNumber(new byte[svctype.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
		this.addParameterWithName("svctype", _svctype, JNSNumber.FORMAT.FM_FIXED_STRING, svctype.length());
		this.svctype = svctype;
		_svctype.setJNSNumberWith(this.svctype,JNSNumber.FORMAT.FM_FIXED_STRING);
		
		JNSNumber svctypeSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		svctypeSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
		this.addParameterWithName("svctypeSuffix", svctypeSuffix, JNSNumber.FORMAT.FM_WORD, 2);
	}			
	public String getAccount() {
		return account;
	}
	public void setAccount(String account) {

		JNSNumber accountSize = new JNSNumber(new byte[2],JNSNumber.FORMAT.FM_WORD);
		// The size value counts the string and the 2-byte suffix word, but not this size word
		// itself. An 11-character account gives 13, and the registered sizes total 2 + 11 + 2 =
		// 15.
		accountSize.setJNSNumberWith(account.length()+2, JNSNumber.FORMAT.FM_WORD);
		this.addParameterWithName("accountSize", accountSize, JNSNumber.FORMAT.FM_WORD, 2); 
		
		_account = new JNSNumber(new byte[account.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
		this.addParameterWithName("account", _account, JNSNumber.FORMAT.FM_FIXED_STRING, account.length());
		this.account = account;
		_account.setJNSNumberWith(this.account,JNSNumber.FORMAT.FM_FIXED_STRING);
		
		JNSNumber accountSizeSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		// The suffix is the same constant 32 used by every other suffix word and does not depend
		// on the account.
		accountSizeSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
		this.addParameterWithName("accountSizeSuffix", accountSizeSuffix, JNSNumber.FORMAT.FM_WORD, 2);
	}
	public String getSubno() {
		return subno;
	}
	public void setSubno(String subno) {

		JNSNumber subnoSize = new JNSNumber(new byte[2],JNSNumber.FORMAT.FM_WORD);
		subnoSize.setJNSNumberWith(subno.length()+2, JNSNumber.FORMAT.FM_WORD);
		this.addParameterWithName("subnoSize", subnoSize, JNSNumber.FORMAT.FM_WORD, 2); 
		
		_subno = new JNSNumber(new byte[subno.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
		this.addParameterWithName("subno", _subno, JNSNumber.FORMAT.FM_FIXED_STRING, subno.length());
		this.subno = subno;
		_subno.setJNSNumberWith(this.subno,JNSNumber.FORMAT.FM_FIXED_STRING);
		
		JNSNumber subnoSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		subnoSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
		this.addParameterWithName("subnoSuffix", subnoSuffix, JNSNumber.FORMAT.FM_WORD, 2);
	}
	public String getFromtrddate() {
		return fromtrddate;
	}
	public void setFromtrddate(String fromtrddate) {
		
		JNSNumber fromtrddateSize = new JNSNumber(new byte[2],JNSNumber.FORMAT.FM_WORD);
		fromtrddateSize.setJNSNumberWith(fromtrddate.length()+2, JNSNumber.FORMAT.FM_WORD);
		this.addParameterWithName("fromtrddateSize", fromtrddateSize, JNSNumber.FORMAT.FM_WORD, 2); 
		
		_fromtrddate = new JNSNumber(new byte[fromtrddate.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
		this.addParameterWithName("fromtrddate", _fromtrddate, JNSNumber.FORMAT.FM_FIXED_STRING, fromtrddate.length());
		this.fromtrddate = fromtrddate;
		_fromtrddate.setJNSNumberWith(this.fromtrddate,JNSNumber.FORMAT.FM_FIXED_STRING);
		
		JNSNumber fromtrddateSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		fromtrddateSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
		this.addParameterWithName("fromtrddateSuffix", fromtrddateSuffix, JNSNumber.FORMAT.FM_WORD, 2);
	}
	public String getTotrddate() {
		return totrddate;
	}
	public void setTotrddate(String totrddate) {

		JNSNumber totrddateSize = new JNSNumber(new byte[2],JNSNumber.FORMAT.FM_WORD);
		totrddateSize.setJNSNumberWith(totrddate.length()+2, JNSNumber.FORMAT.FM_WORD);
		this.addParameterWithName("totrddateSize", totrddateSize, JNSNumber.FORMAT.FM_WORD, 2); 
		
		_totrddate = new JNSNumber(new byte[totrddate.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
		this.addParameterWithName("totrddate", _totrddate, JNSNumber.FORMAT.FM_FIXED_STRING, totrddate.length());
		this.totrddate = totrddate;
		_totrddate.setJNSNumberWith(this.totrddate,JNSNumber.FORMAT.FM_FIXED_STRING);
		
		JNSNumber totrddateSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		totrddateSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
		this.addParameterWithName("totrddateSuffix", totrddateSuffix, JNSNumber.FORMAT.FM_WORD, 2);
	}
	public int getIreadcount() {
		return ireadcount;
	}
	/**
	 * Registers a bare 4-byte FM_LONG with no size or suffix words. The local _ireadcount shadows
	 * the public field of the same name, so this setter leaves that field untouched.
	 */
	public void setIreadcount(int ireadcount) {
		this.ireadcount = ireadcount;
		
		JNSNumber _ireadcount = new JNSNumber(new byte[4],JNSNumber.FORMAT.FM_LONG);
		_ireadcount.setJNSNumberWith(ireadcount,JNSNumber.FORMAT.FM_LONG);	
		
		this.addParameterWithName("ireadcount", _ireadcount, JNSNumber.FORMAT.FM_LONG, 4);
	}
	/**
	 * Writes the value into the header as an unsigned word. REQUEST_KEY_SIZE plays no part here.
	 */
	public void setRequestKey(int request) {
		header.requestKey.setJNSNumberWith(request, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
	}
	public void setWindowID(int mWindowID) {
		header.windowID.setJNSNumberWith(mWindowID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
	}
}
