package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Core.JPacket;

/**
 * Response carrying either an error (code and message) or an index snapshot, selected by a flag
 * byte.
 */
public class DSO380010_RECV extends JPacket {
	public String separater = "81";
	public int errorCode;
	public String messError;
	public String indexCode;// Indexcodeid
	public String name;// Indexname
	public TFLOAT last;// last index value
	public float sess1change;// first session change
	public float change;// last index value change
	public float sess2change;// second session change
	public float sess3change; // third session change
	public float sess3rate;// change rate(%) of third session
	public float sess2rate;// change rate(%) of second session
	public float sess1rate;// change rate(%) of first session
	public float rate;// change rate(%)
	public int volume;// trading volume
	public int priorvolume;// trading volume of previous trading day
	public int value;// Trading value
	public TFLOAT open;// start number
	public TFLOAT high;// highest number
	public TFLOAT low;// lowest index
	public int cntceiling;// total upper balance code
	public int cntup;// increasing code count
	public int cntsame;// total non fluctuating code
	public int cntdown;// total falling code
	public int cntfloor;// total floor
	public int sess1volume;// first session transaction amount
	public int sess2volume;// second session trading
	public int sess3volume;// third session turnover
	public TFLOAT sess1last;// last number of the first session
	public int sess1value;// first session turnover
	public TFLOAT sess2last;// second session end number
	public int sess2value;// Second session transaction value
	public TFLOAT sess3last;// third session end number
	public int sess3value;// third session turnover
	public String date;// business day
	public String time;// Booking time
	public int errorFlag;

	public DSO380010_RECV() {
		super();
		initPacketHeader();
	}

	@Override
	public void decoding(byte[] mBuffer) {
		super.decoding(mBuffer);

		// Any exception is only logged. Fields read before the failure keep their values.
		try {
			// With cursor c after the header, the flag is read from c+2, and the cursor ends at
			// c+2.
			cursor = cursor + 1;
			errorFlag = mBuffer[(int) cursor + 1];
			cursor = cursor + 1;
			if (errorFlag != 0) {
				// The error body is read from c+2.
				setArrayByte(mBuffer, cursor);
				errorCode = getLenght();
				messError = getString();
			} else {
				// The snapshot starts at c+4.
				cursor = cursor + 2;
				setArrayByte(mBuffer, cursor);
				// Reads are sequential from setArrayByte's position, so this order must match the
				// wire layout. It is not the declaration order: each session's last comes before
				// its change, rate, volume and value.
				last = getTFloat();
				change = getFloat();
				rate = getFloat();
				volume = getUInt();
				priorvolume = getUInt();
				value = getUInt();
				open = getTFloat();
				high = getTFloat();
				low = getTFloat();
				cntceiling = getInt();
				cntup = getInt();
				cntsame = getInt();
				cntdown = getInt();
				cntfloor = getInt();
				sess1last = getTFloat();
				sess1change = getFloat();
				sess1rate = getFloat();
				sess1volume = getUInt();
				sess1value = getUInt();
				sess2last = getTFloat();
				sess2change = getFloat();
				sess2rate = getFloat();
				sess2volume = getUInt();
				sess2value = getUInt();
				sess3last = getTFloat();
				sess3change = getFloat();
				sess3rate = getFloat();
				sess3volume = getUInt();
				sess3value = getUInt();
				date = getString();
				time = getString();

				// The cursor is synced only on success; after an error it stays at c+2.
				cursor = getCursor();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
