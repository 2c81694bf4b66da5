/*
 * Builds the outgoing 602/20 request. The constructor stamps the header, and each setter registers
 * its field with addParameterWithName, so setters must be called in the order the fields are to be
 * sent. Most string setters register three parts: a 2-byte word holding the string length plus 2,
 * the string bytes, and a 2-byte suffix word of 32. setAcntno instead puts length plus 2 into
 * warningFlags. setNextDate and setListCnt skip empty input, and setRequestKey and setWindowID
 * overwrite header fields.
 */
package com.lorvidor.Protocol.DSO;

import android.text.TextUtils;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.DSO;

import static com.lorvidor.Protocol.Base.JNSNumber.FORMAT.*;

public class DSO602020_SEND extends DSO{
	private static final int PROCESS_ID_SIZE = 602;
	private static final int SERVICE_ID_SIZE = 20;
	private static final int WINDOW_ID_SIZE = 5189;
	private static final int CONTROL_INDEX_SIZE = 0;

	/**
	 * Each public string has a JNSNumber twin that its setter creates with one byte per char and
	 * registers as a fixed-string parameter.
	 */
	public String acntno;	
	public JNSNumber _acntno;	
	
	public String subno;	
	public JNSNumber _subno;	
	
	public String password;	
	public JNSNumber _password;	
	
	public String date;
	public JNSNumber _date;	
	
	/**
	 * Holds only the last value given to setIreadcount; the encoded copy is a local made in that
	 * setter.
	 */
	public int ireadcount;
	
	
	//비공개
	private String nextDate;
	private JNSNumber _nextDate;	
	
	private String listCnt;
	private JNSNumber _listCnt;	
		
	private static final int REQUEST_KEY_SIZE = 56;
	private static final int NEXT_DATE_SIZE = 11;
	private static final int LIST_COUNT_SIZE = 4;
	
	/**
	 * Every instance starts with window 5189 and control index 0; setWindowID can replace the
	 * window later.
	 */
	public DSO602020_SEND(){
		super();

		header.processID.setJNSNumberWith(PROCESS_ID_SIZE, FM_UNSIGNED_WORD);
		header.serviceID.setJNSNumberWith(SERVICE_ID_SIZE, FM_UNSIGNED_WORD);
		header.windowID.setJNSNumberWith(WINDOW_ID_SIZE, FM_UNSIGNED_WORD);
		header.controlIndex.setJNSNumberWith(CONTROL_INDEX_SIZE, FM_UNSIGNED_BYTE);
	}

	public String getAcntno() {
		return acntno;
	}
	public void setAcntno(String acntno) {
		// No size word is registered before the account number; its length plus 2 goes into
		// warningFlags as one unsigned byte, e.g. a 10-character number gives 12.
		warningFlags.setJNSNumberWith(acntno.length()+2, FM_UNSIGNED_BYTE);
		
		_acntno = new JNSNumber(new byte[acntno.length()], FM_FIXED_STRING);
		addParameterWithName("acntno", _acntno, FM_FIXED_STRING, acntno.length());
		this.acntno = acntno;
		_acntno.setJNSNumberWith(this.acntno, FM_FIXED_STRING);
		
		// The +2 above matches this 2-byte suffix, so the value equals the bytes registered for
		// string and suffix.
		JNSNumber _acntnoSuffix = new JNSNumber(new byte[2], FM_WORD);
		_acntnoSuffix.setJNSNumberWith(32, FM_WORD);
		addParameterWithName("acntnoSuffix", _acntnoSuffix, FM_WORD, 2);
	}
	public String getSubno() {
		return subno;
	}
	/**
	 * Registers size, string and suffix in that order, e.g. "01" yields size word 4, the 2 bytes
	 * of "01", then the word 32. A null argument throws NullPointerException at length().
	 */
	public void setSubno(String subno) {
		JNSNumber _subnoSize = new JNSNumber(new byte[2], FM_WORD);
		_subnoSize.setJNSNumberWith(2 + subno.length(), FM_WORD);
		addParameterWithName("subnoSize", _subnoSize, FM_WORD, 2);
		
		_subno = new JNSNumber(new byte[subno.length()], FM_FIXED_STRING);
		addParameterWithName("subno", _subno, FM_FIXED_STRING, subno.length());
		this.subno = subno;
		_subno.setJNSNumberWith(this.subno, FM_FIXED_STRING);
		
		JNSNumber _subnoSuffix = new JNSNumber(new byte[2], FM_WORD);
		_subnoSuffix.setJNSNumberWith(32, FM_WORD);
		addParameterWithName("subnoSuffix", _subnoSuffix, FM_WORD, 2);
	}
	public String getPassword() {
		return password;
	}
	/**
	 * Same layout as setSubno; a 6-character password gives a size word of 8.
	 */
	public void setPassword(String password) {
		JNSNumber _passwordSize = new JNSNumber(new byte[2], FM_WORD);
		_passwordSize.setJNSNumberWith(2 + password.length(), FM_WORD);
		addParameterWithName("passwordSize", _passwordSize, FM_WORD, 2);
		
		
		_password = new JNSNumber(new byte[password.length()], FM_FIXED_STRING);
		addParameterWithName("password", _password, FM_FIXED_STRING, password.length());
		this.password = password;
		_password.setJNSNumberWith(this.password, FM_FIXED_STRING);
		
		JNSNumber _passwordSuffix = new JNSNumber(new byte[2], FM_WORD);
		_passwordSuffix.setJNSNumberWith(32, FM_WORD);
		addParameterWithName("passwordSuffix", _passwordSuffix, FM_WORD, 2);
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		JNSNumber _dateSize = new JNSNumber(new byte[2], FM_WORD);
		_dateSize.setJNSNumberWith(2 + date.length(), FM_WORD);
		addParameterWithName("dateSize", _dateSize, FM_WORD, 2);
		
		_date = new JNSNumber(new byte[date.length()], FM_FIXED_STRING);
		addParameterWithName("date", _date, FM_FIXED_STRING, date.length());
		this.date = date;
		_date.setJNSNumberWith(this.date, FM_FIXED_STRING);
		
		JNSNumber _dateSuffix = new JNSNumber(new byte[2], FM_WORD);
		_dateSuffix.setJNSNumberWith(32, FM_WORD);
		addParameterWithName("dateSuffix", _dateSuffix, FM_WORD, 2);
	}
	public int getIreadcount() {
		return ireadcount;
	}
	/**
	 * A single 4-byte FM_LONG with no size word or suffix, unlike the string fields.
	 */
	public void setIreadcount(int ireadcount) {
		this.ireadcount = ireadcount;
		
		JNSNumber _ireadcount = new JNSNumber(new byte[LIST_COUNT_SIZE], FM_LONG);
		_ireadcount.setJNSNumberWith(ireadcount, FM_LONG);
		addParameterWithName("ireadcount", _ireadcount, FM_LONG, LIST_COUNT_SIZE);
	}
	

	

	/*********************************************************************************
	 * next value
	 *********************************************************************************/
	public void setNextDate(String nextDate) {
		// The argument is trimmed before the empty check, so null throws NullPointerException and
		// an all-blank value registers nothing.
		if(!TextUtils.isEmpty(nextDate.trim())){
			// Sizes come from the trimmed text, e.g. " ABC " gives statusSize 3 and a size word of
			// 5, while nextDate keeps the untrimmed argument.
			int statusSize = nextDate.trim().length();
			JNSNumber _statusSize = new JNSNumber(new byte[2], FM_UNSIGNED_WORD);
			addParameterWithName("statusSize", _statusSize, FM_UNSIGNED_WORD, 2);
			_statusSize.setJNSNumberWith(statusSize+2, FM_UNSIGNED_WORD);
			
			_nextDate = new JNSNumber(statusSize, FM_FIXED_STRING);
			addParameterWithName("_nextDate", _nextDate, FM_FIXED_STRING, statusSize);
			this.nextDate = nextDate;
			_nextDate.setJNSNumberWith(nextDate.trim(), FM_FIXED_STRING);
			
			JNSNumber _nextDateSuffix = new JNSNumber(new byte[2], FM_WORD);
			_nextDateSuffix.setJNSNumberWith(32, FM_WORD);
			addParameterWithName("_nextDateSuffix", _nextDateSuffix, FM_WORD, 2);
		}
	}

	/*********************************************************************************
	 * listCount value
	 *********************************************************************************/
	public void setListCnt(String listCnt) {
		// TextUtils.isEmpty is true for both null and "", so neither registers anything. Other
		// text must parse as an int or a NumberFormatException escapes; "20" is written as the
		// 4-byte unsigned value 20.
		if(!TextUtils.isEmpty(listCnt)){
			_listCnt = new JNSNumber(LIST_COUNT_SIZE, FM_UNSIGNED_LONG);
			addParameterWithName("_listCnt", _listCnt, FM_UNSIGNED_LONG, LIST_COUNT_SIZE);
			this.listCnt = listCnt;
			_listCnt.setJNSNumberWith(Integer.parseInt(listCnt), FM_UNSIGNED_LONG);
		}
	}
	
	/**
	 * Delegates to the base class setString; this method itself does no trimming or empty check.
	 */
	public void setNextKey(String nextkey) {
		setString(nextkey, "nextkey");
	}
	
	
	public void setListcnt(int listcnt) {
		setInt(listcnt, "listcnt");
	}
	
	public void setRequestKey(int request) {
		header.requestKey.setJNSNumberWith(request, FM_UNSIGNED_WORD);
	}
	
	/**
	 * Replaces the window ID of 5189 written by the constructor.
	 */
	public void setWindowID(int mWindowID) {
		header.windowID.setJNSNumberWith(mWindowID, FM_UNSIGNED_WORD);
	}
}
