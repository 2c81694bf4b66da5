/*
 * Shows one market index at the top (name, last value, change, rate) and a paged table of that
 * market's stocks below, and keeps both updated live. On resume, refresh clears the table and its
 * subscriptions and queues the index code for AUTO19. It then sends a DSO380010 request for
 * listIndex[index]. That reply fills the top bar, registers AUTO19 and only then sends the
 * DSO110010 request for the stock table. Each table reply appends rows and subscribes AUTO11 for
 * every row's stock code, and scrolling to the end asks for the next page. onPause drops both
 * subscriptions and stops auto-scroll, remembering whether it was running.
 */
package com.lorvidor.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.acb.mts.R;
import com.lorvidor.Adapter.MarketBoardAdapter;
import com.lorvidor.Adapter.PopupAdapter;
import com.lorvidor.Protocol.AUTO.AUTO11;
import com.lorvidor.Protocol.AUTO.AUTO19;
import com.lorvidor.Protocol.Core.JPacket;
import com.lorvidor.Protocol.DSO.DSO110010_LIST;
import com.lorvidor.Protocol.DSO.DSO110010_RECV;
import com.lorvidor.Protocol.DSO.DSO110010_SEND;
import com.lorvidor.Protocol.DSO.DSO380010_RECV;
import com.lorvidor.Protocol.DSO.DSO380010_SEND;
import com.lorvidor.Util.AutofitTextView;
import com.lorvidor.Util.Constant;
import com.lorvidor.Util.Utils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class MarketBoardActivity extends LorviDorActivity implements View.OnClickListener{
    // HOSE = 0, HNX = 1, UPCOM = 2;		
    private int index = -1; // 0=HOSE, 1=HNX, 2=UPCOM
    /**
     * Picks the highlighted market button and the market type sent with the table request: 0, 1, 2
     * and 3 map to types 1, 2, 4 and 6, and any other value falls back to 1.
     */
    private int marketTypeIndexSelected;
    private ArrayList<DSO110010_LIST> dataList = new ArrayList<DSO110010_LIST>();
    private Context mContext;
  
    /**
     * A market button switches boards only while both flags are true.
     */
    private static Boolean isTopLoadFinish = true;
    private static Boolean isBotomLoadFinish = true;
    
    private MarketBoardAdapter adapter;
    private Timer timer;
    private TimerTask timerTask;
    // auto-scroll was on when the screen paused; it starts again once the board's rows are back
    private boolean autoScrollOnResume = false;
    
    /**
     * Paging state: next becomes 1 when a table reply reports more rows, and status holds that
     * reply's status string so it can be sent back with the request for the next page.
     */
    private int next = 0;
    private String status = "";
    
    private String[] listIndex;
    private String[] listIndexName;
    
    private Button btnHOSE;
    private Button btnHNX;
    private Button btnUPCOM;
    private Button btnAutoScroll;
   
    private ListView lvBottomTable;
    private AutofitTextView tvChange;
    private AutofitTextView tvChangeRate;
    private AutofitTextView tvLast;
    private AutofitTextView tvName;
    private LinearLayout lnChangrRate;
   

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.market_board);
        
        // Lấy về context dùng cho adapter về sau
        mContext = MarketBoardActivity.this;
        
        //Init UI element
        initView();
        
        //Listener button , item
        listener();
    }

    @Override
    protected void recivePacket(JPacket packet) {
        super.recivePacket(packet);
        
        // Packets are matched by exact class, so only these four types are handled here; any other
        // packet is left to the base class.
        if (packet.getClass().equals(DSO380010_RECV.class))
        {
            final DSO380010_RECV received380010 = (DSO380010_RECV) packet;
            
            // The trend of the change picks the colour used for both the last value and the
            // change/rate background.
            Double lastChange = (double)received380010.change;
            int changeTrend = Utils.getPriceTrend(lastChange);          
            
            // Set name
            tvName.setText(listIndexName[index]);
            
            // Set Last
            tvLast.setText(Utils.formatPrice(received380010.last.getValue()));
            tvLast.setTextColor(mContext.getResources().getColor(Utils.getStockColor(changeTrend)));
            
            //Set Change
            tvChange.setText(Utils.formatPrice(lastChange));
            
            //Set ChangeRate
            tvChangeRate.setText(Utils.formatPriceRate((double)received380010.rate));
            
            //Set BackGround
            lnChangrRate.setBackgroundColor(mContext.getResources().getColor(Utils.getStockColor(changeTrend)));
            
            //Refresh top bar
            registerAuto19();
            
            //Load bottom board
            loadBottomBoardInfo();
            
        } else if (packet.getClass().equals(DSO110010_RECV.class)){
            DSO110010_RECV received110010 = (DSO110010_RECV) packet;
            
            if (received110010.datalist != null)
            {
                if(this.dataList == null)
                {
                    this.dataList = new ArrayList<DSO110010_LIST>();
                }

                // The adapter receives this.dataList itself, and later setData calls pass the same
                // list, so rows added below reach it.
                if (this.adapter == null)
                {
                    this.adapter = new MarketBoardAdapter(mContext, this.dataList);
                    this.lvBottomTable.setAdapter(this.adapter);
                }else {
                    this.adapter.setData(dataList);
                    this.adapter.resetStatusItemClick();
                    this.adapter.notifyDataSetChanged();
                }
            }
             
            // đăng ký lại
            if (received110010.datalist != null)
            {
                // Subscriptions are dropped before re-registering, because registerAutoBoard below
                // walks the whole list, including rows from earlier pages.
                removeAllAutoBoard(); 
                if((adapter != null && dataList != null)
                        &&
                        (adapter != null && dataList != null))
                {     
                    // Each incoming row is appended after the existing ones. For example, a second
                    // page of 20 rows after a first page of 20 gives 40 rows, and the adapter is
                    // notified after each append.
                    for (DSO110010_LIST item : received110010.datalist) {
                        dataList.add(item);
                        adapter.setData(dataList);
                        adapter.resetStatusItemClick();
                        adapter.notifyDataSetChanged();
                    }                       
                }
                else 
                {            
                    // Reached only when the adapter or list is null. The first row is moved into
                    // the list before the adapter is built, and the rest are appended as above.
                    this.dataList.add(received110010.datalist.get(0));
                    received110010.datalist.remove(0);
                    
                    this.adapter = new MarketBoardAdapter(mContext, this.dataList);
                    lvBottomTable.setAdapter(adapter);          
                    for (DSO110010_LIST item : received110010.datalist) {
                        dataList.add(item);
                        adapter.setData(dataList);
                        adapter.resetStatusItemClick();
                        adapter.notifyDataSetChanged();
                    }             
                }
              //Đăng ký set cho tất cả những item trong bảng bottom
                registerAutoBoard();
                // Set by onPause when auto-scroll was running. refresh has already put the button
                // back to the auto text, so autoScroll starts the timer again now that rows exist.
                if(autoScrollOnResume)
                {
                    autoScroll();
                }
            } 
            
            // A nonzero next means the server has more rows. The scroll listener then requests
            // them when the end of the list comes into view.
            if(received110010.next != 0)
            {
                status = received110010.status;
                next = 1;
            }           
       

        } else if(packet.getClass().equals(AUTO11.class))
        {
            AUTO11 auto = (AUTO11) packet;
            // Live stock updates arriving before any rows or adapter exist are dropped.
            if(auto == null || dataList == null || dataList.size() <=0 || adapter == null)
            {
                return;
            }
            int index = -1;
            int lenght = dataList.size();
            DSO110010_LIST item = null;
            for (int i = 0; i < lenght; i++) {
                // The code from the packet is trimmed before the comparison, and only the first
                // row with a matching code is updated.
                if(dataList.get(i).stkcd.equals(auto.ShortCode.trim()))
                {
                    index = i;
                    item = dataList.get(i);
                    break;
                }
                
            }
            if(index >= 0 && item != null)
            {
                // Only price, change, rate and volume are overwritten; rate and volume are kept as
                // strings.
                item.last = auto.Last;
                item.change = auto.Change;
                item.rate = Float.toString(auto.Rate);
                item.volume = Integer.toString(auto.Volume);
                dataList.set(index, item);
                adapter.setData(dataList, item.stkcd);
                adapter.notifyDataSetChanged();
            }
        }
        else if(packet.getClass().equals(AUTO19.class))
        {
            // Live index update. It refreshes last, change and rate with the same formatting as
            // the first reply, but leaves the name alone. Indices shown before stay subscribed, so
            // only the board's own index is taken.
            AUTO19 auto = (AUTO19) packet;
            // Copies the live fields into a reply object so the same expressions as the first
            // reply can format them.
            DSO380010_RECV received380010 = new DSO380010_RECV();
            received380010.change = auto.Change;
            received380010.last = auto.Last;
            received380010.rate = auto.Rate;
            if(listIndex[index].equals(auto.IndexCode)){
                Double lastChange = (double)received380010.change;
                int changeTrend = Utils.getPriceTrend(lastChange);      

                // Set Last
                tvLast.setText(Utils.formatPrice(received380010.last.getValue()));
                tvLast.setTextColor(mContext.getResources().getColor(Utils.getStockColor(changeTrend)));
                
                //Set Change
                tvChange.setText(Utils.formatPrice(lastChange));
                
                //Set ChangeRate
                tvChangeRate.setText(Utils.formatPriceRate((double)received380010.rate));

                //Set BackGround
                lnChangrRate.setBackgroundColor(mContext.getResources().getColor(Utils.getStockColor(changeTrend)));
            }
            
        }
    }

    private void initView()
    {
        // The board starts on the first market (HOSE) until a button is pressed.
        marketTypeIndexSelected = 0;
        
        // Lấy về các chỉ số //setting in xml resource file
        listIndex = getResources().getStringArray(R.array.market_code_index);
        // Both arrays come from resources; positions past the three markets are the extra indices
        // offered by the name popup.
        listIndexName = getResources().getStringArray(R.array.market_title_index);

        // Each view is looked up only when its field is still null.
        if(btnHOSE == null)
        {
            btnHOSE = (Button)findViewById(R.id.btn_hose_market_board);
        }

        if(btnHNX == null)
        {
            btnHNX = (Button)findViewById(R.id.btn_hnx_market_board);
        }

        if(btnUPCOM == null)
        {
            btnUPCOM = (Button)findViewById(R.id.btn_upcom_market_board);
        }

        if(btnAutoScroll == null)
        {
            btnAutoScroll = (Button)findViewById(R.id.btn_auto_market_board);
        }  

        if(lnChangrRate == null)
        {
            lnChangrRate = (LinearLayout)findViewById(R.id.market_board_linear_change);
        }  

        if(tvName == null)
        {
            tvName = (AutofitTextView)findViewById(R.id.market_board_tv_name);
        } 

        if(tvLast == null)
        {
            tvLast = (AutofitTextView)findViewById(R.id.market_board_tv_last);
        }  

        if(tvChange == null)
        {
            tvChange = (AutofitTextView)findViewById(R.id.tv_change_market_board);
        }  

        if(tvChangeRate == null)
        {
            tvChangeRate = (AutofitTextView)findViewById(R.id.tv_change_rate_market_board);
        }  

        if(lvBottomTable == null)
        {
            lvBottomTable = (ListView)findViewById(R.id.lst_stock_market_board);
        }  
    }
    
    private void listener(){
        //Link button to view 
        btnHOSE.setOnClickListener(this);
        btnHNX.setOnClickListener(this);
        btnUPCOM.setOnClickListener(this);
        btnAutoScroll.setOnClickListener(this);
        tvName.setOnClickListener(this);
        
        lvBottomTable.setOnScrollListener(new AbsListView.OnScrollListener() {
            
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {                
            }
            
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {

                 // Worked case: firstVisibleItem 15, visibleItemCount 5 and totalItemCount 20 give
                 // lastItem 20, which equals the total, so the next page is requested.
                 final int lastItem = firstVisibleItem + visibleItemCount;
                 // load the next page once the end of the list is visible
                 if(next == 1 && totalItemCount > 0){
                     if(lastItem == totalItemCount){
                         // loadBottomBoardInfo resets next to 0 before sending. Further scroll
                         // callbacks therefore do nothing until the reply sets next again.
                         loadBottomBoardInfo();
                     }
                 }
            }
        });
    }    

    private void loadTopViewInfo() {   
        DSO380010_SEND request = new DSO380010_SEND();
        String codename = listIndex[index];
        // The request takes the code together with its length.
        request.setICode(codename, codename.length());  
        
        // The code is queued for AUTO19 here, but registerAuto19 runs only when the DSO380010
        // reply arrives.
        addAutoItem19(codename);       
        sendMessage(request);
    }   
    
    private synchronized void loadBottomBoardInfo(){
        DSO110010_SEND request = new DSO110010_SEND();
        
        switch (marketTypeIndexSelected) {
        case 0://HSX
            request.setMarketType(1);     
            break;
        case 1://HNX
            request.setMarketType(2);  
            break;
        case 2://UPCOM
            request.setMarketType(4);  
            break;
        case 3:
            request.setMarketType(6);  
            break;
        default:
            request.setMarketType(1);         
            break;
        }
        
        request.setLngtp(Constant.Language);
        // The selected index code goes into the HTSID field, so the rows follow the index as well
        // as the market type.
        request.setHTSID(listIndex[index]);
        
        // With a pending page, the stored status and function id 1 ask for the continuation;
        // otherwise this is a first-page request with the request's own defaults.
        if(next == 1){
            next = 0;
            request.setStatus(status);
            request.setFunctionId(1);
        }       
        sendMessage(request);
    }   

    private void removeAllAutoBoard(){
        removeAuto11();
    }
    
    private void registerAutoBoard(){
        // Every row's code is queued first, then a single registerAuto11 call subscribes them all.
        if(dataList != null)
        {
            for (DSO110010_LIST dataItem : dataList) {
                addAutoItem11(dataItem.stkcd);
            }
            registerAuto11();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_hose_market_board:
            if(isBotomLoadFinish && isTopLoadFinish)
            {
                // Each market button sets the market type and the index position to the same
                // value, so a button press always shows that market's own index.
                marketTypeIndexSelected = 0;
                index = 0;
                refresh();
            }
            break;
        case R.id.btn_hnx_market_board:            
            if(isBotomLoadFinish && isTopLoadFinish)
            {
                marketTypeIndexSelected = 1;
                index = 1;
                refresh();
            }
            break;
        case R.id.btn_upcom_market_board:
            if(isBotomLoadFinish && isTopLoadFinish)
            {
                marketTypeIndexSelected = 2;
                index = 2;
                refresh();
            }
            break;
        case R.id.btn_auto_market_board:
            autoScroll();
            break;
        case R.id.market_board_tv_name:
            // The index popup is offered only on the HNX board.
            if(marketTypeIndexSelected == 1)
            {
                try {

                    ArrayList<String> mlistIndex = new ArrayList<String>();
                    // Lists the names from position 3 to the end of listIndex, so popup position 0
                    // is index 3.
                    for (int k = 3; k < listIndex.length; k++) {
                        String iName = listIndexName[k];
                        mlistIndex.add(iName);
                    }
                    
                    // The dialog is built on the parent activity's context, not on this one.
                    final Dialog dialog = new Dialog(getParent());

                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.popup);
                
                    ListView lv = (ListView) dialog.findViewById(R.id.dialoglist);
                    PopupAdapter adapter = new PopupAdapter(getApplicationContext(), mlistIndex);
                    lv.setAdapter(adapter);
                
                    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
                            // Worked case: tapping the first popup entry (pos 0) gives index 3.
                            // marketTypeIndexSelected stays 1, so the table keeps the HNX market
                            // type but uses the new index code.
                            index = pos + 3;
                            refresh();
                            dialog.dismiss();                       
                        }
                    });
                
                    dialog.show();
                
                }catch(Exception e) {
                }
            }
            break;
        default:
            break;
        }
    }

    private void autoScroll(){
        // A manual or resumed start consumes the remembered state.
        autoScrollOnResume = false;
        // If the list already shows its last row, it jumps back to the top so the scroll can run
        // again.
        if(lvBottomTable.getLastVisiblePosition() == adapter.getCount() - 1 )
        {
            lvBottomTable.setSelection(0);
        }
        
        String str = btnAutoScroll.getText().toString();
        
        // The button text is the on/off state: the auto text means stopped, and the hold text
        // means running.
        if(str.equals(getString(R.string.auto)))
        {
          
        	btnAutoScroll.setText(R.string.hold);
        	timer = new Timer();
    		timerTask = new TimerTask() {		
    			@Override
    			public void run() {
    				// TimerTask runs on the timer's own thread, so each step is posted to the
    				// list's UI thread before it touches the view.
    				lvBottomTable.post(new Runnable() {
    					@Override
    					public void run() {
    						if(lvBottomTable.getLastVisiblePosition() < adapter.getCount()-1)
    						{
    							// Moves one row past the last visible row each tick.
    							lvBottomTable.smoothScrollToPosition(lvBottomTable.getLastVisiblePosition() + 1);
    						}else{
    							// At the last row the timer stops itself, but the button keeps the
    							// hold text; the next press then just sets the button back to
    							// auto.
    							timer.cancel();
    						}
    					}
    				}); 
    			}
    		};    	       
    		// The first step comes after 100 ms, then one step each 1000 ms.
    		timer.scheduleAtFixedRate(timerTask, 100, 1000);
        }
        else
        {
            btnAutoScroll.setText(R.string.auto);
            timer.cancel();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
        
        // Both live subscriptions are removed and their queued codes cleared, so onResume rebuilds
        // them from scratch through refresh.
        removeAuto19();
        clearAutoItem19();
        
        removeAuto11();
        clearAutoItem11();
        
        if(timer != null)
        {
            // This runs only once a timer has been created, and it records whether auto-scroll was
            // running (the button shows hold) so the table reply after resume can restart it.
            autoScrollOnResume = btnAutoScroll.getText().toString().equals(getString(R.string.hold));
            timer.cancel();
        }
    }
    
    private void resetStatusItemClick(){
        if(this.adapter != null)
        {
            this.adapter.resetStatusItemClick();
            this.adapter.notifyDataSetChanged();
        }
    }
       
    private void refresh(){
        resetStatusItemClick();
               
        // Highlights the selected market's button; an unknown selection shows the first market and
        // forces index 0.
        switch (marketTypeIndexSelected) {
        case 0:
            this.btnHOSE.setBackgroundColor(getResources().getColor(R.color.btn_press));
            this.btnHNX.setBackgroundColor(getResources().getColor(R.color.btn_ready));
            this.btnUPCOM.setBackgroundColor(getResources().getColor(R.color.btn_ready));
            break;
            
        case 1:
            this.btnHOSE.setBackgroundColor(getResources().getColor(R.color.btn_ready));
            this.btnHNX.setBackgroundColor(getResources().getColor(R.color.btn_press));
            this.btnUPCOM.setBackgroundColor(getResources().getColor(R.color.btn_ready));
            break;

        case 2:
            this.btnHOSE.setBackgroundColor(getResources().getColor(R.color.btn_ready));
            this.btnHNX.setBackgroundColor(getResources().getColor(R.color.btn_ready));
            this.btnUPCOM.setBackgroundColor(getResources().getColor(R.color.btn_press));
            break;
        default:
            this.btnHOSE.setBackgroundColor(getResources().getColor(R.color.btn_press));
            this.btnHNX.setBackgroundColor(getResources().getColor(R.color.btn_ready));
            this.btnUPCOM.setBackgroundColor(getResources().getColor(R.color.btn_ready));
            index = 0;
            break;
        }
                
        if(index == -1)
        {
            index = 0;
        }
        // Empties the table on screen first, then clears the shared row list and its AUTO11
        // subscriptions, so rows from the previous board cannot receive updates.
        if (this.adapter == null)
        {
            this.adapter = new MarketBoardAdapter(mContext, null);
            this.lvBottomTable.setAdapter(this.adapter);
        }else {
            this.adapter.setData(null);
            this.adapter.resetStatusItemClick();
            this.adapter.notifyDataSetChanged();
        }
        if(dataList != null)
        {
            removeAllAutoBoard(); 
            this.dataList.clear();
        }
        
        // Auto-scroll always stops on a board change, and paging starts over from the first page.
        if(timer != null)
        {
            timer.cancel();
        }
        btnAutoScroll.setText(R.string.auto);
        status = "";
        next = 0;
        // Starts the chain: top request, top reply, then table request.
        loadTopViewInfo();
    }
}
