/*
 * Decodes a reply into a list of DSO110010_LIST items, then reads a trailing 4-byte next value and
 * a length-prefixed status string. decoding first lets DSO.decoding process the start of the
 * array, then continues from the cursor it leaves. The array holds a 4-byte size, a 2-byte item
 * count and the items, each with two length-prefixed strings and a fixed run of TINT, int, float
 * and double values. Each value is stored on the item and also in the matching field of this
 * object, so those fields end up holding the last item's values.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Core.DSO;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class DSO110010_RECV extends DSO{
	/**
	 * Byte width of each big-endian double read with getDouble.
	 */
	private int DOUBLE_SIZE = 8;
	/**
	 * Byte width of the trailing next value.
	 */
	private int NEXT_SIZE = 4;
	
	/**
	 * Filled by decoding with one entry for each item, in wire order.
	 */
	public ArrayList<DSO110010_LIST> datalist;
	/**
	 * Read once, after all items.
	 */
	public int    next;       //Next Data
	public String status;     //status
	
	public String stkcd;     //Stockcode
	public TINT   ceiling;     //ceiling
	public TINT   floor;       //floor
	public String refprice;   //refprice
	public TINT   avgprice;    //avg price
	public TINT   open;        //open
	public TINT   high;        //high
	public TINT   low;         //low
	public TINT   last;        //last
	public TINT   change;      //change
	public String rate;       //rate
	public String matchvol;   //match volume
	public String volume;     //volume
	public String ptvolume;   //ptvolume
	public String totvolume;  //total volume
	public TINT   bid1;        //Bid price 1
	public String bvol1;      //Bid volume 1
	public TINT   offer1;      //Offer price 1
	public String ovol1;      //Offer volume 1
	public TINT   bid2;        //Bid price 2
	public String bvol2;      //Bid volume 2
	public TINT   offer2;      //Offer price 2
	public String ovol2;      //Offer volume 2
	public TINT   bid3;        //Bid price 3
	public String bvol3;      //Bid volume 3
	public TINT   offer3;      //Offer price 3
	public String ovol3;      //Offer volume 3
	public String accumbidvol; 		//accumulate bid volume
	public String accumbidcnt;  	//accumulate bid count
	public String accumoffervol; 	//accumulate offer volume
	public String accumoffercnt;	//accumulate offer count
	public TINT   projectopen;		//project open
	public String controlcode;		//control code
	public String forbuyvol;	    //foreign buy volume
	public String forsellvol;	    //foreign sell volume
	public String totceilingqtty;   //total ceiling quantity
	public String curweight;        //current weight
	
	public void decoding(byte[] byteArr)
	{
		// The base class is expected to advance cursor past the header before this method's own
		// reads.
		super.decoding(byteArr);
		
		try {						
			cursor += 4; //bypass total size of data
			// A new list on each call, so an earlier decode's items are dropped.
			datalist = new ArrayList<DSO110010_LIST>();
	
			byte[] byteValues = ByteUtils.subbytes(byteArr, (int)cursor, (int)cursor + 2);
			// getChar reads the count as unsigned, from 0 to 65535. With 0 items, reading goes
			// straight to next and status.
			int numDSO110010 = ByteBuffer.wrap(byteValues).getChar();
			cursor += 2;
			for(int i = 0; i < numDSO110010 ; i++){
				DSO110010_LIST item = new DSO110010_LIST();
	
				// Each item takes 175 fixed bytes plus its two strings: fifteen 5-byte TINTs (75),
				// eighteen 4-byte values (72), two skipped 4-byte gaps (8), two doubles (16) and
				// two 2-byte length prefixes (4). For example, a 3-byte code and a 1-byte control
				// code give 179 bytes.
				short stockLenght = ByteBuffer.wrap(ByteUtils.subbytes(byteArr, (int)cursor, (int)cursor + 2)).getShort();
				cursor += 2;
				// new String uses the platform default charset. stkcd and controlcode are set only
				// on the item, never on this object's fields.
				item.stkcd = new String(ByteUtils.subbytes(byteArr, (int)cursor, (int)cursor + stockLenght));
				cursor += stockLenght;
				
				byteValues = ByteUtils.subbytes(byteArr, (int)cursor, (int)cursor + 5);
				// The same TINT object is stored both here and on the item, so both refer to one
				// instance.
				ceiling = new TINT(byteValues);//ceiling
				cursor += 5;
				item.ceiling = ceiling;
				
				byteValues = ByteUtils.subbytes(byteArr, (int)cursor, (int)cursor + 5);
				floor = new TINT(byteValues);//floor
				cursor += 5;
				item.floor = floor;
				
				// Numeric values are kept as decimal strings, e.g. an int of 1500 becomes "1500".
				refprice = String.valueOf(ByteBuffer.wrap(ByteUtils.subbytes(byteArr, (int)cursor, (int)cursor +  4)).getInt());// refprice
				cursor += 4;
				item.refprice = refprice;
				
				byteValues = ByteUtils.subbytes(byteArr, (int)cursor, (int)cursor + 5);
				avgprice = new TINT(byteValues);//avgprice
				cursor += 5;
				item.avgprice = avgprice;
	
				byteValues = ByteUtils.subbytes(byteArr, (int)cursor, (int)cursor + 5);
				open = new TINT(byteValues);//open
				cursor += 5;
				item.open = open;
	
				byteValues = ByteUtils.subbytes(byteArr, (int)cursor, (int)cursor + 5);
				high = new TINT(byteValues);// high
				cursor += 5;
				item.high = high;
	
				byteValues = ByteUtils.subbytes(byteArr, (int)cursor, (int)cursor + 5);
				low = new TINT(byteValues);//low
				cursor += 5;
				item.low = low;
	
				byteValues = ByteUtils.subbytes(byteArr, (int)cursor, (int)cursor + 5);
				last = new TINT(byteValues);// last
				cursor += 5;
				item.last = last;
	
				byteValues = ByteUtils.subbytes(byteArr, (int)cursor, (int)cursor + 5);
				change = new TINT(byteValues);// change
				cursor += 5;
				item.change = change;
	
				// A 4-byte float turned into text, e.g. 2.5f becomes "2.5".
				rate = String.valueOf(ByteBuffer.wrap(ByteUtils.subbytes(byteArr, (int)cursor, (int)cursor +  4)).getFloat());// rate
				cursor += 4;
				item.rate = rate;
	
				matchvol = String.valueOf(ByteBuffer.wrap(ByteUtils.subbytes(byteArr, (int)cursor, (int)cursor +  4)).getInt()); //matchvol
				cursor += 4;
				item.matchvol = matchvol;
	
				volume = String.valueOf(ByteBuffer.wrap(ByteUtils.subbytes(byteArr, (int)cursor, (int)cursor + 4)).getInt());//volume
				cursor += 4;
				item.volume = volume;
				
				ptvolume = String.valueOf(ByteBuffer.wrap(ByteUtils.subbytes(byteArr, (int)cursor, (int)cursor +  4)).getInt());//ptvolume
				cursor += 4;
				item.ptvolume = ptvolume;
	
				totvolume = String.valueOf(ByteBuffer.wrap(ByteUtils.subbytes(byteArr, (int)cursor, (int)cursor + 4)).getInt());//totvolume
				cursor += 4;
				item.totvolume = totvolume;
	
				byteValues = ByteUtils.subbytes(byteArr, (int)cursor, (int)cursor + 5);
				bid1 = new TINT(byteValues); // bid1
				cursor += 5;
				item.bid1 = bid1;
				
				bvol1 = String.valueOf(ByteBuffer.wrap(ByteUtils.subbytes(byteArr, (int)cursor, (int)cursor +  4)).getInt());//bvol1
				cursor += 4;
				item.bvol1 = bvol1;
				
				byteValues = ByteUtils.subbytes(byteArr, (int)cursor, (int)cursor + 5);
				offer1 = new TINT(byteValues);//offer1
				cursor += 5;
				item.offer1 = offer1;
				
				ovol1 = String.valueOf(ByteBuffer.wrap(ByteUtils.subbytes(byteArr, (int)cursor, (int)cursor +  4)).getInt());//ovol1
				cursor += 4;
				item.ovol1 = ovol1;
	
				byteValues = ByteUtils.subbytes(byteArr, (int)cursor, (int)cursor + 5);
				bid2 = new TINT(byteValues);// bid 2
				cursor += 5;
				item.bid2 = bid2;
				
				bvol2 = String.valueOf(ByteBuffer.wrap(ByteUtils.subbytes(byteArr, (int)cursor, (int)cursor +  4)).getInt());//bvol2
				cursor += 4;
				item.bvol2 = bvol2;
				
				byteValues = ByteUtils.subbytes(byteArr, (int)cursor, (int)cursor + 5);
				offer2 = new TINT(byteValues);//offer2
				cursor += 5;
				item.offer2 = offer2;
				
				ovol2 = String.valueOf(ByteBuffer.wrap(ByteUtils.subbytes(byteArr, (int)cursor, (int)cursor +  4)).getInt());//ovol2
				cursor += 4;
				item.ovol2 = ovol2;
				
				byteValues = ByteUtils.subbytes(byteArr, (int)cursor, (int)cursor + 5);
				bid3 = new TINT(byteValues);// bid 3
				cursor += 5;
				item.bid3 = bid3;
				
				bvol3 = String.valueOf(ByteBuffer.wrap(ByteUtils.subbytes(byteArr, (int)cursor, (int)cursor +  4)).getInt());//bvol3
				cursor += 4;
				item.bvol3 = bvol3;
				
				byteValues = ByteUtils.subbytes(byteArr, (int)cursor, (int)cursor + 5);
				offer3 = new TINT(byteValues);//offer3
				cursor += 5;
				item.offer3 = offer3;
				
				ovol3 = String.valueOf(ByteBuffer.wrap(ByteUtils.subbytes(byteArr, (int)cursor, (int)cursor +  4)).getInt());//ovol3
				cursor += 4;
				item.ovol3 = ovol3;				
	
				accumbidvol = String.valueOf(ByteBuffer.wrap(ByteUtils.subbytes(byteArr, (int)cursor, (int)cursor + 4)).getInt());//accumbidvol
				cursor += 4;
				item.accumbidvol = accumbidvol;
	
				accumbidcnt = String.valueOf(ByteBuffer.wrap(ByteUtils.subbytes(byteArr, (int)cursor, (int)cursor + 4)).getInt());//accumbidcnt
				cursor += 4;
				item.accumbidcnt = accumbidcnt;
	
				accumoffervol = String.valueOf(ByteBuffer.wrap(ByteUtils.subbytes(byteArr, (int)cursor, (int)cursor + 4)).getInt());//accumoffervol
				cursor += 4;
				item.accumoffervol = accumoffervol;
	
				accumoffercnt = String.valueOf(ByteBuffer.wrap(ByteUtils.subbytes(byteArr, (int)cursor, (int)cursor + 4)).getInt());//accumoffercnt
				cursor += 4;
				item.accumoffercnt = accumoffercnt;
				
				byteValues = ByteUtils.subbytes(byteArr, (int)cursor, (int)cursor + 5);
				projectopen = new TINT(byteValues);//projectopen
				cursor += 5;
				item.projectopen = projectopen;
				
				//controlcode
				short controlcodeLenght = ByteBuffer.wrap(ByteUtils.subbytes(byteArr, (int)cursor, (int)cursor + 2)).getShort();
				cursor += 2;
				item.controlcode = new String(ByteUtils.subbytes(byteArr, (int)cursor, (int)cursor + controlcodeLenght));
				cursor += controlcodeLenght;

				
				forbuyvol = String.valueOf(ByteBuffer.wrap(ByteUtils.subbytes(byteArr, (int)cursor, (int)cursor +  4)).getInt()); //forbuyvol
				cursor += 4;
				item.forbuyvol = forbuyvol;
				
				forsellvol = String.valueOf(ByteBuffer.wrap(ByteUtils.subbytes(byteArr, (int)cursor, (int)cursor +  4)).getInt()); //forsellvol
				cursor += 4;
				item.forsellvol = forsellvol;
	
				//skip 4 bytes
				cursor += 4;
				
				// A big-endian 8-byte double, stored as its String.valueOf text.
				totceilingqtty = String.valueOf(ByteBuffer.wrap(ByteUtils.subbytes(byteArr, (int)cursor, (int)cursor +  DOUBLE_SIZE)).getDouble());// totceilingqtty
				cursor += DOUBLE_SIZE;
				item.totceilingqtty = totceilingqtty;
				
				curweight = String.valueOf(ByteBuffer.wrap(ByteUtils.subbytes(byteArr, (int)cursor, (int)cursor +  DOUBLE_SIZE)).getDouble());// curweight
				cursor += DOUBLE_SIZE;
				item.curweight = curweight;
				
				// Another 4 unread bytes end the item, so the next item's length prefix comes
				// next.
				cursor += 4; //skip 4 bytes
				datalist.add(item);
			}
			// Read only after every item has been consumed, so a wrong item width throws it off.
			next = ByteBuffer.wrap(ByteUtils.subbytes(byteArr, (int)cursor, (int)cursor + NEXT_SIZE)).getInt();
			cursor += NEXT_SIZE;
			
			// The status string uses the same 2-byte length and default-charset decoding as the
			// item strings.
			short statusLenght = ByteBuffer.wrap(ByteUtils.subbytes(byteArr, (int)cursor, (int)cursor + 2)).getShort();
			cursor += 2;
			status = new String(ByteUtils.subbytes(byteArr, (int)cursor, (int)cursor + statusLenght));
			cursor += statusLenght;
		} catch (Exception e) {
			// The error is only printed. datalist keeps the items added so far, and next and
			// status keep whatever values they had.
			e.printStackTrace();
		}		
	}	
}
