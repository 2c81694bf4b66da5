package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.DSO;

/**
 * DSO506002 발신부
 */
public class DSO506002_SEND extends DSO {
		
	// 프로세스 ID 값
	private static final int PROCESS_ID_SIZE = 506;

	// 서비스 ID 값
	private static final int SERVICE_ID_SIZE = 2;

	private static final int	REQUEST_KEY_SIZE	= 56;

	// 화면 ID 값
	private static final int	WINDOW_ID_SIZE = 5181;
	/**
	 * Written to the header as an unsigned byte in the constructor.
	 */
	private static final int	CONTROL_INDEX_SIZE = 0;
	
	/**
	 * 계좌번호 - account
	 */
	public String account;
	
	/**
	 * 계좌부번호 - subno
	 */
	public String subno;
	
	/**
	 * 비밀번호 - passwd
	 */
	public String passwd;
	
	/**
	 * 조회건수 - ireadcount
	 */
	public int	ireadcount;
	
		
	public JNSNumber _account;
	public JNSNumber _subno;
	public JNSNumber _passwd;
	public JNSNumber _ireadcount;
	
	/** 
	 * 생성자 - DSO506002_SEND
	 */
	public DSO506002_SEND() {
		// Fixed identifiers for this request. setWindowID can later replace the window ID set
		// here.
		header.processID.setJNSNumberWith(PROCESS_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		header.serviceID.setJNSNumberWith(SERVICE_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		header.windowID.setJNSNumberWith(WINDOW_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		header.controlIndex.setJNSNumberWith(CONTROL_INDEX_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
	}
	
	/**
	 * 계좌번호 - account
	 */
	public String getAccount() {
		return account;
	}

	/**
	 * 계좌번호 - account
	 * @param account
	 */
	public void setAccount(String account) {
		/**
		 * 바이트배열 길이 전송을 위한 초기 사이즈 부여
		 */
		warningFlags.setJNSNumberWith(account.length() + 2, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
				
		/**
		 * account 사이즈 부여
		 */
		_account = new JNSNumber(new byte[account.length()], JNSNumber.FORMAT.FM_FIXED_STRING);				
		
		/**
		 *  계좌번호 - account
		 */
		addParameterWithName("account", _account, JNSNumber.FORMAT.FM_FIXED_STRING, account.length());
		// A null account throws NullPointerException at the first length() call, before anything
		// is added.
		this.account = account;
				
		/**
		 * 계좌번호 - account 부여
		 */	
		_account.setJNSNumberWith(this.account, JNSNumber.FORMAT.FM_FIXED_STRING);
		
		/**
		 * 가변파라미터 길이   2 byte
		 */
		JNSNumber _accountSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		// Unlike subno and passwd, the account length goes into warningFlags as length + 2 in
		// unsigned-byte format, not into a size word. For example, a 10-character account gives
		// 12.
		_accountSuffix.setJNSNumberWith(0x20, JNSNumber.FORMAT.FM_WORD);
		addParameterWithName("accountSuffix", _accountSuffix, JNSNumber.FORMAT.FM_WORD, 2);
	}
	
	/**
	 * 계좌부번호 - subno
	 */
	public String getSubno() {
		return subno;
	}

	/**
	 * 계좌부번호 - subno
	 * @param subno
	 */
	public void setSubno(String subno) {
		/**
		 * subno 사이즈 부여
		 */
		JNSNumber _subnoSize = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		// Size word is length + 2. For example, subno "01" gives 4, followed by the 2 string bytes
		// and then the 0x20 suffix word.
		_subnoSize.setJNSNumberWith(subno.length() + 2, JNSNumber.FORMAT.FM_WORD);
		addParameterWithName("subnoSize", _subnoSize, JNSNumber.FORMAT.FM_WORD, 2);		
			
		_subno = new JNSNumber(new byte[subno.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
		
		/**
		 *  계좌부번호 - subno
		 */
		addParameterWithName("subno", _subno, JNSNumber.FORMAT.FM_FIXED_STRING, subno.length());
		this.subno = subno;
			
		/**
		 * 계좌부번호 - subno 부여
		 */	
		_subno.setJNSNumberWith(this.subno, JNSNumber.FORMAT.FM_FIXED_STRING);
		
		/**
		 * 가변파라미터 길이   2 byte
		 */
		JNSNumber _subnoSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		// Each string parameter is followed by a 2-byte word holding 0x20.
		_subnoSuffix.setJNSNumberWith(0x20, JNSNumber.FORMAT.FM_WORD);
		addParameterWithName("subnoSuffix", _subnoSuffix, JNSNumber.FORMAT.FM_WORD, 2);
	}
	
	/**
	 * 비밀번호 - passwd
	 */
	public String getPasswd() {
		return passwd;
	}

	/**
	 * 비밀번호 - passwd
	 * @param passwd
	 */
	public void setPasswd(String passwd) {
		/**
		 * passwd 사이즈 부여
		 */
		JNSNumber _passwdSize = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		// Same layout as subno: size word of length + 2, the bytes, then the 0x20 word. A null
		// passwd throws here.
		_passwdSize.setJNSNumberWith(passwd.length() + 2, JNSNumber.FORMAT.FM_WORD);
		addParameterWithName("passwdSize", _passwdSize, JNSNumber.FORMAT.FM_WORD, 2);		
			
		_passwd = new JNSNumber(new byte[passwd.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
		
		/**
		 *  비밀번호 - passwd
		 */
		addParameterWithName("passwd", _passwd, JNSNumber.FORMAT.FM_FIXED_STRING, passwd.length());
		this.passwd = passwd;
			
		/**
		 * 비밀번호 - passwd 부여
		 */	
		_passwd.setJNSNumberWith(this.passwd, JNSNumber.FORMAT.FM_FIXED_STRING);
		
		/**
		 * 가변파라미터 길이   2 byte
		 */
		JNSNumber _passwdSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		_passwdSuffix.setJNSNumberWith(0x20, JNSNumber.FORMAT.FM_WORD);
		addParameterWithName("passwdSuffix", _passwdSuffix, JNSNumber.FORMAT.FM_WORD, 2);
	}
	
	/**
	 * 조회건수 - ireadcount
	 */
	public int getIreadcount() {
		return ireadcount;
	}

	/**
	 * 조회건수 - ireadcount
	 * @param ireadcount
	 */
	public void setIreadcount(int ireadcount) {
		this.ireadcount = ireadcount;		
		// This local shadows the field _ireadcount, which this method leaves unchanged. The count
		// is sent as 4 bytes in FM_LONG format.
		JNSNumber _ireadcount = new JNSNumber(new byte[4], JNSNumber.FORMAT.FM_LONG);
		
		/**
		 *  조회건수 - ireadcount
		 */
		_ireadcount.setJNSNumberWith(ireadcount, JNSNumber.FORMAT.FM_LONG);
		addParameterWithName("ireadcount", _ireadcount, JNSNumber.FORMAT.FM_LONG, 4);
	}

	//TCP request key 를 설정하기 위한 메소드이다.
	public void setRequestKey(int aRequestKey) {

		// Stored in the header as an unsigned word.
		header.requestKey.setJNSNumberWith(aRequestKey, JNSNumber.FORMAT.FM_UNSIGNED_WORD);

	}
	
	//TCP request window ID 를 설정하기 위한 메소드이다.
	public void setWindowID(int aWindowID) {

		// Replaces the WINDOW_ID_SIZE value set in the constructor.
		header.windowID.setJNSNumberWith(aWindowID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
	}
}
