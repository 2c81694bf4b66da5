/*
 * Builds the request for header process 920, service 21: the constructor fills the header, and
 * each setter keeps its raw value for the getter and registers encoded JNSNumber parameters
 * through addParameterWithName. setSndaccno puts its length+2 into warningFlags and registers the
 * string plus a suffix word holding 32. The other string setters register a size word of length+2,
 * the string and that same suffix. setAmount registers 8 raw bytes.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.DSO;

import java.nio.ByteBuffer;

public class DSO920021_SEND extends DSO
{
	/**
	 * These header values are written by the constructor; only the service value differs from the
	 * 920012 request, 21 here.
	 */
	private static final int PROCESS_ID_SIZE = 920;
	private static final int SERVICE_ID_SIZE = 21;
	private static final int WINDOW_ID_SIZE = 5181;
	private static final int REQUEST_KEY_SIZE = 56;
	private static final int CONTROL_INDEX_SIZE = 0;
	public static final int DOUBLE_SIZE = 8;
	
	/**
	 * Each setter rebuilds its encoded parameter, so these are null until that setter is called.
	 */
	public JNSNumber _sndaccno;
	public JNSNumber _sndsubno;
	public JNSNumber _rcvaccno;
	public JNSNumber _rcvsubno;
	public JNSNumber _amount;
	public JNSNumber _remarks;
	
	public String sndaccno;
	public String sndsubno;
	public String rcvaccno;
	public String rcvsubno;
	public double amount;
	public String remarks;
	
	
	/**
	 * windowID defaults to 5181 here and can be replaced with setWindowID.
	 */
	public DSO920021_SEND()
	{
		super();
		

		this.header.processID.setJNSNumberWith(PROCESS_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		this.header.serviceID.setJNSNumberWith(SERVICE_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		this.header.windowID.setJNSNumberWith(WINDOW_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		this.header.controlIndex.setJNSNumberWith(CONTROL_INDEX_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);

		
	}



	public String getSndaccno() {
		return sndaccno;
	}



	/**
	 * A null argument throws at sndaccno.length() before warningFlags changes. No size word is
	 * registered; warningFlags instead holds length+2 as an unsigned byte, so a 10-character value
	 * gives 12.
	 */
	public void setSndaccno(String sndaccno)
	{
		warningFlags.setJNSNumberWith( sndaccno.length()+2, JNSNumber.FORMAT.FM_UNSIGNED_BYTE );
				
		_sndaccno = new JNSNumber(new byte[sndaccno.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
		this.addParameterWithName("sndaccno", _sndaccno, JNSNumber.FORMAT.FM_FIXED_STRING, sndaccno.length());
		this.sndaccno = sndaccno;
		_sndaccno.setJNSNumberWith(this.sndaccno, JNSNumber.FORMAT.FM_FIXED_STRING);
				
		JNSNumber _sndaccno_suffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
				
		_sndaccno_suffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
		this.addParameterWithName("sndaccnoSuffix", _sndaccno_suffix, JNSNumber.FORMAT.FM_WORD, 2);
			
	}



	public String getSndsubno() {
		return sndsubno;
	}



	/**
	 * Registers a size word, the string and a suffix word of 32; "01" gives a size of 4.
	 */
	public void setSndsubno(String sndsubno)
	{
		JNSNumber _sndsubno_size = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		_sndsubno_size.setJNSNumberWith(sndsubno.length()+2, JNSNumber.FORMAT.FM_WORD);
		this.addParameterWithName("sndsubnoSize", _sndsubno_size, JNSNumber.FORMAT.FM_WORD, 2);
						
		_sndsubno = new JNSNumber(new byte[sndsubno.length()] , JNSNumber.FORMAT.FM_FIXED_STRING);
		this.addParameterWithName("sndsubno", _sndsubno, JNSNumber.FORMAT.FM_FIXED_STRING, sndsubno.length());
		this.sndsubno = sndsubno;
		_sndsubno.setJNSNumberWith( this.sndsubno, JNSNumber.FORMAT.FM_FIXED_STRING);
				
		JNSNumber _sndsubnoSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		_sndsubnoSuffix.setJNSNumberWith(32,JNSNumber.FORMAT.FM_WORD);
		this.addParameterWithName("sndsubnoSuffix", _sndsubnoSuffix, JNSNumber.FORMAT.FM_WORD, 2);
				
	}



	public String getRcvaccno() {
		return rcvaccno;
	}



	/**
	 * Uses the same triple as setSndsubno; the size counts the string plus the 2 suffix bytes, so
	 * "1234567" gives 9.
	 */
	public void setRcvaccno(String rcvaccno)
	{
		JNSNumber _rcvaccno_size = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		_rcvaccno_size.setJNSNumberWith(rcvaccno.length()+2, JNSNumber.FORMAT.FM_WORD);
		this.addParameterWithName("rcvaccnoSize", _rcvaccno_size, JNSNumber.FORMAT.FM_WORD, 2);
						
		_rcvaccno = new JNSNumber(new byte[rcvaccno.length()] , JNSNumber.FORMAT.FM_FIXED_STRING);
		this.addParameterWithName("rcvaccno", _rcvaccno, JNSNumber.FORMAT.FM_FIXED_STRING, rcvaccno.length());
		this.rcvaccno = rcvaccno;
		_rcvaccno.setJNSNumberWith( this.rcvaccno, JNSNumber.FORMAT.FM_FIXED_STRING);
				
		JNSNumber _rcvaccno_suffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		_rcvaccno_suffix.setJNSNumberWith(32,JNSNumber.FORMAT.FM_WORD);
		this.addParameterWithName("rcvaccnoSuffix", _rcvaccno_suffix, JNSNumber.FORMAT.FM_WORD, 2);
			
	}



	public String getRcvsubno() {
		return rcvsubno;
	}



	/**
	 * Uses the same layout under rcvsubno names; an empty string still adds size 2 and the suffix.
	 */
	public void setRcvsubno(String rcvsubno)
	{
		JNSNumber _rcvsubno_size = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		_rcvsubno_size.setJNSNumberWith(rcvsubno.length()+2, JNSNumber.FORMAT.FM_WORD);
		this.addParameterWithName("rcvsubnoSize", _rcvsubno_size, JNSNumber.FORMAT.FM_WORD, 2);
						
		_rcvsubno = new JNSNumber(new byte[rcvsubno.length()] , JNSNumber.FORMAT.FM_FIXED_STRING);
		this.addParameterWithName("rcvsubno", _rcvsubno, JNSNumber.FORMAT.FM_FIXED_STRING, rcvsubno.length());
		this.rcvsubno = rcvsubno;
		_rcvsubno.setJNSNumberWith( this.rcvsubno, JNSNumber.FORMAT.FM_FIXED_STRING);
				
		JNSNumber _rcvsubno_suffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		_rcvsubno_suffix.setJNSNumberWith(32,JNSNumber.FORMAT.FM_WORD);
		this.addParameterWithName("rcvsubnoSuffix", _rcvsubno_suffix, JNSNumber.FORMAT.FM_WORD, 2);
			
	}



	public double getAmount() {
		return amount;
	}



	/**
	 * putDouble writes big-endian IEEE 754 bits into the 8-byte array, so -2.0 becomes C0 00 00 00
	 * 00 00 00 00. The bytes are registered with no size or suffix word.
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



	public String getRemarks() {
		return remarks;
	}



	/**
	 * Calling this again registers another size, string and suffix triple and replaces the
	 * _remarks reference.
	 */
	public void setRemarks(String remarks)
	{
		JNSNumber _remarks_size = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		_remarks_size.setJNSNumberWith(remarks.length()+2, JNSNumber.FORMAT.FM_WORD);
		this.addParameterWithName("remarksSize", _remarks_size, JNSNumber.FORMAT.FM_WORD, 2);
						
		_remarks = new JNSNumber(new byte[remarks.length()] , JNSNumber.FORMAT.FM_FIXED_STRING);
		this.addParameterWithName("remarks", _remarks, JNSNumber.FORMAT.FM_FIXED_STRING, remarks.length());
		this.remarks = remarks;
		_remarks.setJNSNumberWith( this.remarks, JNSNumber.FORMAT.FM_FIXED_STRING);
				
		JNSNumber _remarksSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		_remarksSuffix.setJNSNumberWith(32,JNSNumber.FORMAT.FM_WORD);
		this.addParameterWithName("remarksSuffix", _remarksSuffix, JNSNumber.FORMAT.FM_WORD, 2);
			
	}
	
	/**
	 * Writes the header request key as an unsigned word; the constructor leaves it unset.
	 */
	public void setRequestKey(int key)
	{
		this.header.requestKey.setJNSNumberWith(key, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
	}
	
	/**
	 * Overrides the windowID of 5181 that the constructor sets.
	 */
	public void setWindowID(int wID)
	{
		this.header.windowID.setJNSNumberWith(wID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
	}
	
}
