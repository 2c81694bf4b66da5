/*
 * Builds a request with fixed process, service, window and control-index header values. The body
 * is filled through the inherited setString and setInt helpers, each value passed under a field
 * name. Only setAccount also touches warningFlags, storing the account length plus 2 as an
 * unsigned byte, so an 8-character account gives 10.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.DSO;

public class DSO601041_SEND extends DSO {
    private static final int SERVICE_ID_SIZE        = 41;
    private static final int PROCESS_ID_SIZE        = 601;
    private static final int WINDOW_ID_SIZE         = 5181;
    private static final int CONTROL_INDEX_SIZE     = 0;

    public DSO601041_SEND() {
        header.processID.setJNSNumberWith(PROCESS_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        header.serviceID.setJNSNumberWith(SERVICE_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        header.windowID.setJNSNumberWith(WINDOW_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        header.controlIndex.setJNSNumberWith(CONTROL_INDEX_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
    }

    /**계좌번호 설정*/
    public void setAccount(String mAccount) {
        warningFlags.setJNSNumberWith(mAccount.length()+2, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
        setString(mAccount, "account");
    }
    /**서브계좌 설정*/
    public void setSubno(String mSubno) {
        setString(mSubno, "subno");
    }
    /**은행구분 설정*/
    public void setBankcd(String mBankcd) {
        setString(mBankcd, "bankcd");
    }
    /**읽음건수 설정*/
    public void setIreadcount(int mIreadcount) {

        // Passes the count unchanged to setInt under the name ireadcount.
        setInt(mIreadcount,"ireadcount");
    }
}
