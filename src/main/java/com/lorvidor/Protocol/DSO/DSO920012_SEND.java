/*
 * Builds the request for header process 920, service 12: the constructor fills the header, and
 * each setter keeps its raw value for the getter, encodes it as JNSNumber objects and registers
 * them through addParameterWithName. setAccount puts its length+2 into warningFlags and registers
 * the string plus a 2-byte word holding 32. The other string setters register a size word of
 * length+2, the string and that same suffix word. setAmount and setSeqno each register one
 * fixed-width value. Getters return null or zero until the matching setter runs.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.DSO;

import java.nio.ByteBuffer;

public class DSO920012_SEND extends DSO
{
	/**
	 * These are header values, not lengths: the constructor writes the first three as unsigned
	 * words and the control index as an unsigned byte.
	 */
	private static final int PROCESS_ID_SIZE = 920;
	private static final int SERVICE_ID_SIZE = 12;
	private static final int WINDOW_ID_SIZE = 5181;
	private static final int REQUEST_KEY_SIZE = 56;
	private static final int CONTROL_INDEX_SIZE = 0;
	

	
	/**
	 * Each setter replaces its encoded parameter object with a new one, so these stay null until
	 * the matching setter runs.
	 */
	public JNSNumber _account;
	public JNSNumber _subno;
	public JNSNumber _tradetp;
	public JNSNumber _transactioncd;
	public JNSNumber _amount;
	public JNSNumber _seqno;
	public JNSNumber _bankcd;
	public JNSNumber _remarks;
	public JNSNumber _svctype;
	
	/**
	 * Raw values kept for the getters; amount and seqno read 0 until they are set.
	 */
	public String account;
	public String subno;
	public String tradetp;
	public String transactioncd;
	public double amount;
	public int seqno;
	public String bankcd;
	public String remarks;
	public String svctype;
	
	/**
	 * windowID starts at 5181 here and setWindowID can overwrite it later; requestKey is not
	 * touched here.
	 */
	public DSO920012_SEND()
	{
		super();
		

		this.header.processID.setJNSNumberWith(PROCESS_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		this.header.serviceID.setJNSNumberWith(SERVICE_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		this.header.windowID.setJNSNumberWith(WINDOW_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		this.header.controlIndex.setJNSNumberWith(CONTROL_INDEX_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);

	
	}

	
	public String getAccount() {
		return account;
	}


	/**
	 * account.length() runs first, so a null account throws before warningFlags or any parameter
	 * changes. The size goes into warningFlags as an unsigned byte instead of a size word:
	 * "12345678" gives 10, which is the 8 string bytes plus the 2-byte suffix word registered
	 * after them. Only lengths up to 253 keep that sum within an unsigned byte.
	 */
	public void setAccount(String account)
	{
		warningFlags.setJNSNumberWith( account.length()+2, JNSNumber.FORMAT.FM_UNSIGNED_BYTE );
		
		_account = new JNSNumber(new byte[account.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
		this.addParameterWithName("account", _account, JNSNumber.FORMAT.FM_FIXED_STRING, account.length());
		this.account = account;
		_account.setJNSNumberWith(this.account, JNSNumber.FORMAT.FM_FIXED_STRING);
		
		
		JNSNumber _account_suffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		
		_account_suffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
		this.addParameterWithName("accountSuffix", _account_suffix, JNSNumber.FORMAT.FM_WORD, 2);
	
	
	}


	public String getSubno() {
		return subno;
	}

	/**
	 * Registers three parameters in this order: a size word of length+2, the string sized to its
	 * length, then a word holding 32. "01" gives size 4, a 2-byte string and the suffix. An empty
	 * string still registers size 2 and the suffix.
	 */
	public void setSubno(String subno) {
		
		JNSNumber _subno_size = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		_subno_size.setJNSNumberWith(subno.length()+2, JNSNumber.FORMAT.FM_WORD);
		this.addParameterWithName("subnoSize", _subno_size, JNSNumber.FORMAT.FM_WORD, 2);
				
		_subno = new JNSNumber(new byte[subno.length()] , JNSNumber.FORMAT.FM_FIXED_STRING);
		this.addParameterWithName("subno", _subno, JNSNumber.FORMAT.FM_FIXED_STRING, subno.length());
		this.subno = subno;
		_subno.setJNSNumberWith( this.subno, JNSNumber.FORMAT.FM_FIXED_STRING);
		
		JNSNumber _subnoSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		_subnoSuffix.setJNSNumberWith(32,JNSNumber.FORMAT.FM_WORD);
		this.addParameterWithName("subnoSuffix", _subnoSuffix, JNSNumber.FORMAT.FM_WORD, 2);
			
	}


	public String getTradetp() {
		return tradetp;
	}

	/**
	 * Follows the same three-parameter pattern as setSubno. tradetp.length() is read before
	 * anything is registered, so a null argument throws and adds no parameter.
	 */
	public void setTradetp(String tradetp) {
		
		JNSNumber _tradetpSize = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		_tradetpSize.setJNSNumberWith(tradetp.length()+2, JNSNumber.FORMAT.FM_WORD);
		this.addParameterWithName("tradetpSize", _tradetpSize, JNSNumber.FORMAT.FM_WORD, 2);
				
		_tradetp = new JNSNumber(new byte[tradetp.length()] , JNSNumber.FORMAT.FM_FIXED_STRING);
		this.addParameterWithName("tradetp", _tradetp, JNSNumber.FORMAT.FM_FIXED_STRING, tradetp.length());
		this.tradetp = tradetp;
		_tradetp.setJNSNumberWith( this.tradetp, JNSNumber.FORMAT.FM_FIXED_STRING);
		
		JNSNumber _tradetpSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		_tradetpSuffix.setJNSNumberWith(32,JNSNumber.FORMAT.FM_WORD);
		this.addParameterWithName("tradetpSuffix", _tradetpSuffix, JNSNumber.FORMAT.FM_WORD, 2);
			

	}


	public String getTransactioncd() {
		return transactioncd;
	}

	/**
	 * Calling this again registers another size, string and suffix triple under the same names and
	 * replaces the _transactioncd reference.
	 */
	public void setTransactioncd(String transactioncd) {
		
		JNSNumber _transactioncdSize = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		_transactioncdSize.setJNSNumberWith(transactioncd.length()+2, JNSNumber.FORMAT.FM_WORD);
		this.addParameterWithName("transactioncdSize", _transactioncdSize, JNSNumber.FORMAT.FM_WORD, 2);
				
		_transactioncd = new JNSNumber(new byte[transactioncd.length()] , JNSNumber.FORMAT.FM_FIXED_STRING);
		this.addParameterWithName("transactioncd", _transactioncd, JNSNumber.FORMAT.FM_FIXED_STRING, transactioncd.length());
		this.transactioncd = transactioncd;
		_transactioncd.setJNSNumberWith( this.transactioncd, JNSNumber.FORMAT.FM_FIXED_STRING);
		
		JNSNumber _transactioncdSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		_transactioncdSuffix.setJNSNumberWith(32,JNSNumber.FORMAT.FM_WORD);
		this.addParameterWithName("transactioncdSuffix", _transactioncdSuffix, JNSNumber.FORMAT.FM_WORD, 2);
			

	}


	public double getAmount() {
		return amount;
	}


    /**
     * The byte count that ByteBuffer.putDouble writes, which is the IEEE 754 binary64 width.
     */
    public static final int DOUBLE_SIZE = 8;
    
	/**
	 * The amount gets no size or suffix word and is registered as 8 raw bytes. ByteBuffer is
	 * big-endian by default, so 1.0 becomes 3F F0 00 00 00 00 00 00, with the sign and exponent
	 * first.
	 */
	public void setAmount(double amount)
	{
		this.amount = amount;
		this._amount = new JNSNumber( new byte[DOUBLE_SIZE], JNSNumber.FORMAT.FM_BYTE_ARRAY);
		
		byte[] dbytes = new byte[DOUBLE_SIZE];
    	ByteBuffer dbuf = ByteBuffer.wrap(dbytes);
    	dbuf.putDouble( amount );
		
		this._amount.setJNSNumberWith( dbytes, JNSNumber.FORMAT.FM_BYTE_ARRAY);
		this.addParameterWithName("amount", _amount, JNSNumber.FORMAT.FM_BYTE_ARRAY, DOUBLE_SIZE);
	}


	public int getSeqno() {
		return seqno;
	}


	/**
	 * Registered as one 4-byte FM_LONG parameter, with no size or suffix word around it.
	 */
	public void setSeqno(int seqno)
	{
		this.seqno = seqno;
		this._seqno = new JNSNumber(new byte[4], JNSNumber.FORMAT.FM_LONG);
		this._seqno.setJNSNumberWith( seqno, JNSNumber.FORMAT.FM_LONG);
		this.addParameterWithName("seqno", _seqno, JNSNumber.FORMAT.FM_LONG, 4);
	}


	public String getBankcd() {
		return bankcd;
	}

	/**
	 * Uses the same size, string and suffix triple as setSubno; for "004" the size word holds 5.
	 */
	public void setBankcd(String bankcd) {
	
		JNSNumber _bankcdSize = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		_bankcdSize.setJNSNumberWith(bankcd.length()+2, JNSNumber.FORMAT.FM_WORD);
		this.addParameterWithName("bankcdSize", _bankcdSize, JNSNumber.FORMAT.FM_WORD, 2);
				
		_bankcd = new JNSNumber(new byte[bankcd.length()] , JNSNumber.FORMAT.FM_FIXED_STRING);
		this.addParameterWithName("bankcd", _bankcd, JNSNumber.FORMAT.FM_FIXED_STRING, bankcd.length());
		this.bankcd = bankcd;
		_bankcd.setJNSNumberWith( this.bankcd, JNSNumber.FORMAT.FM_FIXED_STRING);
		
		JNSNumber _bankcdSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		_bankcdSuffix.setJNSNumberWith(32,JNSNumber.FORMAT.FM_WORD);
		this.addParameterWithName("bankcdSuffix", _bankcdSuffix, JNSNumber.FORMAT.FM_WORD, 2);
			

	}


	public String getRemarks() {
		return remarks;
	}

	/**
	 * The string parameter's declared length and its byte array both come from remarks.length(),
	 * so the two agree.
	 */
	public void setRemarks(String remarks) {
		
		JNSNumber _remarksSize = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		_remarksSize.setJNSNumberWith(remarks.length()+2, JNSNumber.FORMAT.FM_WORD);
		this.addParameterWithName("remarksSize", _remarksSize, JNSNumber.FORMAT.FM_WORD, 2);
				
		_remarks = new JNSNumber(new byte[remarks.length()] , JNSNumber.FORMAT.FM_FIXED_STRING);
		this.addParameterWithName("remarks", _remarks, JNSNumber.FORMAT.FM_FIXED_STRING, remarks.length());
		this.remarks = remarks;
		_remarks.setJNSNumberWith( this.remarks, JNSNumber.FORMAT.FM_FIXED_STRING);
		
		JNSNumber _remarksSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		_remarksSuffix.setJNSNumberWith(32,JNSNumber.FORMAT.FM_WORD);
		this.addParameterWithName("remarksSuffix", _remarksSuffix, JNSNumber.FORMAT.FM_WORD, 2);	
			

	}


	public String getSvctype() {
		return svctype;
	}

	/**
	 * This is the last of the size, string and suffix setters; an empty svctype still adds size
	 * word 2 and the suffix.
	 */
	public void setSvctype(String svctype) {
		
		JNSNumber _svctypeSize = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		_svctypeSize.setJNSNumberWith(svctype.length()+2, JNSNumber.FORMAT.FM_WORD);
		this.addParameterWithName("svctypeSize", _svctypeSize, JNSNumber.FORMAT.FM_WORD, 2);
				
		_svctype = new JNSNumber(new byte[svctype.length()] , JNSNumber.FORMAT.FM_FIXED_STRING);
		this.addParameterWithName("svctype", _svctype, JNSNumber.FORMAT.FM_FIXED_STRING, svctype.length());
		this.svctype = svctype;
		_svctype.setJNSNumberWith( this.svctype, JNSNumber.FORMAT.FM_FIXED_STRING);
		
		JNSNumber _svctypeSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		_svctypeSuffix.setJNSNumberWith(32,JNSNumber.FORMAT.FM_WORD);
		this.addParameterWithName("svctypeSuffix", _svctypeSuffix, JNSNumber.FORMAT.FM_WORD, 2);
			
	}
	
	
	/**
	 * Writes the header request key as an unsigned word; the constructor does not set it.
	 */
	public void setRequestKey(int key)
	{
		this.header.requestKey.setJNSNumberWith(key, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
	}
	
	/**
	 * Overwrites the windowID of 5181 that the constructor writes.
	 */
	public void setWindowID(int wID)
	{
		this.header.windowID.setJNSNumberWith(wID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
	}
	
}
