/*
 * Holds one decoded row of per-security market data and builds updated copies from live AUTO11
 * updates. The 401005 decoder fills rows field by field. mergeFromAuto then makes new rows whose
 * code, last, change, rate, volumes, match time, open, high and low come from the update. The
 * reference and average prices, ceiling, floor, three bid/offer levels, projected open, control
 * code, nnmua, nnban, name and the two weight fields come from this row. The row the merge is
 * called on is never modified.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.AUTO.AUTO11;
import com.lorvidor.Protocol.Core.JPacket;

import java.util.ArrayList;

public class DSO401005_DATA_LIST extends JPacket {

    //[DATA_LIST]
    public String stkcd; //Mã cổ phiếu
    public TINT last;  //Giá ngay gần nhất
    public TINT change; //Mức thay đổi
    public String rate;
    public String volume; //Khối lượng giao dịch
    /**
     * The decoder fills this from the row's nowvol value, and mergeFromAuto fills it from
     * AUTO11.Matchvol.
     */
    public String Matchvol; //Khối lượng mỗi khớp lệnh riêng biệt
    /**
     * Defaults to the empty string. The 401005 decoder does not set it, so decoded rows keep it
     * until a merge copies AUTO11.Time in.
     */
    public String matchingTime = ""; //giờ khớp lệnh
    public String refprice; //giá tham chiếu
    public TINT avgprice; //giá bình quân
    public TINT ceiling;
    public TINT floor;
    public TINT open;
    public TINT high;
    public TINT low;
    public TINT bid1;
    public String bvol1;
    public TINT offer1;
    public String ovol1;
    public TINT bid2;
    public String bvol2;
    public TINT offer2;
    public String ovol2;
    public TINT bid3;
    public String bvol3;
    public TINT offer3;
    public String ovol3;
    public TINT projectopen;
    public String controlcode;
    public String nnmua;
    public String nnban;
    public String securityname;
    public String totceilingqtty;
    public String curweight;
    public String totoffervolume;
    public String totbidvolume;
    public String offerorders;
    public String bidorders;

    /**
     * The result is a new object, but its TINT fields are shared references with this row or the
     * update, so changing a TINT through one is seen through the other. totoffervolume,
     * totbidvolume, offerorders and bidorders are not copied and stay null in the result.
     */
    public DSO401005_DATA_LIST mergeFromAuto(AUTO11 auto){
        DSO401005_DATA_LIST returnItem = new DSO401005_DATA_LIST();

        returnItem.stkcd = auto.ShortCode;
        returnItem.last = auto.Last;
        returnItem.change = auto.Change;
        // Rate and Volume are turned into text with String.valueOf, and Matchvol through its
        // getValue result, matching the String fields that the decoder produces.
        returnItem.rate = String.valueOf(auto.Rate);
        returnItem.volume = String.valueOf(auto.Volume);
        returnItem.Matchvol = String.valueOf(auto.Matchvol.getValue());
        returnItem.matchingTime = auto.Time;
        returnItem.refprice = this.refprice;
        returnItem.avgprice = this.avgprice;
        returnItem.ceiling = this.ceiling;
        returnItem.floor = this.floor;
        returnItem.open = auto.Open;
        returnItem.high = auto.High;
        returnItem.low = auto.Low;
        returnItem.bid1 = this.bid1;
        returnItem.bvol1 = this.bvol1;
        returnItem.offer1 = this.offer1;
        returnItem.ovol1 = this.ovol1;
        returnItem.bid2 = this.bid2;
        returnItem.bvol2 = this.bvol2;
        returnItem.offer2 = this.offer2;
        returnItem.ovol2 = this.ovol2;
        returnItem.bid3 = this.bid3;
        returnItem.bvol3 = this.bvol3;
        returnItem.offer3 = this.offer3;
        returnItem.ovol3 = this.ovol3;
        returnItem.projectopen = this.projectopen;
        returnItem.controlcode = this.controlcode;
        returnItem.nnmua = this.nnmua;
        returnItem.nnban = this.nnban;
        returnItem.securityname = this.securityname;
        returnItem.totceilingqtty = this.totceilingqtty;
        returnItem.curweight = this.curweight;

        return returnItem;
    }

    /**
     * Applies the same mapping as the single-item overload to each update in order. Every result
     * takes its reference, depth and name fields from this one row, whatever the update's
     * ShortCode. For example, two updates for different codes both get this row's ceiling and
     * floor. An empty list gives an empty result, and a null list throws NullPointerException.
     */
    public ArrayList<DSO401005_DATA_LIST> mergeFromAuto(ArrayList<AUTO11> autos){
        ArrayList<DSO401005_DATA_LIST> returnItems = new ArrayList<>();

        for (AUTO11 auto: autos) {
            DSO401005_DATA_LIST returnItem = new DSO401005_DATA_LIST();

            returnItem.stkcd = auto.ShortCode;
            returnItem.last = auto.Last;
            returnItem.change = auto.Change;
            returnItem.rate = String.valueOf(auto.Rate);
            returnItem.volume = String.valueOf(auto.Volume);
            returnItem.Matchvol = String.valueOf(auto.Matchvol.getValue());
            returnItem.matchingTime = auto.Time;
            returnItem.refprice = this.refprice;
            returnItem.avgprice = this.avgprice;
            returnItem.ceiling = this.ceiling;
            returnItem.floor = this.floor;
            returnItem.open = auto.Open;
            returnItem.high = auto.High;
            returnItem.low = auto.Low;
            returnItem.bid1 = this.bid1;
            returnItem.bvol1 = this.bvol1;
            returnItem.offer1 = this.offer1;
            returnItem.ovol1 = this.ovol1;
            returnItem.bid2 = this.bid2;
            returnItem.bvol2 = this.bvol2;
            returnItem.offer2 = this.offer2;
            returnItem.ovol2 = this.ovol2;
            returnItem.bid3 = this.bid3;
            returnItem.bvol3 = this.bvol3;
            returnItem.offer3 = this.offer3;
            returnItem.ovol3 = this.ovol3;
            returnItem.projectopen = this.projectopen;
            returnItem.controlcode = this.controlcode;
            returnItem.nnmua = this.nnmua;
            returnItem.nnban = this.nnban;
            returnItem.securityname = this.securityname;
            returnItem.totceilingqtty = this.totceilingqtty;
            returnItem.curweight = this.curweight;

            // Results keep the input order, one per update.
            returnItems.add(returnItem);
        }

        return returnItems;
    }

    //[/DATA_LIST]
}
