/*
 * Decodes a fixed-layout binary reply into public fields holding account cash and margin figures.
 * The constructor prepares the packet header. Decoding lets the parent class process the packet
 * first, then reads each field in wire order from the inherited cursor and advances the cursor by
 * the width just read. Every value is big-endian, the ByteBuffer default: after 4 skipped bytes
 * come two 8-byte doubles, one 4-byte int and seventeen more doubles. One call therefore consumes
 * 160 bytes from wherever the parent leaves the cursor.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

public class DSO602010_RECV extends JPacket {
	
	public double deposit;   //!< 상장매수 예수금(원)
	public double virtualdpo;    //!< 가상융자예수금(예수금+주식담보+가상대용+가상담보초과금)
	public int buyableqtty;  //!< 주문가능수량(주)
	public double buyingpower;    //!< 주문가능금액
	public double t1deposit;     //!< 주식잔고 예수금(원)
	public double t2deposit;     //!< 매도후예수금(원)
	public double t3deposit;     //!< 단주매도예정금(원)
	public double t1sum;  //!< 증거금대용 현금(원)
	public double t2sum;  //!< 보증금대용 현금(원)
	public double t3sum;  //!< 외화담보 소계(원)
	public double exptsbstamt; //!< 담보대용금(주식담보+가상주식담보+가상주식대용) (원)
	public double initasst;    //!< 초기자산 총액(예수금+제비용가산+평가금액합계+담보대용) (원)
	public double mgntdblkamt; //!< 유지담보금액(원)
	public double crdttdblkamt;   //!< RT 신용평가금액(원)
	public double bftotblkamt;    //!< 필요총담보금액(원)
	public double maxloanamt;  //!< 최대대출가능금액(원)
	public double cashratio;           //!< 인출가능금 비율(%)
	public double lackamt;          //!< 부족금액(원)
	public double piaamt;        //!< PIA 이용가능금액(원)
	public double piafee;		//!< PIA 부담이자(원)
	
//######################################################################################
// 이하 protocol 처리
//######################################################################################
	public static final int DOUBLE_SIZE = 8;	
	
	/**
	 * Only the header is set up here; every amount stays 0 until decoding is called.
	 */
	public DSO602010_RECV() {
		super();
		
		initPacketHeader();
	}
	
	/**
	 * Each read wraps the bytes from cursor to cursor plus its width, then moves cursor past them.
	 * A wrong width, or a read added, dropped or reordered, shifts every later field onto the
	 * wrong bytes.
	 */
	public void decoding(byte[] packet) {
		super.decoding(packet);
		
		try {
			{  
	            // The 4 bytes before the first amount are not kept, but they must still be counted
	            // or deposit would be read from the middle of a field.
	            cursor +=4; // 4바이트 건너뜀
				deposit = ByteBuffer.wrap(ByteUtils.subbytes(packet, (int)cursor, (int)cursor + DOUBLE_SIZE)).getDouble();
				cursor += DOUBLE_SIZE;                             
	        }
			{
				virtualdpo = ByteBuffer.wrap(ByteUtils.subbytes(packet, (int)cursor, (int)cursor+DOUBLE_SIZE)).getDouble();
				cursor += DOUBLE_SIZE;
			}
			{
				// This is the only 4-byte field in the reply. Reading it as a double would advance
				// cursor by 8 and misread every amount after it.
				buyableqtty = ByteBuffer.wrap(ByteUtils.subbytes(packet, (int)cursor, (int)cursor + 4)).getInt();
				cursor += 4;
			}
			{
				buyingpower = ByteBuffer.wrap(ByteUtils.subbytes(packet, (int)cursor, (int)cursor + DOUBLE_SIZE)).getDouble();
				cursor += DOUBLE_SIZE;
			}
			{
				t1deposit = ByteBuffer.wrap(ByteUtils.subbytes(packet, (int)cursor, (int)cursor + DOUBLE_SIZE)).getDouble();
				cursor += DOUBLE_SIZE;
			}
			{
				t2deposit = ByteBuffer.wrap(ByteUtils.subbytes(packet, (int)cursor, (int)cursor + DOUBLE_SIZE)).getDouble();
				cursor += DOUBLE_SIZE;
			}
			{
				t3deposit = ByteBuffer.wrap(ByteUtils.subbytes(packet, (int)cursor, (int)cursor + DOUBLE_SIZE)).getDouble();
				cursor += DOUBLE_SIZE;
			}
			{
				t1sum = ByteBuffer.wrap(ByteUtils.subbytes(packet, (int)cursor, (int)cursor + DOUBLE_SIZE)).getDouble();
				cursor += DOUBLE_SIZE;
			}
			{
				t2sum = ByteBuffer.wrap(ByteUtils.subbytes(packet, (int)cursor, (int)cursor + DOUBLE_SIZE)).getDouble();
				cursor += DOUBLE_SIZE;
			}
			{
				t3sum = ByteBuffer.wrap(ByteUtils.subbytes(packet, (int)cursor, (int)cursor + DOUBLE_SIZE)).getDouble();
				cursor += DOUBLE_SIZE;
				
			}
			{
				exptsbstamt = ByteBuffer.wrap(ByteUtils.subbytes(packet, (int)cursor, (int)cursor + DOUBLE_SIZE)).getDouble();
				cursor += DOUBLE_SIZE;
			}
			{
				initasst = ByteBuffer.wrap(ByteUtils.subbytes(packet, (int)cursor, (int)cursor + DOUBLE_SIZE)).getDouble();
				cursor += DOUBLE_SIZE;
			}
			{
				mgntdblkamt = ByteBuffer.wrap(ByteUtils.subbytes(packet, (int)cursor, (int)cursor + DOUBLE_SIZE)).getDouble();
				cursor += DOUBLE_SIZE;
			}
			{
				crdttdblkamt = ByteBuffer.wrap(ByteUtils.subbytes(packet, (int)cursor, (int)cursor + DOUBLE_SIZE)).getDouble();
				cursor += DOUBLE_SIZE;
			}
			{
				bftotblkamt = ByteBuffer.wrap(ByteUtils.subbytes(packet, (int)cursor, (int)cursor + DOUBLE_SIZE)).getDouble();;
				cursor += DOUBLE_SIZE;
			}
			{
				maxloanamt = ByteBuffer.wrap(ByteUtils.subbytes(packet, (int)cursor, (int)cursor + DOUBLE_SIZE)).getDouble();
				cursor += DOUBLE_SIZE;
			}
			{
				cashratio = ByteBuffer.wrap(ByteUtils.subbytes(packet, (int)cursor, (int)cursor + DOUBLE_SIZE)).getDouble();
				cursor += DOUBLE_SIZE;
			}
			{
				lackamt = ByteBuffer.wrap(ByteUtils.subbytes(packet, (int)cursor, (int)cursor + DOUBLE_SIZE)).getDouble();
				cursor += DOUBLE_SIZE;
	        }	
			{
				piaamt = ByteBuffer.wrap(ByteUtils.subbytes(packet, (int)cursor, (int)cursor + DOUBLE_SIZE)).getDouble();
				cursor += DOUBLE_SIZE;
	        }
			{
				// Last field. If cursor was c before the skip, this reads bytes c+152 to c+159 and
				// leaves cursor at c+160; for example, c = 20 reads bytes 172 to 179.
				piafee = ByteBuffer.wrap(ByteUtils.subbytes(packet, (int)cursor, (int)cursor + DOUBLE_SIZE)).getDouble();
				cursor += DOUBLE_SIZE;
	        }
		} catch ( Exception e ) {
			// On a short or malformed packet, fields already read keep their new values and the
			// rest keep what they held before, 0 on a new object. The error is only logged.
			e.printStackTrace();
		}
	}

}
