package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Core.JPacket;

/*************************************************************************** 
 * DSO601010_LIST
 ***************************************************************************/
public class DSO601010_LIST extends JPacket { 
	public static final int DOUBLE_SIZE = 8;
	private long cursor = 0;

	public String no;			// 순번
	public String orddt;		// 주문일자
	public String ordtm;		// 주문시각
	public String stkcd;		// 종목코드
	public String sellbuytp;	// 매매구분
	public String ordtp;		// 호가구분
	public int ordqty;			// 주문수량
	public int topqty;			// 회전주문
	public int ordpri;			// 주문가격
	public double ordamt;		// 주문금액
	public int stoppri;			// Stop 가격	
	public int mthqty;			// 체결수량
	public int mthpri;			// 체결가격
	public double mthamt;		// 체결금액
	public int unmthqty;		// 미체결수량
	public String modcantp;		// 정정취소구분
	public int modcanqty;		// 정정취소수량
	public String ordstat;		// (특수)호가유형
	public String ordtmcon;		// 주문시각
	public String acntno;		// 계좌번호
	public String subno;		// 부계좌번호
	public int ordno;			// 주문번호
	public int orgordno;		// 원주문번호
	public String usrid;		// 사용자ID
	public String usridno;		// 사용자주민번호
	public String mdmtp;		// 단말구분
	public String reason;		// 사유
	
	/*************************************************************************** 
	 * 메소드명 : DSO601010_LIST
	 * @param   aData  
	 * @param   aCursor 
	 ***************************************************************************/
	public DSO601010_LIST(byte[] aData, long aCursor) {

		// Parses one record starting at aCursor, using JPacket's sequential readers.
		cursor = aCursor;
		
		// The reader is positioned at the record start. Every get call below reads from there
		// onward, so the assignment order must match the wire order exactly.
		setArrayByte(aData, cursor);
		
		no = getString();                 	//순번
		orddt = getString();                  //주문일자
		ordtm = getString();                  //주문시각
		stkcd = getString();                  //종목번호
		sellbuytp = getString();              //매매구분
		ordtp = getString();                  //호가구분
		ordqty = getInt();                    //주문수량
		topqty = getInt();					//회전주문
		ordpri = getInt();                    //주문가격
		ordamt = getDouble();                 //주문금액
		stoppri = getInt();					//Stop가격
		mthqty = getInt();                    //체결수량
		mthpri = getInt();                    //체결가격
		mthamt = getDouble();                 //체결금액
		unmthqty = getInt();                  //미체결수량
		modcantp = getString();               //정정취소구분
		modcanqty = getInt();                 //정정취소수량
		ordstat = getString();                //특수호가유형
		ordtmcon = getString();               //주문시각(호)
		acntno = getString();                 //계좌번호
		subno = getString();                  //부계좌번호
		ordno = getInt();                     //주문번호
		orgordno = getInt();                  //원주문번호
		usrid = getString();                  //사용자ID
		usridno = getString();                //사용자주민번호
		mdmtp = getString();                  //단말구분
		reason  = getString();               //사유
		
		// Taking the reader's final position lets the caller start the next record where this one
		// ends.
		cursor = getCursor();
	}
	
	/**
	 * Offset just past this record in aData.
	 */
	public long getPassByte() {
		return cursor;
	}
}
