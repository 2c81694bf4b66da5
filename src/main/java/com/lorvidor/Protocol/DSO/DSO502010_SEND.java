/*
 * Builds an outgoing request message: the constructor stamps process 502, service 10 and window
 * 5181 into the inherited header, and setters then fill the body field by field. Each setter
 * stores the plain Java value in a public field and passes one or more JNSNumber entries to the
 * inherited addParameterWithName, so the body comes from the setter calls, not from reading the
 * fields afterwards. Integer setters pass one fixed-width number. String setters pass a size word,
 * the fixed string and a suffix word of 32, and setLogEnd passes two more word pairs. Every setter
 * call passes fresh entries, so the body depends on which setters are called and how often.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.DSO;

/*
 Send Property 
 1. Window ID : 5181
 2. Process ID : 502
 3. Service ID : 10

 String fields are written as a size word (length + 2), the fixed string, and a suffix word of 32.
*/

public class DSO502010_SEND extends DSO {
	
	/**
	 * Header values the constructor writes, despite the SIZE suffix: 502 goes to processID, 10 to
	 * serviceID and 5181 to windowID, each as an unsigned word, and 0 goes to controlIndex as an
	 * unsigned byte.
	 */
	private static final int PROCESS_ID_SIZE 	= 502;
	private static final int SERVICE_ID_SIZE 	= 10;
	private static final int WINDOW_ID_SIZE 	= 5181;
	private static final int CONTROL_INDEX_SIZE = 0;
	private static final int REQUEST_KEY_SIZE	= 56;
	
	/**
	 * Plain copies of the values last passed to the setters. Getters return them as stored: 0 for
	 * int fields and null for String fields until the matching setter runs.
	 */
	public int    tabflag;
	public String account;
	public String subno;
	public String passwd;
	public String stkcode;
	public String ordertp;
	public int    orderqtty;
	public int	   orderprice;
	public String stktp;
	public int	   advnordno;
	public String advnorddate;
	public String phone;
	public String bankcd;
	public String bankacntno;
	public String phnordtp;
	public String loantp;
	public String loandt;
	public String mrtgdt;
	
	/**
	 * JNSNumber holders for the string fields, replaced on each call of the matching string
	 * setter. The int setters build their numbers in locals with the same names instead of these
	 * fields.
	 */
	public JNSNumber _tabflag,
	 				 _account,
	 				 _subno,
	 				 _passwd,
	 				 _stkcode,
	 				 _ordertp,
	 				 _orderqtty,
	 				 _orderprice,
	 				 _stktp,
	 				 _advnordno,
	 				 _advnorddate,
	 				 _phone,
	 				 _bankcd,
	 				 _bankacntno,
	 				 _phnordtp,
	 				 _loantp,
	 				 _loandt,
	 				 _mrtgdt;
	
	
	/**
	 * Sets only the header. The request key is left alone here and is set through setRequestKey,
	 * and the body stays empty until setters are called.
	 */
	public DSO502010_SEND() // Init value define 
	{	
		header.processID.setJNSNumberWith(PROCESS_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		header.serviceID.setJNSNumberWith(SERVICE_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		header.windowID.setJNSNumberWith(WINDOW_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		header.controlIndex.setJNSNumberWith(CONTROL_INDEX_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
	}
	
	public int   getTabflag() { return tabflag;}
	/**
	 * Writes tabflag as a signed 2-byte word, while the other int fields use 4-byte FM_LONG
	 * buffers. The 2-byte buffer size and the length argument of 2 must stay equal.
	 */
	public void  setTabflag(int tabflag)
	{
		this.tabflag   = tabflag;
		
		// This local hides the _tabflag field, so the field is not updated by this setter.
		JNSNumber _tabflag = new JNSNumber(new byte [2], JNSNumber.FORMAT.FM_WORD);		
		_tabflag.setJNSNumberWith(tabflag, JNSNumber.FORMAT.FM_WORD);
		addParameterWithName("tabflag", _tabflag, JNSNumber.FORMAT.FM_WORD, 2);
		
	}
	
	public String  getAccount() { return account;}
	/**
	 * Passes three entries in a fixed sequence: a size word, the raw string, then a suffix word.
	 * For account "12345" that is a word of 7 (5 + 2), 5 string bytes and a word of 32, 9 bytes in
	 * all. A null argument throws NullPointerException at length() before anything is passed on.
	 * An empty string gives a size word of 2 and a zero-length string buffer.
	 */
	public void  setAccount(String account)
	{
		JNSNumber _accountSize;
			
		_accountSize = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);		
		// The size word counts the characters plus 2, so it never drops below 2. It measures
		// characters, and the string buffer below is allocated with the same count.
		_accountSize.setJNSNumberWith(account.length() + 2, JNSNumber.FORMAT.FM_WORD);
		addParameterWithName("accountSize", _accountSize, JNSNumber.FORMAT.FM_WORD, 2);
		
		// The buffer length and the length argument both come from account.length() so that the
		// declared width matches the allocated bytes.
		_account = new JNSNumber(new byte[account.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
		addParameterWithName("account", _account, JNSNumber.FORMAT.FM_FIXED_STRING, account.length());	
		this.account = account;
		// The string content is written into the same JNSNumber object that was just passed to
		// addParameterWithName, after that call has been made.
		_account.setJNSNumberWith(this.account , JNSNumber.FORMAT.FM_FIXED_STRING);
		
		JNSNumber _accountSuffix;
		// Every string field closes with this constant word 32, which the size word does not
		// count.
		_accountSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		_accountSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
		addParameterWithName("accountSuffix", _accountSuffix, JNSNumber.FORMAT.FM_WORD, 2);			
	}
	
	public String  getSubno() { return subno;}
	/**
	 * Same size, string and suffix sequence as setAccount. For subno "01" the entries are a word
	 * of 4, 2 bytes and a word of 32.
	 */
	public void  setSubno(String subno)
	{
		JNSNumber _subnoSize;
			
		_subnoSize = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);		
		_subnoSize.setJNSNumberWith(subno.length() + 2, JNSNumber.FORMAT.FM_WORD);
		addParameterWithName("subnoSize", _subnoSize, JNSNumber.FORMAT.FM_WORD, 2);
		
		_subno = new JNSNumber(new byte[subno.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
		addParameterWithName("subno", _subno, JNSNumber.FORMAT.FM_FIXED_STRING, subno.length());	
		this.subno = subno;
		_subno.setJNSNumberWith(this.subno , JNSNumber.FORMAT.FM_FIXED_STRING);
		
		JNSNumber _subnoSuffix;
		_subnoSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		_subnoSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
		addParameterWithName("subnoSuffix", _subnoSuffix, JNSNumber.FORMAT.FM_WORD, 2);			
	}
	
	public String  getPasswd() { return passwd;}
	/**
	 * Same sequence as setAccount. The password text is stored unchanged in the public passwd
	 * field and in the passed entry.
	 */
	public void  setPasswd(String passwd)
	{
		JNSNumber _passwdSize;
			
		_passwdSize = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);		
		_passwdSize.setJNSNumberWith(passwd.length() + 2, JNSNumber.FORMAT.FM_WORD);
		addParameterWithName("passwdSize", _passwdSize, JNSNumber.FORMAT.FM_WORD, 2);
		
		_passwd = new JNSNumber(new byte[passwd.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
		addParameterWithName("passwd", _passwd, JNSNumber.FORMAT.FM_FIXED_STRING, passwd.length());	
		this.passwd = passwd;
		_passwd.setJNSNumberWith(this.passwd , JNSNumber.FORMAT.FM_FIXED_STRING);
		
		JNSNumber _passwdSuffix;
		_passwdSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		_passwdSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
		addParameterWithName("passwdSuffix", _passwdSuffix, JNSNumber.FORMAT.FM_WORD, 2);			
	}
	
	public String  getStkcode() { return stkcode;}
	/**
	 * Same sequence as setAccount. For stkcode "ABC" the entries are a word of 5, 3 bytes and a
	 * word of 32.
	 */
	public void  setStkcode(String stkcode)
	{
		JNSNumber _stkcodeSize;
		
		_stkcodeSize = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);		
		_stkcodeSize.setJNSNumberWith(stkcode.length() + 2, JNSNumber.FORMAT.FM_WORD);
		addParameterWithName("stkcodeSize", _stkcodeSize, JNSNumber.FORMAT.FM_WORD, 2);
		
		_stkcode = new JNSNumber(new byte[stkcode.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
		addParameterWithName("stkcode", _stkcode, JNSNumber.FORMAT.FM_FIXED_STRING, stkcode.length());	
		this.stkcode = stkcode;
		_stkcode.setJNSNumberWith(this.stkcode , JNSNumber.FORMAT.FM_FIXED_STRING);
		
		JNSNumber _stkcodeSuffix;
		_stkcodeSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		_stkcodeSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
		addParameterWithName("stkcodeSuffix", _stkcodeSuffix, JNSNumber.FORMAT.FM_WORD, 2);			
	}
	
	public String getOrdertp() { return ordertp;}
	/**
	 * Same size, string and suffix sequence as setAccount, applied to ordertp.
	 */
	public void   setOrdertp(String ordertp)
	{
		JNSNumber _ordertpSize;
		
		_ordertpSize = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);		
		_ordertpSize.setJNSNumberWith(ordertp.length() + 2, JNSNumber.FORMAT.FM_WORD);
		addParameterWithName("ordertpSize", _ordertpSize, JNSNumber.FORMAT.FM_WORD, 2);
		
		_ordertp = new JNSNumber(new byte[ordertp.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
		addParameterWithName("ordertp", _ordertp, JNSNumber.FORMAT.FM_FIXED_STRING, ordertp.length());	
		this.ordertp = ordertp;
		_ordertp.setJNSNumberWith(this.ordertp , JNSNumber.FORMAT.FM_FIXED_STRING);
		
		JNSNumber _ordertpSuffix;
		_ordertpSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		_ordertpSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
		addParameterWithName("ordertpSuffix", _ordertpSuffix, JNSNumber.FORMAT.FM_WORD, 2);			
	}
	
	public int  getOrderqtty() { return orderqtty;}
	/**
	 * Writes the quantity as a 4-byte FM_LONG. The buffer size and the length argument of 4 must
	 * agree.
	 */
	public void  setOrderqtty(int orderqtty)
	{
		this.orderqtty   = orderqtty;
		
		JNSNumber _orderqtty = new JNSNumber(new byte [4], JNSNumber.FORMAT.FM_LONG);		
		_orderqtty.setJNSNumberWith(orderqtty, JNSNumber.FORMAT.FM_LONG);
		addParameterWithName("orderqtty", _orderqtty, JNSNumber.FORMAT.FM_LONG, 4);
	}
	
	public int  getOrderprice() { return orderprice;}
	/**
	 * Same 4-byte FM_LONG layout as setOrderqtty, applied to the price. The value is passed as
	 * given, without scaling.
	 */
	public void  setOrderprice(int orderprice)
	{
		this.orderprice   = orderprice;
		
		JNSNumber _orderprice = new JNSNumber(new byte [4], JNSNumber.FORMAT.FM_LONG);		
		_orderprice.setJNSNumberWith(orderprice, JNSNumber.FORMAT.FM_LONG);
		addParameterWithName("orderprice", _orderprice, JNSNumber.FORMAT.FM_LONG, 4);
	}
	
	public String getStktp() { return stktp;}
	/**
	 * Same size, string and suffix sequence as setAccount, applied to stktp.
	 */
	public void   setStktp(String stktp)
	{
		JNSNumber _stktpSize;
		
		_stktpSize = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);		
		_stktpSize.setJNSNumberWith(stktp.length() + 2, JNSNumber.FORMAT.FM_WORD);
		addParameterWithName("stktpSize", _stktpSize, JNSNumber.FORMAT.FM_WORD, 2);
		
		_stktp = new JNSNumber(new byte[stktp.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
		addParameterWithName("stktp", _stktp, JNSNumber.FORMAT.FM_FIXED_STRING, stktp.length());	
		this.stktp = stktp;
		_stktp.setJNSNumberWith(this.stktp , JNSNumber.FORMAT.FM_FIXED_STRING);
		
		JNSNumber _stktpSuffix;
		_stktpSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		_stktpSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
		addParameterWithName("stktpSuffix", _stktpSuffix, JNSNumber.FORMAT.FM_WORD, 2);			
	}
	
	public int  getAdvnordno() { return advnordno;}
	/**
	 * Same 4-byte FM_LONG layout as setOrderqtty, applied to advnordno.
	 */
	public void  setAdvnordno(int advnordno)
	{
		this.advnordno   = advnordno;
		
		JNSNumber _advnordno = new JNSNumber(new byte [4], JNSNumber.FORMAT.FM_LONG);		
		_advnordno.setJNSNumberWith(advnordno, JNSNumber.FORMAT.FM_LONG);
		addParameterWithName("advnordno", _advnordno, JNSNumber.FORMAT.FM_LONG, 4);
	}
	
	public String  getAdvnorddate() { return advnorddate;}
	/**
	 * Same sequence as setAccount. For an 8-character advnorddate the entries are a word of 10, 8
	 * bytes and a word of 32.
	 */
	public void  setAdvnorddate(String advnorddate)
	{
		JNSNumber _advnorddateSize;
			
		_advnorddateSize = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);		
		_advnorddateSize.setJNSNumberWith(advnorddate.length() + 2, JNSNumber.FORMAT.FM_WORD);
		addParameterWithName("advnorddateSize", _advnorddateSize, JNSNumber.FORMAT.FM_WORD, 2);
		
		_advnorddate = new JNSNumber(new byte[advnorddate.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
		addParameterWithName("advnorddate", _advnorddate, JNSNumber.FORMAT.FM_FIXED_STRING, advnorddate.length());	
		this.advnorddate = advnorddate;
		_advnorddate.setJNSNumberWith(this.advnorddate , JNSNumber.FORMAT.FM_FIXED_STRING);
		
		JNSNumber _advnorddateSuffix;
		_advnorddateSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		_advnorddateSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
		addParameterWithName("advnorddateSuffix", _advnorddateSuffix, JNSNumber.FORMAT.FM_WORD, 2);			
	}
	
	public String  getPhone() { return phone;}
	/**
	 * Same size, string and suffix sequence as setAccount, applied to phone. A null phone throws
	 * before any entry is passed.
	 */
	public void  setPhone(String phone)
	{
		JNSNumber _phoneSize;
			
		_phoneSize = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);		
		_phoneSize.setJNSNumberWith(phone.length() + 2, JNSNumber.FORMAT.FM_WORD);
		addParameterWithName("phoneSize", _phoneSize, JNSNumber.FORMAT.FM_WORD, 2);
		
		_phone = new JNSNumber(new byte[phone.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
		addParameterWithName("phone", _phone, JNSNumber.FORMAT.FM_FIXED_STRING, phone.length());	
		this.phone = phone;
		_phone.setJNSNumberWith(this.phone , JNSNumber.FORMAT.FM_FIXED_STRING);
		
		JNSNumber _phoneSuffix;
		_phoneSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		_phoneSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
		addParameterWithName("phoneSuffix", _phoneSuffix, JNSNumber.FORMAT.FM_WORD, 2);			
	}
	
	public String  getBankcd() { return bankcd;}
	/**
	 * Same size, string and suffix sequence as setAccount, applied to bankcd.
	 */
	public void  setBankcd(String bankcd)
	{
		JNSNumber _bankcdSize;
			
		_bankcdSize = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);		
		_bankcdSize.setJNSNumberWith(bankcd.length() + 2, JNSNumber.FORMAT.FM_WORD);
		addParameterWithName("bankcdSize", _bankcdSize, JNSNumber.FORMAT.FM_WORD, 2);
		
		_bankcd = new JNSNumber(new byte[bankcd.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
		addParameterWithName("bankcd", _bankcd, JNSNumber.FORMAT.FM_FIXED_STRING, bankcd.length());	
		this.bankcd = bankcd;
		_bankcd.setJNSNumberWith(this.bankcd , JNSNumber.FORMAT.FM_FIXED_STRING);
		
		JNSNumber _bankcdSuffix;
		_bankcdSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		_bankcdSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
		addParameterWithName("bankcdSuffix", _bankcdSuffix, JNSNumber.FORMAT.FM_WORD, 2);			
	}
	
	public String  getBankacntno() { return bankacntno;}
	/**
	 * Same size, string and suffix sequence as setAccount, applied to bankacntno.
	 */
	public void  setBankacntno(String bankacntno)
	{
		JNSNumber _bankacntnoSize;
			
		_bankacntnoSize = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);		
		_bankacntnoSize.setJNSNumberWith(bankacntno.length() + 2, JNSNumber.FORMAT.FM_WORD);
		addParameterWithName("bankacntnoSize", _bankacntnoSize, JNSNumber.FORMAT.FM_WORD, 2);
		
		_bankacntno = new JNSNumber(new byte[bankacntno.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
		addParameterWithName("bankacntno", _bankacntno, JNSNumber.FORMAT.FM_FIXED_STRING, bankacntno.length());	
		this.bankacntno = bankacntno;
		_bankacntno.setJNSNumberWith(this.bankacntno , JNSNumber.FORMAT.FM_FIXED_STRING);
		
		JNSNumber _bankacntnoSuffix;
		_bankacntnoSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		_bankacntnoSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
		addParameterWithName("bankacntnoSuffix", _bankacntnoSuffix, JNSNumber.FORMAT.FM_WORD, 2);			
	}
	
	public String  getPhnordtp() { return phnordtp;}
	/**
	 * Same size, string and suffix sequence as setAccount, applied to phnordtp.
	 */
	public void  setPhnordtp(String phnordtp)
	{
		JNSNumber _phnordtpSize;
			
		_phnordtpSize = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);		
		_phnordtpSize.setJNSNumberWith(phnordtp.length() + 2, JNSNumber.FORMAT.FM_WORD);
		addParameterWithName("phnordtpSize", _phnordtpSize, JNSNumber.FORMAT.FM_WORD, 2);
		
		_phnordtp = new JNSNumber(new byte[phnordtp.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
		addParameterWithName("phnordtp", _phnordtp, JNSNumber.FORMAT.FM_FIXED_STRING, phnordtp.length());	
		this.phnordtp = phnordtp;
		_phnordtp.setJNSNumberWith(this.phnordtp , JNSNumber.FORMAT.FM_FIXED_STRING);
		
		JNSNumber _phnordtpSuffix;
		_phnordtpSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		_phnordtpSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
		addParameterWithName("phnordtpSuffix", _phnordtpSuffix, JNSNumber.FORMAT.FM_WORD, 2);			
	}
	
	public String  getLoantp() { return loantp;}
	/**
	 * Same size, string and suffix sequence as setAccount, applied to loantp.
	 */
	public void  setLoantp(String loantp)
	{
		JNSNumber _loantpSize;
			
		_loantpSize = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);		
		_loantpSize.setJNSNumberWith(loantp.length() + 2, JNSNumber.FORMAT.FM_WORD);
		addParameterWithName("loantpSize", _loantpSize, JNSNumber.FORMAT.FM_WORD, 2);
		
		_loantp = new JNSNumber(new byte[loantp.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
		addParameterWithName("loantp", _loantp, JNSNumber.FORMAT.FM_FIXED_STRING, loantp.length());	
		this.loantp = loantp;
		_loantp.setJNSNumberWith(this.loantp , JNSNumber.FORMAT.FM_FIXED_STRING);
		
		JNSNumber _loantpSuffix;
		_loantpSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		_loantpSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
		addParameterWithName("loantpSuffix", _loantpSuffix, JNSNumber.FORMAT.FM_WORD, 2);			
	}
	
	public String  getLoandt() { return loandt;}
	/**
	 * Same size and string entries as setAccount. The trailing word of 32 is passed under the name
	 * loantpSuffix.
	 */
	public void  setLoandt(String loandt)
	{
		JNSNumber _loandtSize;
			
		_loandtSize = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);		
		_loandtSize.setJNSNumberWith(loandt.length() + 2, JNSNumber.FORMAT.FM_WORD);
		addParameterWithName("loandtSize", _loandtSize, JNSNumber.FORMAT.FM_WORD, 2);
		
		_loandt = new JNSNumber(new byte[loandt.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
		addParameterWithName("loandt", _loandt, JNSNumber.FORMAT.FM_FIXED_STRING, loandt.length());	
		this.loandt = loandt;
		_loandt.setJNSNumberWith(this.loandt , JNSNumber.FORMAT.FM_FIXED_STRING);
		
		JNSNumber _loantpSuffix;
		_loantpSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		_loantpSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
		addParameterWithName("loantpSuffix", _loantpSuffix, JNSNumber.FORMAT.FM_WORD, 2);			
	}
	
	public String  getMrtgdt() { return mrtgdt;}
	/**
	 * Same size and string entries as setAccount. As in setLoandt, the trailing word of 32 is
	 * passed under the name loantpSuffix.
	 */
	public void  setMrtgdt(String mrtgdt)
	{
		JNSNumber _mrtgdtSize;
			
		_mrtgdtSize = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);		
		_mrtgdtSize.setJNSNumberWith(mrtgdt.length() + 2, JNSNumber.FORMAT.FM_WORD);
		addParameterWithName("mrtgdtSize", _mrtgdtSize, JNSNumber.FORMAT.FM_WORD, 2);
		
		_mrtgdt = new JNSNumber(new byte[mrtgdt.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
		addParameterWithName("mrtgdt", _mrtgdt, JNSNumber.FORMAT.FM_FIXED_STRING, mrtgdt.length());	
		this.mrtgdt = mrtgdt;
		_mrtgdt.setJNSNumberWith(this.mrtgdt , JNSNumber.FORMAT.FM_FIXED_STRING);
		
		JNSNumber _loantpSuffix;
		_loantpSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		_loantpSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
		addParameterWithName("loantpSuffix", _loantpSuffix, JNSNumber.FORMAT.FM_WORD, 2);			
	}
	
	/**
	 * Passes two pairs, each a word of 2 followed by a word of 32. Each pair has the same shape a
	 * string setter produces for an empty string, where the size word is 0 + 2 = 2 and there are
	 * no string bytes.
	 */
	public void setLogEnd()
	{
		JNSNumber logend1;
		
		logend1 = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);		
		// The value 2 here equals the size word of a zero-length string field.
		logend1.setJNSNumberWith(2, JNSNumber.FORMAT.FM_WORD);
		addParameterWithName("logend1", logend1, JNSNumber.FORMAT.FM_WORD, 2);
		
		JNSNumber logend1Suffix;
		logend1Suffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		logend1Suffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
		addParameterWithName("logend1Suffix", logend1Suffix, JNSNumber.FORMAT.FM_WORD, 2);
		
		JNSNumber logend2;
		
		// The second pair repeats the first, with its own distinct entry names.
		logend2 = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);		
		logend2.setJNSNumberWith(2, JNSNumber.FORMAT.FM_WORD);
		addParameterWithName("logend2", logend2, JNSNumber.FORMAT.FM_WORD, 2);
		
		JNSNumber logend2Suffix;
		logend2Suffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		logend2Suffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
		addParameterWithName("logend2Suffix", logend2Suffix, JNSNumber.FORMAT.FM_WORD, 2);		
	}

	/**
	 * Delegates to the inherited setString under the name dateorder. It does not store the value
	 * in any field of this class.
	 */
	public void setDateOrder (String dateOrer)
	{
		setString(dateOrer,"dateorder");
	}

	/**
	 * The request key lives only in the header as an unsigned word. No field here keeps it, and
	 * the constructor never sets it.
	 */
	public void setRequestKey(int request)
	{
		header.requestKey.setJNSNumberWith(request, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
	}
	
	/**
	 * Overwrites the window ID of 5181 that the constructor wrote. Only the last value written
	 * stays in the header.
	 */
	public void setWindowID(int mWindowID)
	{
		header.windowID.setJNSNumberWith(mWindowID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
	}
	

}
