/*
 * Builds a request packet whose header carries fixed process, service and window IDs and whose
 * body grows one parameter at a time as setters are called. Most string setters add three
 * parameters: a 2-byte word equal to the string length plus 2, the string bytes, then a 2-byte
 * word holding 32. setAcntno differs: it writes its length plus 2 into the one-byte warningFlags
 * instead of adding a size word, and the two int setters each add a single 4-byte value. No setter
 * removes anything an earlier call added. The order in which setters are called is therefore the
 * order of their parameters, and a repeated call adds its parameters again.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.DSO;

public class DSO602010_SEND extends DSO {
	
	/**
	 * These constants are the ID values themselves, 602 and 10, written into the header as
	 * unsigned words, not byte widths.
	 */
	private static final int PROCESS_ID_SIZE        = 602;
	private static final int SERVICE_ID_SIZE        = 10;
	/************************************
	 * setWindowID를 활용하여 변경 하면 된다.
	 */
	private static final int WINDOW_ID_SIZE			= 5181;
	private static final int REQUEST_KEY_SIZE		= 56;
	/**************************************/
	/************************************
	 * control index는 0으로 표현
	 */
	private static final int CONTROL_INDEX_SIZE		= 0;
	/**************************************/
		
	public String acntno;	// 계좌번호
	/**
	 * Each setter replaces the encoded object beside its string field on every call, while the
	 * plain string keeps the last value passed.
	 */
	public JNSNumber _acntno;
	
	public String subno;	// 가상계좌번호
	public JNSNumber _subno;
	
	public String bankcd;	// 상장매수: '001' CMA:'003' 미수: '002'
	public JNSNumber _bankcd;
	
	public String stkcode;	// 종목번호
	public JNSNumber _stkcode;
		
	public String stktype;	// 종목타입 'A01' 코스닥 : 'A02'
	public JNSNumber _stktype;
	
	public String mkttype;	// 'A01' or 'A02'
	public JNSNumber _mkttype;
	
	public int orderqtty; 	// 주문수량
	
	public int orderprice;	// 주문가격
	
	public String margintp;	// 증거금율구분
	public JNSNumber _margintp;
	
	public String autopia;
	public JNSNumber _autopia;
	
	/**
	 * Width of every size and suffix word, and also the amount added to a string's length to form
	 * its size value.
	 */
	private static final int CMSIGN_SIZE              = 2; 	
	

	
	/**
	 * The window ID written here is a default that setWindowID can overwrite. The request key is
	 * not touched here and keeps whatever the parent header holds until setRequestKey is called.
	 */
	public DSO602010_SEND() {
		super();
		
		header.processID.setJNSNumberWith(PROCESS_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		header.serviceID.setJNSNumberWith(SERVICE_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		header.windowID.setJNSNumberWith(WINDOW_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		header.controlIndex.setJNSNumberWith(CONTROL_INDEX_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
	}

	
	public String getAcntno() { return acntno; }
	public void setAcntno(String value) {
		// The account number's length goes into the header's warningFlags as one unsigned byte
		// rather than into a size parameter; a 10-character number gives 12. A null value throws
		// NullPointerException at value.length() before anything is added.
		warningFlags.setJNSNumberWith(value.length()+CMSIGN_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
		_acntno = new JNSNumber(new byte[value.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
		addParameterWithName("acntno", _acntno, JNSNumber.FORMAT.FM_FIXED_STRING, value. length());
		
		acntno = value;
		_acntno.setJNSNumberWith(acntno, JNSNumber.FORMAT.FM_FIXED_STRING);
		{
			// The suffix word always holds 32 and follows the string in every string setter, so
			// each such field ends in the same 2 bytes.
			JNSNumber _acntnoSuffix = new JNSNumber(new byte[CMSIGN_SIZE], JNSNumber.FORMAT.FM_WORD);
			_acntnoSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
			addParameterWithName("acntnoSuffix", _acntnoSuffix, JNSNumber.FORMAT.FM_WORD, CMSIGN_SIZE);
		}
	}
	
	public String getSubno() { return subno; }
	/**
	 * Example with a 6-character value: a size word of 6 + 2 = 8, then 6 string bytes, then the
	 * suffix word 32, for 10 bytes in all. The size counts the string plus the suffix that follows
	 * it. A null value throws at value.length() before any parameter is added.
	 */
	public void setSubno(String value) {
		{
			JNSNumber _subnoSize = new JNSNumber(new byte[CMSIGN_SIZE], JNSNumber.FORMAT.FM_WORD);
			_subnoSize.setJNSNumberWith(value.length()+CMSIGN_SIZE, JNSNumber.FORMAT.FM_WORD);
			addParameterWithName("subnoSize", _subnoSize, JNSNumber.FORMAT.FM_WORD, CMSIGN_SIZE);
		}
		// The buffer is sized by value.length(), the char count, and the same count is passed as
		// the parameter width, so the declared width and the buffer agree.
		_subno = new JNSNumber(new byte[value.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
		addParameterWithName("subno", _subno, JNSNumber.FORMAT.FM_FIXED_STRING, value. length());
		
		subno = value;
		_subno.setJNSNumberWith(subno, JNSNumber.FORMAT.FM_FIXED_STRING);
		{
			JNSNumber _subnoSuffix = new JNSNumber(new byte[CMSIGN_SIZE], JNSNumber.FORMAT.FM_WORD);
			_subnoSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
			addParameterWithName("subnoSuffix", _subnoSuffix, JNSNumber.FORMAT.FM_WORD, CMSIGN_SIZE);
		}
	}
	
	public String getBankcd() { return bankcd; }
	/**
	 * Uses the same size, string and suffix sequence as setSubno.
	 */
	public void setBankcd(String value) {
		{
			JNSNumber _bankcdSize = new JNSNumber(new byte[CMSIGN_SIZE], JNSNumber.FORMAT.FM_WORD);
			_bankcdSize.setJNSNumberWith(value.length()+CMSIGN_SIZE, JNSNumber.FORMAT.FM_WORD);
			addParameterWithName("bankcdSize", _bankcdSize, JNSNumber.FORMAT.FM_WORD, CMSIGN_SIZE);
		}
		_bankcd = new JNSNumber(new byte[value.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
		addParameterWithName("bankcd", _bankcd, JNSNumber.FORMAT.FM_FIXED_STRING, value. length());
		
		bankcd = value;
		_bankcd.setJNSNumberWith(bankcd, JNSNumber.FORMAT.FM_FIXED_STRING);
		{
			JNSNumber _bankcdSuffix = new JNSNumber(new byte[CMSIGN_SIZE], JNSNumber.FORMAT.FM_WORD);
			_bankcdSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
			addParameterWithName("bankcdSuffix", _bankcdSuffix, JNSNumber.FORMAT.FM_WORD, CMSIGN_SIZE);
		}
	}
	
	public String getStkcode() { return stkcode; }
	public void setStkcode(String value) {
		{
			JNSNumber _stkcodeSize = new JNSNumber(new byte[CMSIGN_SIZE], JNSNumber.FORMAT.FM_WORD);
			_stkcodeSize.setJNSNumberWith(value.length()+CMSIGN_SIZE, JNSNumber.FORMAT.FM_WORD);
			addParameterWithName("stkcodeSize", _stkcodeSize, JNSNumber.FORMAT.FM_WORD, CMSIGN_SIZE);
		}
		_stkcode = new JNSNumber(new byte[value.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
		addParameterWithName("stkcode", _stkcode, JNSNumber.FORMAT.FM_FIXED_STRING, value. length());
		
		stkcode = value;
		_stkcode.setJNSNumberWith(stkcode, JNSNumber.FORMAT.FM_FIXED_STRING);
		{
			JNSNumber _stkcodeSuffix = new JNSNumber(new byte[CMSIGN_SIZE], JNSNumber.FORMAT.FM_WORD);
			_stkcodeSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
			addParameterWithName("stkcodeSuffix", _stkcodeSuffix, JNSNumber.FORMAT.FM_WORD, CMSIGN_SIZE);
		}
	}
	
	public String getStktype() { return stktype; }
	public void setStktype(String value) {
		{
			JNSNumber _stktypeSize = new JNSNumber(new byte[CMSIGN_SIZE], JNSNumber.FORMAT.FM_WORD);
			_stktypeSize.setJNSNumberWith(value.length()+CMSIGN_SIZE, JNSNumber.FORMAT.FM_WORD);
			addParameterWithName("stktypeSize", _stktypeSize, JNSNumber.FORMAT.FM_WORD, CMSIGN_SIZE);
		}
		_stktype = new JNSNumber(new byte[value.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
		addParameterWithName("stktype", _stktype, JNSNumber.FORMAT.FM_FIXED_STRING, value. length());
		
		stktype = value;
		_stktype.setJNSNumberWith(stktype, JNSNumber.FORMAT.FM_FIXED_STRING);
		{
			JNSNumber _stktypeSuffix = new JNSNumber(new byte[CMSIGN_SIZE], JNSNumber.FORMAT.FM_WORD);
			_stktypeSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
			addParameterWithName("stktypeSuffix", _stktypeSuffix, JNSNumber.FORMAT.FM_WORD, CMSIGN_SIZE);
		}
	}
	
	public String getMkttype() { return mkttype; }
	public void setMkttype(String value) {
		{
			JNSNumber _mkttypeSize = new JNSNumber(new byte[CMSIGN_SIZE], JNSNumber.FORMAT.FM_WORD);
			_mkttypeSize.setJNSNumberWith(value.length()+CMSIGN_SIZE, JNSNumber.FORMAT.FM_WORD);
			addParameterWithName("mkttypeSize", _mkttypeSize, JNSNumber.FORMAT.FM_WORD, CMSIGN_SIZE);
		}
		_mkttype = new JNSNumber(new byte[value.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
		addParameterWithName("mkttype", _mkttype, JNSNumber.FORMAT.FM_FIXED_STRING, value. length());
		
		mkttype = value;
		_mkttype.setJNSNumberWith(mkttype, JNSNumber.FORMAT.FM_FIXED_STRING);
		{
			JNSNumber _mkttypeSuffix = new JNSNumber(new byte[CMSIGN_SIZE], JNSNumber.FORMAT.FM_WORD);
			_mkttypeSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
			addParameterWithName("mkttypeSuffix", _mkttypeSuffix, JNSNumber.FORMAT.FM_WORD, CMSIGN_SIZE);
		}
	}
	
	public int getOrderqtty() { return orderqtty; }
	/**
	 * Sets the field and adds one 4-byte FM_LONG parameter with no size or suffix word. Quantity
	 * and price each take exactly 4 bytes in the body, and calling a setter twice adds two such
	 * parameters.
	 */
	public void setOrderqtty(int value) {
		orderqtty = value;
		{
			JNSNumber _orderqtty = new JNSNumber(new byte[4], JNSNumber.FORMAT.FM_LONG);
			_orderqtty.setJNSNumberWith(value, JNSNumber.FORMAT.FM_LONG);
			addParameterWithName("orderqtty", _orderqtty, JNSNumber.FORMAT.FM_LONG,  4);
		}
	}
	
	public int getOrderprice() { return orderprice; }
	public void setOrderprice(int value) {
		orderprice = value;
		{
			JNSNumber _orderprice = new JNSNumber(new byte[4], JNSNumber.FORMAT.FM_LONG);
			_orderprice.setJNSNumberWith(value, JNSNumber.FORMAT.FM_LONG);
			addParameterWithName("orderprice", _orderprice, JNSNumber.FORMAT.FM_LONG,  4);
		}
	}
	
	public String getMargintp() { return margintp; }
	public void setMargintp(String value) {
		{
			JNSNumber _margintpSize = new JNSNumber(new byte[CMSIGN_SIZE], JNSNumber.FORMAT.FM_WORD);
			_margintpSize.setJNSNumberWith(value.length()+CMSIGN_SIZE, JNSNumber.FORMAT.FM_WORD);
			addParameterWithName("margintpSize", _margintpSize, JNSNumber.FORMAT.FM_WORD, CMSIGN_SIZE);
		}
		_margintp = new JNSNumber(new byte[value.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
		addParameterWithName("margintp", _margintp, JNSNumber.FORMAT.FM_FIXED_STRING, value. length());
		
		margintp = value;
		_margintp.setJNSNumberWith(margintp, JNSNumber.FORMAT.FM_FIXED_STRING);
		{
			JNSNumber _margintpSuffix = new JNSNumber(new byte[CMSIGN_SIZE], JNSNumber.FORMAT.FM_WORD);
			_margintpSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
			addParameterWithName("margintpSuffix", _margintpSuffix, JNSNumber.FORMAT.FM_WORD, CMSIGN_SIZE);
		}
	}
	
	/**
	 * Follows the setSubno sequence. There is no getter for autopia, so the public string field is
	 * the only way to read the value back.
	 */
	public void setAutopia(String value) {
		{
			JNSNumber _autopiaSize = new JNSNumber(new byte[CMSIGN_SIZE], JNSNumber.FORMAT.FM_WORD);
			_autopiaSize.setJNSNumberWith(value.length()+CMSIGN_SIZE, JNSNumber.FORMAT.FM_WORD);
			addParameterWithName("autopiaSize", _autopiaSize, JNSNumber.FORMAT.FM_WORD, CMSIGN_SIZE);
		}
		_autopia = new JNSNumber(new byte[value.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
		addParameterWithName("autopia", _autopia, JNSNumber.FORMAT.FM_FIXED_STRING, value. length());
		
		autopia = value;
		_autopia.setJNSNumberWith(autopia, JNSNumber.FORMAT.FM_FIXED_STRING);
		{
			JNSNumber _acntnoSuffix = new JNSNumber(new byte[CMSIGN_SIZE], JNSNumber.FORMAT.FM_WORD);
			_acntnoSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
			addParameterWithName("acntnoSuffix", _acntnoSuffix, JNSNumber.FORMAT.FM_WORD, CMSIGN_SIZE);
		}
	}
		
	/**
	 * Writes the request key into the header as an unsigned word. It is a header value rather than
	 * a body parameter, so calling this again rewrites the same header field instead of adding
	 * one.
	 */
	public void setRequestKey(int rk) {
		header.requestKey.setJNSNumberWith(rk, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
	}
	
	/**
	 * Overwrites the default window ID of 5181 set by the constructor.
	 */
	public void setWindowID(int mWindowID) { 
		header.windowID.setJNSNumberWith(mWindowID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
	}


}
