/*
 * Builds an outgoing request whose header names process 920 and service 23, with window 5181
 * unless setWindowID replaces it. The constructor fills the header, so the setters run on a
 * constructed object. Each setter stores its argument in the plain field and registers the encoded
 * bytes with addParameterWithName when it is called. Most strings go out as a 2-byte length word,
 * the string bytes and a 2-byte suffix word of 32. The account is the exception: it has no length
 * word, and its length goes into warningFlags instead. Integers go out as 4-byte FM_LONG values,
 * and the amount goes out as the 8 raw bytes of a double.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.DSO;

import java.nio.ByteBuffer;

public class DSO920023_SEND	extends DSO {

    private static final int PROCESS_ID_SIZE = 920;
    private static final int SERVICE_ID_SIZE = 23;
    private static final int WINDOW_ID_SIZE = 5181;
    private static final int CONTROL_INDEX_SIZE = 0;
    private static final int REQUEST_KEY_SIZE = 56;

    /**
     * Each value is held twice: the underscore field is the JNSNumber built by the setter's most
     * recent call, and the plain field keeps the unencoded argument that the getter returns.
     */
    public JNSNumber _account;
    public String account;

    public JNSNumber _subno;
    public String subno;

    public JNSNumber _tradetp;
    public String tradetp;

    public JNSNumber _sndseqno;
    public int sndseqno;

    public JNSNumber _amount;
    /**
     * This is the byte width of a Java double, and it sizes both the JNSNumber and the scratch
     * array in setAmount.
     */
    public final static int DOUBLE_SIZE = 8;
    public double amount;

    public JNSNumber _rcvaccount;
    public String rcvaccount;

    public JNSNumber _rcvsubno;
    public String rcvsubno;

    public JNSNumber _rcvseqno;
    public int rcvseqno;

    public JNSNumber _trfseqno;
    public int trfseqno;

    public JNSNumber _remarks;
    public String remarks;


    public DSO920023_SEND() {
        super();
        // The process and service numbers in the header are what select this request type. The
        // window and control index are defaults written as an unsigned word and an unsigned byte.
        header.processID.setJNSNumberWith(PROCESS_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        header.serviceID.setJNSNumberWith(SERVICE_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        header.windowID.setJNSNumberWith(WINDOW_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        header.controlIndex.setJNSNumberWith(CONTROL_INDEX_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
    }
	
    public String getAccount() {
        return account;
    }

    /**
     * No length word is registered for the account. Its length plus 2, which counts the suffix
     * word, is written to warningFlags as an unsigned byte, so "12345678" gives 10. A null str
     * throws NullPointerException at str.length() before anything is set.
     */
    public void setAccount(String str) {

        warningFlags.setJNSNumberWith(str.length()+2, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);


		// The fixed-string buffer is sized by str.length(), which counts chars, and the parameter
		// is registered before its value is written.
		_account = new JNSNumber(new byte[str.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
		this.addParameterWithName("account", _account, JNSNumber.FORMAT.FM_FIXED_STRING, str.length());		
				
		this.account = str;
		_account.setJNSNumberWith(this.account, JNSNumber.FORMAT.FM_FIXED_STRING);

		
		JNSNumber _accountSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		// Every string parameter ends with this 2-byte word holding 32, and the size words count
		// these 2 bytes.
		_accountSuffix.setJNSNumberWith(32/*SepChr*/, JNSNumber.FORMAT.FM_WORD);
		this.addParameterWithName("accountSuffix", _accountSuffix, JNSNumber.FORMAT.FM_WORD, 2);	
   }
   
    public String getSubno() {
        return subno;
    }

    /**
     * The size word counts the string plus its suffix. For "0001" the parameters are subnoSize=6,
     * the 4 string bytes and subnoSuffix=32, which is 8 bytes in all.
     */
    public void setSubno(String str) {
		JNSNumber _subnoSize = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		_subnoSize.setJNSNumberWith(str.length()+2, JNSNumber.FORMAT.FM_WORD);
		this.addParameterWithName("subnoSize", _subnoSize, JNSNumber.FORMAT.FM_WORD, 2);	

		_subno = new JNSNumber(new byte[str.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
		this.addParameterWithName("subno", _subno, JNSNumber.FORMAT.FM_FIXED_STRING, str.length());		
				
		this.subno = str;
		_subno.setJNSNumberWith(this.subno, JNSNumber.FORMAT.FM_FIXED_STRING);

		
		JNSNumber _subnoSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		_subnoSuffix.setJNSNumberWith(32/*SepChr*/, JNSNumber.FORMAT.FM_WORD);
		this.addParameterWithName("subnoSuffix", _subnoSuffix, JNSNumber.FORMAT.FM_WORD, 2);	
    }
    
    public String getTradetp() {
        return tradetp;
    }

    public void setTradetp(String str) {
		// Same three-part layout as the sub number: a length+2 word, the fixed string and a 32
		// suffix.
		JNSNumber _tradetpSize = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		_tradetpSize.setJNSNumberWith(str.length()+2, JNSNumber.FORMAT.FM_WORD);
		this.addParameterWithName("tradetpSize", _tradetpSize, JNSNumber.FORMAT.FM_WORD, 2);	

		_tradetp = new JNSNumber(new byte[str.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
		this.addParameterWithName("tradetp", _tradetp, JNSNumber.FORMAT.FM_FIXED_STRING, str.length());		
				
		this.tradetp = str;
		_tradetp.setJNSNumberWith(this.tradetp, JNSNumber.FORMAT.FM_FIXED_STRING);

		
		JNSNumber _tradetpSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		_tradetpSuffix.setJNSNumberWith(32/*SepChr*/, JNSNumber.FORMAT.FM_WORD);
		this.addParameterWithName("tradetpSuffix", _tradetpSuffix, JNSNumber.FORMAT.FM_WORD, 2);	
    }


    public int getSndseqno() {
        return sndseqno;
    }

    /**
     * The sequence number is sent as a 4-byte FM_LONG, so the full int range fits.
     */
    public void setSndseqno(int data) {
		this.sndseqno = data;
		_sndseqno = new JNSNumber(new byte[4], JNSNumber.FORMAT.FM_LONG);
		_sndseqno.setJNSNumberWith(data, JNSNumber.FORMAT.FM_LONG);
		this.addParameterWithName("sndseqno", _sndseqno, JNSNumber.FORMAT.FM_LONG, 4);	

     }


    public double getAmount() {
        return amount;
    }

    /**
     * ByteBuffer writes big-endian IEEE 754 by default, so 1.0 becomes 3F F0 followed by six zero
     * bytes. The value is registered as an opaque byte array rather than as a numeric format.
     */
    public void setAmount(double data) {
		this.amount = data;
		_amount = new JNSNumber(new byte[DOUBLE_SIZE], JNSNumber.FORMAT.FM_BYTE_ARRAY);
		byte[] bytes = new byte[DOUBLE_SIZE];
		ByteBuffer.wrap(bytes).putDouble(data);
		_amount.setJNSNumberWith(bytes, JNSNumber.FORMAT.FM_BYTE_ARRAY);
		this.addParameterWithName("amount", _amount, JNSNumber.FORMAT.FM_BYTE_ARRAY, 8);	

  }
    
    public String getRcvaccount() {
        return rcvaccount;
    }

    /**
     * The receiving account uses the size/string/suffix layout, unlike setAccount, which puts its
     * length in warningFlags.
     */
    public void setRcvaccount(String str) {
		JNSNumber _rcvaccountSize = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		_rcvaccountSize.setJNSNumberWith(str.length()+2, JNSNumber.FORMAT.FM_WORD);
		this.addParameterWithName("rcvaccountSize", _rcvaccountSize, JNSNumber.FORMAT.FM_WORD, 2);	

		_rcvaccount = new JNSNumber(new byte[str.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
		this.addParameterWithName("rcvaccount", _rcvaccount, JNSNumber.FORMAT.FM_FIXED_STRING, str.length());		
				
		this.rcvaccount = str;
		_rcvaccount.setJNSNumberWith(this.rcvaccount, JNSNumber.FORMAT.FM_FIXED_STRING);

		
		JNSNumber _rcvaccountSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		_rcvaccountSuffix.setJNSNumberWith(32/*SepChr*/, JNSNumber.FORMAT.FM_WORD);
		this.addParameterWithName("rcvaccountSuffix", _rcvaccountSuffix, JNSNumber.FORMAT.FM_WORD, 2);	
    }

    public String getRcvsubno() {
        return rcvsubno;
    }

    /**
     * The receiving sub number is registered as rcvsubnoSize, rcvsubno and rcvsubnoSuffix, in that
     * order.
     */
    public void setRcvsubno(String str) {
		JNSNumber _rcvsubnoSize = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		_rcvsubnoSize.setJNSNumberWith(str.length()+2, JNSNumber.FORMAT.FM_WORD);
		this.addParameterWithName("rcvsubnoSize", _rcvsubnoSize, JNSNumber.FORMAT.FM_WORD, 2);	

		_rcvsubno = new JNSNumber(new byte[str.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
		this.addParameterWithName("rcvsubno", _rcvsubno, JNSNumber.FORMAT.FM_FIXED_STRING, str.length());		
				
		this.rcvsubno = str;
		_rcvsubno.setJNSNumberWith(this.rcvsubno, JNSNumber.FORMAT.FM_FIXED_STRING);

		
		JNSNumber _rcvsubnoSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		_rcvsubnoSuffix.setJNSNumberWith(32/*SepChr*/, JNSNumber.FORMAT.FM_WORD);
		this.addParameterWithName("rcvsubnoSuffix", _rcvsubnoSuffix, JNSNumber.FORMAT.FM_WORD, 2);	
    }


    public int getRcvseqno() {
        return rcvseqno;
    }

    /**
     * The receiving sequence number has the same 4-byte FM_LONG encoding as the sending one.
     */
    public void setRcvseqno(int data) {
		this.rcvseqno = data;
		_rcvseqno = new JNSNumber(new byte[4], JNSNumber.FORMAT.FM_LONG);
		_rcvseqno.setJNSNumberWith(data, JNSNumber.FORMAT.FM_LONG);
		this.addParameterWithName("rcvseqno", _rcvseqno, JNSNumber.FORMAT.FM_LONG, 4);	

     }


    public int getTrfseqno() {
        return trfseqno;
    }

    public void setTrfseqno(int data) {
		this.trfseqno = data;
		_trfseqno = new JNSNumber(new byte[4], JNSNumber.FORMAT.FM_LONG);
		_trfseqno.setJNSNumberWith(data, JNSNumber.FORMAT.FM_LONG);
		this.addParameterWithName("trfseqno", _trfseqno, JNSNumber.FORMAT.FM_LONG, 4);	

     }

    public String getRemarks() {
        return remarks;
    }

    /**
     * The size word is a 2-byte word, so the remarks length plus 2 has to fit in that word's
     * range.
     */
    public void setRemarks(String str) {
		JNSNumber _remarksSize = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		_remarksSize.setJNSNumberWith(str.length()+2, JNSNumber.FORMAT.FM_WORD);
		this.addParameterWithName("remarksSize", _remarksSize, JNSNumber.FORMAT.FM_WORD, 2);	

		_remarks = new JNSNumber(new byte[str.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
		this.addParameterWithName("remarks", _remarks, JNSNumber.FORMAT.FM_FIXED_STRING, str.length());		
				
		this.remarks = str;
		_remarks.setJNSNumberWith(this.remarks, JNSNumber.FORMAT.FM_FIXED_STRING);

		
		JNSNumber _remarksSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		_remarksSuffix.setJNSNumberWith(32/*SepChr*/, JNSNumber.FORMAT.FM_WORD);
		this.addParameterWithName("remarksSuffix", _remarksSuffix, JNSNumber.FORMAT.FM_WORD, 2);	
    }





    /**
     * Writes the caller's key into the header's requestKey as an unsigned word. The constructor
     * does not set this header field.
     */
    public void setRequestKey(int request){
		header.requestKey.setJNSNumberWith(request, JNSNumber.FORMAT.FM_UNSIGNED_WORD);

    }

	/**
	 * Replaces the default window 5181 that the constructor wrote.
	 */
	public void setWindowID(int mWindowID) {
		header.windowID.setJNSNumberWith(mWindowID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
	}

}
