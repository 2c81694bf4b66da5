/*
 * Builds the outgoing list request for process 930 and service 10, with window 5181 unless
 * setWindowID replaces it. The setters register parameters when they are called. The type's length
 * goes into warningFlags and the type is followed only by a 32 suffix word. The account number
 * gets a length word, its bytes and a suffix word. The read count goes out as a 4-byte FM_LONG.
 * setSub_no passes its value to the inherited setString under the name "subno".
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.DSO;

public class DSO930010_SEND	extends DSO {

    private static final int PROCESS_ID_SIZE = 930;
    private static final int SERVICE_ID_SIZE = 10;
    private static final int WINDOW_ID_SIZE = 5181;
    private static final int CONTROL_INDEX_SIZE = 0;
    private static final int REQUEST_KEY_SIZE = 56;

    public JNSNumber _type;
    public String type;

    public JNSNumber _act_no;
    public String act_no;

    public JNSNumber _ireadcount;
    public int ireadcount;
    
	public void setSub_no(String sub_no) {
		setString(sub_no, "subno");
	}



    public DSO930010_SEND() {
        super();
        // The process and service numbers select this request type. The window and control index
        // are defaults.
        header.processID.setJNSNumberWith(PROCESS_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        header.serviceID.setJNSNumberWith(SERVICE_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        header.windowID.setJNSNumberWith(WINDOW_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        header.controlIndex.setJNSNumberWith(CONTROL_INDEX_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
    }
	
    public String getType() {
        return type;
    }

    public void setType(String str) {

        // As with the account in the transfer request, the type has no length word: its length
        // plus 2 is written to warningFlags as an unsigned byte, so "1" gives 3.
        warningFlags.setJNSNumberWith(str.length()+2, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);


		_type = new JNSNumber(new byte[str.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
		this.addParameterWithName("type", _type, JNSNumber.FORMAT.FM_FIXED_STRING, str.length());		
				
		this.type = str;
		_type.setJNSNumberWith(this.type, JNSNumber.FORMAT.FM_FIXED_STRING);

		
		JNSNumber _typeSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		_typeSuffix.setJNSNumberWith(32/*SepChr*/, JNSNumber.FORMAT.FM_WORD);
		this.addParameterWithName("typeSuffix", _typeSuffix, JNSNumber.FORMAT.FM_WORD, 2);	
    }


    public String getAct_no() {
        return act_no;
    }

    /**
     * For "12345678" this registers act_noSize=10, the 8 string bytes and a suffix word of 32,
     * which is 12 bytes. The suffix is registered under the name "act_noSizeSuffix".
     */
    public void setAct_no(String str) {
		JNSNumber _act_noSize = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		_act_noSize.setJNSNumberWith(str.length()+2, JNSNumber.FORMAT.FM_WORD);
		this.addParameterWithName("act_noSize", _act_noSize, JNSNumber.FORMAT.FM_WORD, 2);	

		_act_no = new JNSNumber(new byte[str.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
		this.addParameterWithName("act_no", _act_no, JNSNumber.FORMAT.FM_FIXED_STRING, str.length());		
				
		this.act_no = str;
		_act_no.setJNSNumberWith(this.act_no, JNSNumber.FORMAT.FM_FIXED_STRING);

		
		JNSNumber _act_noSizeSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		_act_noSizeSuffix.setJNSNumberWith(32/*SepChr*/, JNSNumber.FORMAT.FM_WORD);
		this.addParameterWithName("act_noSizeSuffix", _act_noSizeSuffix, JNSNumber.FORMAT.FM_WORD, 2);	
    }
        
    public int getIreadcount() {
        return ireadcount;
    }

    /**
     * The read count is sent as a 4-byte FM_LONG.
     */
    public void setIreadcount(int l) {
    	this.ireadcount = l;
		JNSNumber _ireadcount = new JNSNumber(new byte[4], JNSNumber.FORMAT.FM_LONG);
		_ireadcount.setJNSNumberWith(l, JNSNumber.FORMAT.FM_LONG);
		this.addParameterWithName("ireadcount", _ireadcount, JNSNumber.FORMAT.FM_LONG, 4);	

     }


    /**
     * Writes the caller's key into the header's requestKey as an unsigned word.
     */
    public void setRequestKey(int request){
		header.requestKey.setJNSNumberWith(request, JNSNumber.FORMAT.FM_UNSIGNED_WORD);

    }

	public void setWindowID(int mWindowID) {
		header.windowID.setJNSNumberWith(mWindowID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
	}

}
