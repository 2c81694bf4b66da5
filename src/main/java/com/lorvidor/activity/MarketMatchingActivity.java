/*
 * Builds a live list of matched trades for every issue code found in JStatus.shared().issues. On
 * resume, refesh gathers those codes and registers AUTO11 for each. Every AUTO11 packet then
 * becomes a row placed by its time, newest first, and onPause removes the subscriptions. The row
 * list is created once in initView and is not cleared on resume, so rows gathered before a pause
 * stay.
 */
package com.lorvidor.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import com.acb.mts.R;
import com.lorvidor.Adapter.MarketMatchingAdapter;
import com.lorvidor.Protocol.AUTO.AUTO11;
import com.lorvidor.Protocol.Core.JPacket;
import com.lorvidor.Protocol.Core.JStatus;
import com.lorvidor.Protocol.DSO.DSO401005_DATA_LIST;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class MarketMatchingActivity extends LorviDorActivity {
    private MarketMatchingAdapter adapter;
    private ArrayList<DSO401005_DATA_LIST> dataList;
    private Context mContext;
    private ListView lvMatchingList;
    
    private String pattern = "HH:mm:ss";
    /**
     * Times are parsed as time of day only, so rows are ordered within one day.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
    private ArrayList<String> rootDataList;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);        
        setContentView(R.layout.market_matching);  
        mContext = MarketMatchingActivity.this;
        initView();
    }

    private void initView(){
        dataList = new ArrayList<DSO401005_DATA_LIST>();
        
        if(lvMatchingList == null)
        {
            lvMatchingList = (ListView) findViewById(R.id.lst_stock_market_matching);
        }
    }
    
    /**
     * Rebuilds the code list from the "CODE" value of each shared issue map, reusing the same list
     * object; with no issues it stays empty and nothing gets subscribed.
     */
    private void getDataList(){
        
        if(rootDataList == null)
        {
            rootDataList = new ArrayList<String>();
        }else
        {
            rootDataList.clear();
        }
        
        if(JStatus.shared().issues != null){  
            for (HashMap<String, Object> matchingitem : JStatus.shared().issues) {
                rootDataList.add((String) matchingitem.get("CODE")); 
            }    
         }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        refesh();
    }

    @Override
    protected void onPause() {
        super.onPause();
        removeAuto11();
        clearAutoItem11();
    }

    public void refesh(){
        getDataList();
        for (String rootDataListStr : rootDataList) {
            addAutoItem11(rootDataListStr);
        }
        
        registerAuto11();
    }
    
    @Override
    protected void recivePacket(JPacket packet) {
        super.recivePacket(packet);
        
        if(packet.getClass().equals(AUTO11.class))
        {
            AUTO11 auto = (AUTO11) packet;
            try {
               
                int i = 0;
                Date dateAutoItem = dateFormat.parse(auto.Time);
                // insert before the first item that is not newer than the incoming one
                for (DSO401005_DATA_LIST item : dataList) {
                    Date dateDataItem = dateFormat.parse(item.matchingTime);
                    // Date.compareTo gives -1 only when the incoming time is older. Worked case:
                    // for rows 10:00:05 and 10:00:02 and an incoming 10:00:03, the first row is
                    // skipped and the new row is inserted at position 1. An equal time goes in
                    // front of the existing row.
                    if(dateAutoItem.compareTo(dateDataItem)!=-1)
                    {
                        DSO401005_DATA_LIST data = new DSO401005_DATA_LIST();
                        data = data.mergeFromAuto(auto);
                        dataList.add(i, data);
                        break;
                    }
                    i++;                   
                }
                // i reaches the list size only when nothing was inserted, which includes an empty
                // list, so the row is appended at the end.
                if(i == dataList.size())
                {
                    DSO401005_DATA_LIST data = new DSO401005_DATA_LIST();
                    data = data.mergeFromAuto(auto);
                    dataList.add(data);
                }
            } catch (Exception e) {
                // An unparsable time skips the row, but the adapter below is still updated.
                e.printStackTrace();              
            }
            
            // The adapter is created on the first packet with the live list; after that it is only
            // notified, and only while the list has rows.
            if(adapter == null)
            {
                adapter = new MarketMatchingAdapter(mContext, dataList);
                lvMatchingList.setAdapter(adapter);
            }
            else 
            { 
                if(dataList != null && dataList.size() > 0)
                {
                    adapter.setData(dataList);
                    adapter.notifyDataSetChanged();
                }
            }              
        }
    } 
}
