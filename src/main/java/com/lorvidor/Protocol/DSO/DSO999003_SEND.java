/*
 * Builds a request for process 999, service 3 and window 5181 with two body fields, account and
 * subno, each added by its own setter. The account setter records its length in warningFlags,
 * while subno carries its own 2-byte length word. Both fields end with a 2-byte word holding 32.
 * Parameters reach addParameterWithName in the order the setters are called.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.DSO;

public class DSO999003_SEND extends DSO {

    private static final int PROCESS_ID_SIZE        = 999;	// 거래서비스
    private static final int SERVICE_ID_SIZE        = 3;
    private static final int WINDOW_ID_SIZE         = 5181;	// 화면번호
    private static final int CONTROL_INDEX_SIZE     = 0;
    
    public String account;
	public String subno;

	public JNSNumber _account;
	public JNSNumber _subno;

   /**
    * Sets only routing IDs; the body stays empty until setAccount or setSubno is called.
    */
   public DSO999003_SEND() {
        super();

        header.processID.setJNSNumberWith(PROCESS_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        header.serviceID.setJNSNumberWith(SERVICE_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        header.windowID.setJNSNumberWith(WINDOW_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        header.controlIndex.setJNSNumberWith(CONTROL_INDEX_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);

    }

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		// Length plus 2 for the suffix word added below, written as an unsigned byte, so an
		// 8-character account gives 10.
		warningFlags.setJNSNumberWith(account.length()+2, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
		
        _account = new JNSNumber(new byte[account.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
		addParameterWithName("account", _account, JNSNumber.FORMAT.FM_FIXED_STRING, account.length());		
		this.account = account;
		_account.setJNSNumberWith(this.account, JNSNumber.FORMAT.FM_FIXED_STRING);
		
		JNSNumber _accountSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		// Trailing word 32, the 2 bytes counted by the length written above.
		_accountSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
		addParameterWithName("accountSuffix", _accountSuffix, JNSNumber.FORMAT.FM_WORD, 2);
	}

	public String getSubno() {
		return subno;
	}

	public void setSubno(String subno) {
		JNSNumber _subnoSize = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		// Unlike account, subno gets a 2-byte length word in the body, so "01" writes 4.
		_subnoSize.setJNSNumberWith(subno.length()+2, JNSNumber.FORMAT.FM_WORD);
		addParameterWithName("subnoSize", _subnoSize, JNSNumber.FORMAT.FM_WORD, 2);
		
        _subno = new JNSNumber(new byte[subno.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
		addParameterWithName("subno", _subno, JNSNumber.FORMAT.FM_FIXED_STRING, subno.length());
		this.subno = subno;
		_subno.setJNSNumberWith(this.subno, JNSNumber.FORMAT.FM_FIXED_STRING);
		
		JNSNumber _subnoSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		_subnoSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
		addParameterWithName("subnoSuffix", _subnoSuffix, JNSNumber.FORMAT.FM_WORD, 2);
		
	}

    public void setRequestKey(int request) {
        // The constructor leaves the request key unset; it is written only here, as an unsigned
        // word.
        header.requestKey.setJNSNumberWith(request, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
    }

    public void setWindowID(int mWindowID) {
        // Overwrites the window ID 5181 written by the constructor.
        header.windowID.setJNSNumberWith(mWindowID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
    }
   

}
