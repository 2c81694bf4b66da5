package com.lorvidor.Protocol.DSO;

/**
 * One stock row of the DSO110010 market-board reply; DSO110010_RECV fills the fields.
 */
public class DSO110010_LIST {
	public String stkcd;
	public TINT ceiling, floor, avgprice, open, high, low, last, change, bid1, offer1, bid2, offer2, bid3, offer3, projectopen;
	public String refprice, rate, matchvol, volume, ptvolume, totvolume, bvol1, ovol1, bvol2, ovol2, bvol3, ovol3,
			accumbidvol, accumbidcnt, accumoffervol, accumoffercnt, controlcode, forbuyvol, forsellvol, totceilingqtty, curweight;
}
