/*
 * Decodes a quote reply for one stock from a big-endian byte buffer into public fields, and lets
 * pushed updates overwrite parts of it afterwards. decoding moves the inherited cursor forward
 * from byte 20 through a fixed sequence of field types: length-prefixed strings, 5-byte slices
 * handed to TINT, 4-byte ints and floats, counters kept as int text, and two counted lists. Each
 * read relies on the one before it having advanced the cursor exactly, so the order of reads must
 * match the wire order. The two mergeFromAuto overloads run on an already decoded object. The
 * AUTO11 one replaces price, volume and foreign-room fields, and the AUTO12 one replaces
 * order-book levels and totals.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.AUTO.AUTO11;
import com.lorvidor.Protocol.AUTO.AUTO12;
import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * One decoded reply; every field stays null or zero until decoding reaches it or a merge sets it.
 */
public class DSO301010_RECV extends JPacket {

	// Declaration
	public String sCode;
	public String sName;
	public String time;
	public TINT ceiling;
	public TINT floor;
	public int refprice;
	public TINT avgprice; 
	public TINT open; 
	public TINT high;
	public String hightime;
	public TINT low;
	public String lowtime;
	public TINT last;
	public TINT change;
	public float rate;
	/**
	 * volume, ptvolume, totvolume, priorvolume, value, ptvalue, totvalue, liststkqty, the four
	 * foreign fields and the four accum fields hold the decimal text of a 4-byte int, not of a
	 * float.
	 */
	public String volume;
	public String ptvolume;
	public String totvolume;
	public String priorvolume;
	public float turnoverrate;
	public String value;
	public String ptvalue;
	public String totvalue;
	public short parvalue;
	public String liststkqty;
	public String forbuyvol;
	public String forsellvol;
	public String fortotroom;
	public String forcurroom;
	public TINT projectopen;
	public String controlcode;
	public int high52;
	public int low52;
	/**
	 * Filled by decoding in wire order; each entry is parsed from the shared buffer and reports
	 * where it stopped.
	 */
	public ArrayList<DSO301010_HL_YEAR> hlVal = new ArrayList<DSO301010_HL_YEAR>();
	public TINT bid;
	public TINT offer;
	/**
	 * Levels decoded from fixed 26-byte records; mergeFromAuto(AUTO12) changes these objects in
	 * place and never replaces or resizes the list.
	 */
	public ArrayList<DSO301010_B_LOOP> cPrice = new ArrayList<DSO301010_B_LOOP>();
	public int totbidvol;
	public int totoffervol;
	public int totbidvolchange;
	public int totoffervolchange;
	public int diffbidoff;
	public String accumbidvol;
	public String accumbidcnt;
	public String accumoffervol;
	public String accumoffercnt;
	public String mktnm;
	public String industry;
	public String rights;
	// Define field's size
	private static final int CHANGE_SIZE = 5;
	private static final int VOL_SIZE = 4;
	private static final int BVOL_SIZE = 4;
	private static final int CRATE_SIZE = 4;
	private static final int PRATE_SIZE = 4;
	private static final int REFPRICE_SIZE = 4;
	private static final int AVGPRICE_SIZE = 5;
	private static final int CEILING_SIZE = 5;
	private static final int FLOOR_SIZE = 5;
	private static final int CONTROLCODE_SIZE = 1;
	private static final int HIGHTIME_SIZE = 10;
	private static final int LOWTIME_SIZE = 10;
	private static final int INDEX_SIZE = 5;
	private static final int ICHANGE_SIZE = 5;
	private static final int IRATE_SIZE = 5;
	private static final int TIME_SIZE = 10;
	private static final int SCODE_SIZE = 4;
	private static final int SNAME_SIZE = 100;
	private static final int HIGH_SIZE = 5;
	private static final int LOW_SIZE =	5;
	private static final int LAST_SIZE = 5;
	private static final int OFFERORDERS_SIZE =	4;
	private static final int FORBUY_SIZE = 4;
	private static final int FORSELL_SIZE =	4;
	private static final int BIDORDERS_SIZE = 4;
	private static final int INDUSTRY_SIZE = 100;
	private static final int RIGHTS_SIZE = 100;
	private static final int TOTBID_SIZE = 4;
	private static final int DIFFBIDOFF_SIZE = 4;
	private static final int TOTOFFERVOLUME_SIZE = 4;
	private static final int MONEY_SIZE = 4;
	private static final int TOTOFFER_SIZE = 4;
	private static final int BID_SIZE = 5;
	private static final int OFFER_SIZE	= 5;
	private static final int TOTBIDVOLUME_SIZE = 4;
	private static final int MKTNAME_SIZE =	10;
	private static final int PROJECTOPEN_SIZE =	5;
	private static final int OPEN_SIZE = 5;
	
	private String TAG = "DSO301001"; 
	
	// default constructor
	public DSO301010_RECV() {
		super();
		this.initPacketHeader();
	}

	/**
	 * Any exception from slicing or reading is caught, so on a short buffer the fields read before
	 * the failure hold new values and the rest keep their earlier ones.
	 */
	@Override
	public void decoding(byte[] buff) {
		// Always restarts at 16 and then skips 4 more bytes, so the first field is read at byte 20
		// whatever the cursor held before.
		cursor = 16;
		try {
			// move cursor
			cursor += 4;
			
			int length;
			byte[] tmpValue;

			// A string is a 2-byte big-endian signed length followed by that many bytes, decoded
			// with the platform default charset; a length of 3 moves the cursor by 5 in total.
			length = (int) ByteBuffer.wrap(ByteUtils.subbytes(buff, (int) cursor, (int) cursor + 2)).getShort();
			cursor += 2;
			sCode = new String(ByteUtils.subbytes(buff, (int) cursor, (int) cursor + length)); // Read value by length
			cursor += length;
			
			length = (int) ByteBuffer.wrap(ByteUtils.subbytes(buff, (int) cursor, (int) cursor + 2)).getShort();
			cursor += 2;
			sName = new String(ByteUtils.subbytes(buff, (int) cursor, (int) cursor + length)); // Read value by length
			cursor += length;
			
			length = (int) ByteBuffer.wrap(ByteUtils.subbytes(buff, (int) cursor, (int) cursor + 2)).getShort();
			cursor += 2;
			time = new String(ByteUtils.subbytes(buff, (int) cursor, (int) cursor + length)); // Read value by length
			cursor += length;
			
			//ceiling
			tmpValue = ByteUtils.subbytes(buff, (int) cursor, (int) cursor + CEILING_SIZE);
			// Each 5-byte value is a slice given to TINT, and the cursor moves by the matching
			// size constant, which is 5 for every such field.
			ceiling = new TINT(tmpValue);
			cursor += CEILING_SIZE;
			
			//floor
			tmpValue = ByteUtils.subbytes(buff, (int) cursor, (int) cursor + FLOOR_SIZE);
			floor = new TINT(tmpValue);
			cursor += FLOOR_SIZE;
			
			// refprice is a plain 4-byte big-endian int, unlike the 5-byte prices on either side
			// of it.
			refprice = ByteBuffer.wrap(ByteUtils.subbytes(buff, (int) cursor, (int) cursor + REFPRICE_SIZE)).getInt();
			cursor += 4;
			
			//avg
			tmpValue = ByteUtils.subbytes(buff, (int) cursor, (int) cursor + AVGPRICE_SIZE);
			avgprice = new TINT(tmpValue);
			cursor += AVGPRICE_SIZE;
			
			//open
			tmpValue = ByteUtils.subbytes(buff, (int) cursor, (int) cursor + OPEN_SIZE);
			open = new TINT(tmpValue);
			cursor += OPEN_SIZE;
			
			//high
			tmpValue = ByteUtils.subbytes(buff, (int) cursor, (int) cursor + HIGH_SIZE);
			high = new TINT(tmpValue);
			cursor += HIGH_SIZE;
			
			//highTime
			length = (int) ByteBuffer.wrap(ByteUtils.subbytes(buff, (int) cursor, (int) cursor + 2)).getShort();
			cursor += 2;
			hightime = new String(ByteUtils.subbytes(buff, (int) cursor, (int) cursor + length)); // Read value by length
			cursor += length;
			
			//low
			tmpValue = ByteUtils.subbytes(buff, (int) cursor, (int) cursor + LOW_SIZE);
			low = new TINT(tmpValue);
			cursor += LOW_SIZE;
			
			//lowTime
			length = (int) ByteBuffer.wrap(ByteUtils.subbytes(buff, (int) cursor, (int) cursor + 2)).getShort();
			cursor += 2;
			lowtime = new String(ByteUtils.subbytes(buff, (int) cursor, (int) cursor + length)); // Read value by length
			cursor += length;
			
			//last
			tmpValue = ByteUtils.subbytes(buff, (int) cursor, (int) cursor + LAST_SIZE);
			last = new TINT(tmpValue);
			cursor += LAST_SIZE;
			
			//changeValue
			tmpValue = ByteUtils.subbytes(buff, (int) cursor, (int) cursor + CHANGE_SIZE);
			change = new TINT(tmpValue);
			cursor += CHANGE_SIZE;
			
			//change rate
			rate = ByteBuffer.wrap(ByteUtils.subbytes(buff, (int) cursor, (int) cursor + 4)).getFloat();
			cursor += 4;
			
			// The 4 bytes are read as a float and turned back into its raw bits, which for
			// ordinary bit patterns returns the same bytes as a big-endian int; 00 00 03 E8 stores
			// "1000".
			volume = "" + Float.floatToRawIntBits(ByteBuffer.wrap(ByteUtils.subbytes(buff, (int) cursor, (int) cursor + 4)).getFloat());
			cursor += VOL_SIZE;
			
			ptvolume = "" + Float.floatToRawIntBits(ByteBuffer.wrap(ByteUtils.subbytes(buff, (int) cursor, (int) cursor + 4)).getFloat());
			cursor += VOL_SIZE;
			
			totvolume = "" + Float.floatToRawIntBits(ByteBuffer.wrap(ByteUtils.subbytes(buff, (int) cursor, (int) cursor + 4)).getFloat());
			cursor += VOL_SIZE;
			
			priorvolume = "" + Float.floatToRawIntBits(ByteBuffer.wrap(ByteUtils.subbytes(buff, (int) cursor, (int) cursor + 4)).getFloat());
			cursor += VOL_SIZE;
			
			// turnoverrate keeps the float value itself, unlike the counters around it, though it
			// advances by VOL_SIZE, which is also 4.
			turnoverrate = ByteBuffer.wrap(ByteUtils.subbytes(buff, (int) cursor, (int) cursor + 4)).getFloat();
			cursor += VOL_SIZE;
			
			value = "" + Float.floatToRawIntBits(ByteBuffer.wrap(ByteUtils.subbytes(buff, (int) cursor, (int) cursor + 4)).getFloat());
			cursor += VOL_SIZE;
			
			ptvalue = "" + Float.floatToRawIntBits(ByteBuffer.wrap(ByteUtils.subbytes(buff, (int) cursor, (int) cursor + 4)).getFloat());
			cursor += VOL_SIZE;

			totvalue = "" + Float.floatToRawIntBits(ByteBuffer.wrap(ByteUtils.subbytes(buff, (int) cursor, (int) cursor + 4)).getFloat());
			cursor += VOL_SIZE;
			
			// parvalue is a signed 2-byte short sitting between two 4-byte counters.
			parvalue = ByteBuffer.wrap(ByteUtils.subbytes(buff, (int) cursor, (int) cursor + 2)).getShort();
			cursor += 2;
			
			liststkqty = "" + Float.floatToRawIntBits(ByteBuffer.wrap(ByteUtils.subbytes(buff, (int) cursor, (int) cursor + 4)).getFloat());
			cursor += VOL_SIZE;
			
			//forbuyvol
			forbuyvol = "" + Float.floatToRawIntBits(ByteBuffer.wrap(ByteUtils.subbytes(buff, (int) cursor, (int) cursor + 4)).getFloat());
			cursor += FORBUY_SIZE;
			
			//forsellvol
			forsellvol = "" + Float.floatToRawIntBits(ByteBuffer.wrap(ByteUtils.subbytes(buff, (int) cursor, (int) cursor + 4)).getFloat());
			cursor += FORSELL_SIZE;
			
			//fortotroom
			fortotroom = "" + Float.floatToRawIntBits(ByteBuffer.wrap(ByteUtils.subbytes(buff, (int) cursor, (int) cursor + 4)).getFloat());
			cursor += 4;
			
			//forcurroom
			forcurroom = "" + Float.floatToRawIntBits(ByteBuffer.wrap(ByteUtils.subbytes(buff, (int) cursor, (int) cursor + 4)).getFloat());
			cursor += 4;
			
			//projectOpen
			tmpValue = ByteUtils.subbytes(buff, (int) cursor, (int) cursor + PROJECTOPEN_SIZE);
			projectopen = new TINT(tmpValue);
			cursor += PROJECTOPEN_SIZE;
			
			length = (int) ByteBuffer.wrap(ByteUtils.subbytes(buff, (int) cursor, (int) cursor + 2)).getShort();
			cursor += 2;
			controlcode = new String(ByteUtils.subbytes(buff, (int) cursor, (int) cursor + length)); // Read value by length
			cursor += length;
			
			//high 52 
			high52 = ByteBuffer.wrap(ByteUtils.subbytes(buff, (int) cursor, (int) cursor + 4)).getInt();
			cursor += 4;
			//low 52
			low52 = ByteBuffer.wrap(ByteUtils.subbytes(buff, (int) cursor, (int) cursor + 4)).getInt();
			cursor += 4;
			
			// yearly high/low entries
			int num_HL_YEAR = (int) ByteBuffer.wrap((ByteUtils.subbytes(buff, (int) cursor, (int) cursor + 2))).getChar();
			cursor += 2;
			
			for (int i = 0; i < num_HL_YEAR; i++) {
				// Entries are not assumed to share one width, so the cursor is taken from each
				// entry instead of being advanced by a constant.
				DSO301010_HL_YEAR year = new DSO301010_HL_YEAR(buff, (int) cursor);
				hlVal.add(year);
				cursor = year.getmCursor();
			}
			
			//bid
			tmpValue = ByteUtils.subbytes(buff, (int) cursor, (int) cursor + BID_SIZE);
			bid = new TINT(tmpValue);
			cursor += BID_SIZE;
			
			//offer
			tmpValue = ByteUtils.subbytes(buff, (int) cursor, (int) cursor + OFFER_SIZE);
			offer = new TINT(tmpValue);
			cursor += OFFER_SIZE;
			
			// B_LOOP entries, 26 bytes each
			int num_B_LOOP = (int) ByteBuffer.wrap(ByteUtils.subbytes(buff, (int) cursor, (int) cursor + 2)).getChar();
			cursor += 2;
			
			for (int i = 0; i < num_B_LOOP; i++) {
				// Each level is a fixed 26-byte slice; 3 levels advance the cursor by 78.
				tmpValue = ByteUtils.subbytes(buff, (int) cursor, (int) cursor + 26);
				DSO301010_B_LOOP loop = new DSO301010_B_LOOP(tmpValue);
				cPrice.add(loop);
				cursor += 26;
			}
			
			// Five consecutive 4-byte ints follow; each one advances by TOTOFFERVOLUME_SIZE, which
			// is 4.
			totbidvol = ByteBuffer.wrap((ByteUtils.subbytes(buff, (int) cursor, (int) cursor + 4))).getInt();
			cursor += TOTOFFERVOLUME_SIZE;
			
			totoffervol = ByteBuffer.wrap((ByteUtils.subbytes(buff, (int) cursor, (int) cursor + 4))).getInt();
			cursor += TOTOFFERVOLUME_SIZE;
			
			totbidvolchange = ByteBuffer.wrap((ByteUtils.subbytes(buff, (int) cursor, (int) cursor + 4))).getInt();
			cursor += TOTOFFERVOLUME_SIZE;
			
			totoffervolchange = ByteBuffer.wrap((ByteUtils.subbytes(buff, (int) cursor, (int) cursor + 4))).getInt();
			cursor += TOTOFFERVOLUME_SIZE;
			
			diffbidoff = ByteBuffer.wrap((ByteUtils.subbytes(buff, (int) cursor, (int) cursor + 4))).getInt();
			cursor += TOTOFFERVOLUME_SIZE;
			
			// The accum fields use the same float-to-raw-bits text form as volume.
			accumbidvol = "" + Float.floatToRawIntBits(ByteBuffer.wrap(ByteUtils.subbytes(buff, (int) cursor, (int) cursor + 4)).getFloat());
			cursor += MONEY_SIZE;
			
			accumbidcnt = "" + Float.floatToRawIntBits(ByteBuffer.wrap(ByteUtils.subbytes(buff, (int) cursor, (int) cursor + 4)).getFloat());
			cursor += MONEY_SIZE;
			
			accumoffervol = "" + Float.floatToRawIntBits(ByteBuffer.wrap(ByteUtils.subbytes(buff, (int) cursor, (int) cursor + 4)).getFloat());
			cursor += MONEY_SIZE;
			
			accumoffercnt = "" + Float.floatToRawIntBits(ByteBuffer.wrap(ByteUtils.subbytes(buff, (int) cursor, (int) cursor + 4)).getFloat());
			cursor += MONEY_SIZE;
			
			// The last three strings share the length-prefixed layout; after rights the cursor
			// rests just past the body.
			length = (int) ByteBuffer.wrap(ByteUtils.subbytes(buff, (int) cursor, (int) cursor + 2)).getShort();
			cursor += 2;
			mktnm = new String(ByteUtils.subbytes(buff, (int) cursor, (int) cursor + length)); // Read value by length
			cursor += length;
			
			length = (int) ByteBuffer.wrap(ByteUtils.subbytes(buff, (int) cursor, (int) cursor + 2)).getShort();
			cursor += 2;
			industry = new String(ByteUtils.subbytes(buff, (int) cursor, (int) cursor + length)); // Read value by length
			cursor += length;
			
			length = (int) ByteBuffer.wrap(ByteUtils.subbytes(buff, (int) cursor, (int) cursor + 2)).getShort();
			cursor += 2;
			rights = new String(ByteUtils.subbytes(buff, (int) cursor, (int) cursor + length)); // Read value by length
			cursor += length;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Takes a pushed quote into this reply and returns this (some callers keep the result, others
	 * only call it).
	 */
	public DSO301010_RECV mergeFromAuto(AUTO11 auto) {
		// The TINT fields take the same objects auto holds, so any later change to them shows here
		// too. sCode, sName, ptvolume, totvolume, priorvolume, ptvalue, totvalue, hlVal, cPrice,
		// the totals, accum fields and trailing strings keep their decoded values.
		time = auto.Time;
		hightime = auto.HighTime;
		lowtime = auto.LowTime;
		ceiling = auto.CeiLing;
		floor = auto.Floor;
		refprice = auto.Refprice;
		avgprice = auto.Avgprice;
		open = auto.Open;
		high = auto.High;
		low = auto.Low;
		last = auto.Last;
		change = auto.Change;
		rate = auto.Rate;
		turnoverrate = auto.Turnoverrate;
		volume = "" + auto.Volume;
		value = "" + auto.Value;
		bid = auto.Bid;
		offer = auto.Offer;
		forbuyvol = "" + auto.Forbuyvol;
		forsellvol = "" + auto.Forsellvol;
		fortotroom = "" + auto.Fortotroom;
		forcurroom = "" + auto.Forcurroom;
		return this;
	}

	/** Takes a pushed order book (best three levels) into this reply and returns this. */
	public DSO301010_RECV mergeFromAuto(AUTO12 auto){
		bid = auto.Bid;
		offer = auto.Offer;
		// Only indexes present in both lists change: with 3 pushed levels and 10 decoded ones,
		// levels 0 to 2 are updated and 3 to 9 keep their decoded values; with no decoded levels
		// nothing changes, and extra pushed levels are dropped.
		for (int i = 0; i < auto.list.size() && i < cPrice.size(); i++) {
			DSO301010_B_LOOP level = cPrice.get(i);
			level.bid = auto.list.get(i).Bid;
			level.bVol = auto.list.get(i).BidVol;
			level.bVolChg = auto.list.get(i).BidVolChange;
			level.offer = auto.list.get(i).Offer;
			level.oVol = auto.list.get(i).OfferVol;
			level.oVolChg = auto.list.get(i).OfferVolChange;
		}
		// The totals are replaced even when the loop updated no level.
		totbidvol = auto.TotBidVol;
		totoffervol = auto.TotOfferVol;
		totbidvolchange = auto.TotBidVolChange;
		totoffervolchange = auto.TotOfferVolChange;
		diffbidoff = auto.DiffBidOffer;
		return this;
	}
}
