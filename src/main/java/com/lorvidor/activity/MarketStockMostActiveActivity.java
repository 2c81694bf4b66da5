/*
 * Shows a paged list of most-active stocks. The list is fetched with DSO310020 requests and
 * filtered by market, day and sort choices picked from popup dialogs. onCreate wires the views,
 * sets the defaults and sends the first request. Each reply is decoded on the UI thread, appended
 * to one shared row list and rebound through the adapter. Scrolling to the end sends another
 * request that carries the last reply's status, while changing a filter bumps a request id so
 * older in-flight replies are dropped, then clears the rows and starts over.
 */
package com.lorvidor.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.acb.mts.R;
import com.lorvidor.Adapter.PopupAdapter;
import com.lorvidor.Adapter.StockMostActiveAdapter;
import com.lorvidor.Protocol.DSO.DSO310020_LIST;
import com.lorvidor.Protocol.DSO.DSO310020_RECV;
import com.lorvidor.Protocol.DSO.DSO310020_SEND;
import com.lorvidor.Protocol.Socket.MessageListener;
import com.lorvidor.Util.LogUtils;
import com.lorvidor.Util.Utils;

import java.util.ArrayList;

public class MarketStockMostActiveActivity extends LorviDorActivity implements View.OnClickListener, AbsListView.OnScrollListener {
    /**
     * Log lines from this screen are tagged with MarketStockTopMoverActivity's simple name, not
     * this class's.
     */
    private static final String TAG = MarketStockTopMoverActivity.class.getSimpleName();
    private ListView mLvDso310020;
    private Button mBtnTrading, mBtnDay, mBtnMarketType;
    private Button mBtnBack;
    private TextView mTvTitle;
    private TextView mTvVolume, mTvChange, mTvAdRate, mTvAdRange, mTvChangeRate;

    private TabGroupActivity mTabGroupActivity;
    private StockMostActiveAdapter mAdapter;
    /**
     * These codes tell the shared popup handler in showDialogText which button opened it and so
     * which field a picked position updates.
     */
    private static final int MARKET_TYPE = 1;
    private static final int DAY_TYPE = 0;
    private static final int SORT_TYPE = 2;
    // packet send
    private String mMarketType;
    /**
     * The three filter fields hold popup positions as strings, and they are sent as they are in
     * each request.
     */
    private String mDayType;
    private String mSortType;

    /**
     * Number of rows asked for per request; initView sets it to 10.
     */
    private int mIReadCount = 0;
    /**
     * Continuation value from the last accepted reply. When it is empty or null, the next request
     * is a first page and mSeq is reset to 0.
     */
    private String mStatus;
    /**
     * Offset handed to the adapter with the rows. refreshData raises it by the number of rows it
     * discards.
     */
    private int mSeq = 0;
    /**
     * Row count the latest decoded reply declares. Rows are kept only when the decoded list holds
     * at least this many.
     */
    private int mSizeOfListDso = 0;
   

    private ArrayList<DSO310020_LIST> mDso310020_LISTs;
    /**
     * Keeps onScroll from sending a second page request while one is still pending.
     */
    private boolean mIsLoadMore = false;
    /**
     * Generation counter. Each request captures its value, and a reply is ignored if the counter
     * has moved on since it was sent.
     */
    private int mRequestId = 0;
    /**
     * Last accepted reply; isLoadMoreData reads its next field to decide whether more pages exist.
     */
    private DSO310020_RECV mDso310020_RECV;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.stock_most_active);
        initView();
        loadDataFromServer();

    }

    /**
     * init data and view
     */
    public void initView() {
        // Every row collects in this one list. Replies append to it, refreshData clears it, and it
        // is passed to the adapter when the adapter is first created.
        mDso310020_LISTs = new ArrayList<DSO310020_LIST>();
        if (mLvDso310020 == null) {
            mLvDso310020 = (ListView) findViewById(R.id.stock_most_active_list);
        }
        mLvDso310020.setOnScrollListener(this);

        if (mBtnTrading == null) {
            mBtnTrading = (Button) findViewById(R.id.stock_most_active_btn_trading);
        }
        if (mBtnDay == null) {
            mBtnDay = (Button) findViewById(R.id.stock_most_active_btn_day);
        }
        if (mBtnMarketType == null) {
            mBtnMarketType = (Button) findViewById(R.id.stock_most_active_btn_market_type);
        }
        if (mBtnBack == null) {
            mBtnBack = (Button) findViewById(R.id.title_bar_btn_back);
        }

        if (mTvTitle == null) {
            mTvTitle = (TextView) findViewById(R.id.title_bar_tv_title_name);
        }
        mTvTitle.setText(getString(R.string.daily_trading_volume_rank));

        mTvVolume = (TextView) findViewById(R.id.stock_items_tv_volume);
        mTvChange = (TextView) findViewById(R.id.stock_items_tv_change);
        mTvAdRate = (TextView) findViewById(R.id.stock_items_tv_advance_rate);
        mTvAdRange = (TextView) findViewById(R.id.stock_items_tv_advance_range);
        mTvChangeRate = (TextView) findViewById(R.id.stock_items_tv_change_rate);

        mTvVolume.setText(getApplicationContext().getString(R.string.___));
        mTvChange.setText(getApplicationContext().getString(R.string.change_volume));
        mTvAdRate.setText(getApplicationContext().getString(R.string.amount));
        mTvAdRange.setText(getApplicationContext().getString(R.string.turnover_ratio_short));
        mTvChangeRate.setText(getApplicationContext().getString(R.string.allocation_rate));

        // set click
        mBtnTrading.setOnClickListener(this);
        mBtnDay.setOnClickListener(this);
        mBtnMarketType.setOnClickListener(this);
        mBtnBack.setOnClickListener(this);

        // send packet init
        // default: all Market
        mMarketType = "3";
        // "3" is the position of All in the market popup (HOSE 0, HNX 1, UPCOM 2, All 3), so the
        // dialog's position comparison treats All as the current choice.
        mBtnMarketType.setText(getApplicationContext().getString(R.string.all));
        // default: mDayType
        mDayType = "0";
        mBtnDay.setText(getApplicationContext().getString(R.string.today));
        // default: mSortType
        mSortType = "0";
        mBtnTrading.setText(getApplicationContext().getString(R.string.trading_volume));
        // default mIReadCount
        mIReadCount = 10;

        // Popups are built on this parent activity; if it is null, showDialogText returns without
        // showing anything.
        mTabGroupActivity = (TabGroupActivity) getParent();

    

    }

    /**
     * load data from server for List MostActive.
     */
    private void loadDataFromServer() {
        sendPacketDSO310020_SEND();
    }

    private void sendPacketDSO310020_SEND() {
        DSO310020_SEND request = new DSO310020_SEND();
        // The id is captured at send time so the callback can tell whether a filter change has
        // superseded this request.
        final int requestId = mRequestId;
        request.setMarketType(mMarketType);
        request.setdayType(mDayType);
        request.setSortType(mSortType);
        request.setIReadCount(String.valueOf(mIReadCount));
        // With a stored status the request is a continuation page marked with function id 1;
        // without one it is a first page and the row offset restarts at 0.
        if (!TextUtils.isEmpty(mStatus)) {
            request.setStatus(mStatus);
            request.setFunctionId(1);

        }else {
            mSeq = 0;
        }
        byte[] byteArrayHeader = null;
        // If the build throws, the error is logged and nothing is sent. mIsLoadMore is cleared so
        // a later scroll can try again.
        try {
            LogUtils.logError(TAG, "begin build DSO310020 SEND: ");
            byteArrayHeader = request.build();
            LogUtils.logInfo(TAG, "Size of: DSO 310020 SEND: \n" + byteArrayHeader.length);
            LogUtils.logInfo(TAG, "\n" + Utils.bytesToHex(byteArrayHeader));
        } catch (Exception e) {
            LogUtils.logError(TAG, "error build byte array: " + e.getMessage());
            mIsLoadMore = false;

        }
        if (byteArrayHeader != null) {
            sendMessage(byteArrayHeader, new MessageListener() {

                public void onMessage(final boolean isConnected, String strMessage, final byte[] byteArrMessage) {
                    // Field and view updates run in a Runnable posted with runOnUiThread, so they
                    // share the main thread with onScroll and onClick.
                    runOnUiThread(new Runnable() {

                        public void run() {
                            // Example: a request goes out with id 0, then the user picks a new
                            // filter and the id becomes 1. When the id-0 reply arrives it stops
                            // here.
                            if (requestId != mRequestId) {
                                return;
                            }
                            if (isConnected) {

                                // Replies of 21 bytes or fewer are not decoded; the rows already
                                // held are still rebound below.
                                if (byteArrMessage.length > 21) {
                                    LogUtils.logError(TAG, "byte DSO310020 REC: " + byteArrMessage.length);
                                    DSO310020_RECV recv = new DSO310020_RECV();
                                    recv.decoding(byteArrMessage);
                                    ArrayList<DSO310020_LIST> dso310020_LISTs = recv.getListDSO310020();
                                    mSizeOfListDso = recv.getSizeListDSO();
                                    // If the decoded list is shorter than its declared size, the
                                    // rows, status and last reply stay as they were, though
                                    // mSizeOfListDso has already been updated.
                                    if (dso310020_LISTs != null && dso310020_LISTs.size() >= mSizeOfListDso) {
                                        mDso310020_LISTs.addAll(dso310020_LISTs);
                                        mDso310020_RECV = recv;
                                        // Storing the status makes the next bottom-of-list scroll
                                        // send a continuation request.
                                        mStatus = recv.getStatus();
                                        if (mIsLoadMore) {
                                            mIsLoadMore = false;
                                        }
                                    }
                                }
                            } else {
                                LogUtils.logInfo(TAG, "\n" + "error");
                            }
                            // This runs on every current reply, including a lost connection. It only
                            // rebinds whatever rows are already held.
                            mIsLoadMore = false;
                            setListDataDSO310020();
                        }
                    });
                }
            });
        }
    }

    /**
     * On the first call this creates the adapter with the rows and mSeq. Later calls reset the
     * adapter's item-click state, push the current mSeq and notify it. Nothing happens while the
     * total rows are fewer than the latest declared size.
     */
    private void setListDataDSO310020() {
        if (mDso310020_LISTs != null && mDso310020_LISTs.size() >= mSizeOfListDso) {
            if (mAdapter == null) {
                mAdapter = new StockMostActiveAdapter(getApplicationContext(), mDso310020_LISTs, mSeq);
                mLvDso310020.setAdapter(mAdapter);
            } else {
                mAdapter.resetStatusItemClick();
                mAdapter.setSeq(mSeq);
            	mAdapter.notifyDataSetChanged();
            }
        }

    }

    /*
     * on click
     */
    public void onClick(View v) {
        // The sort, day and market buttons each open a popup whose list positions become that
        // filter's value; the back button closes the screen.
        switch (v.getId()) {
        case R.id.stock_most_active_btn_trading: {
            ArrayList<String> arrayList = new ArrayList<String>();
            arrayList.add(getApplicationContext().getString(R.string.trading_volume));
            arrayList.add(getApplicationContext().getString(R.string.trading_amount));
            arrayList.add(getApplicationContext().getString(R.string.turnover_ratio));
            showDialogText(arrayList, SORT_TYPE);
            break;
        }
        case R.id.stock_most_active_btn_day:{
            ArrayList<String> arrayList = new ArrayList<String>();
            arrayList.add(getApplicationContext().getString(R.string.today));
            arrayList.add(getApplicationContext().getString(R.string.prior_day));
            showDialogText(arrayList, DAY_TYPE);
            break;
        }
        	
        case R.id.stock_most_active_btn_market_type:{
            ArrayList<String> arrayList = new ArrayList<String>();
            arrayList.add(getApplicationContext().getString(R.string.HOSE));
            arrayList.add(getApplicationContext().getString(R.string.HNX));
            arrayList.add(getApplicationContext().getString(R.string.UPCOM));
            arrayList.add(getApplicationContext().getString(R.string.all));
            showDialogText(arrayList, MARKET_TYPE);
        	break;
        }
            
         case R.id.title_bar_btn_back:{
        	 finish();
        	 break;
         }
            
        default:
            break;
        }
    }

    /**
     * show popup
     * 
     * @param arrayList
     * @param type
     */
    private void showDialogText(final ArrayList<String> arrayList, final int type) {
        // An empty choice list or a missing parent activity means no popup is shown.
        if (arrayList == null || arrayList.size() == 0 || mTabGroupActivity == null) {
            return;
        }
        final Dialog dialog = new Dialog(mTabGroupActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup);
        ListView lv = (ListView) dialog.findViewById(R.id.dialoglist);
        final PopupAdapter adapter = new PopupAdapter(getApplicationContext(), arrayList);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
                LogUtils.logDebug(TAG, "item: " + pos);
                 // Picking the current choice only closes the dialog. Example: Today is day "0",
                 // so tapping Today at position 0 sends no request.
                 if(type == DAY_TYPE) {
                	if(Integer.parseInt(mDayType) == pos) {
                    dialog.dismiss();
                    return;
                	}
                    mDayType = String.valueOf(pos);
                    mBtnDay.setText(arrayList.get(pos));
                }
                 else if(type == SORT_TYPE) {
                	if(Integer.parseInt(mSortType) == pos) {
                    dialog.dismiss();
                    return;
                	}
                	mSortType = String.valueOf(pos);
                	mBtnTrading.setText(arrayList.get(pos));
                }
                
                else if(type == MARKET_TYPE ) {
                	if(Integer.parseInt(mMarketType) == pos) {
                    	dialog.dismiss();
                     return;
                	}
                	mMarketType = String.valueOf(pos);
                	mBtnMarketType.setText(arrayList.get(pos));
                }
                // Runs only after a new choice has been stored and its button label updated.
                refreshData();
                dialog.dismiss();

            }
        });
        dialog.show();

    }
    
    /**
	 * refresh data.
	 */
    private void refreshData() {
        // Incrementing first makes any reply still in flight fail the id check in the callback.
        mRequestId++;
    	if(mAdapter != null) {
    		// Example: with 10 rows held and mSeq 0, the adapter gets mSeq 10 and the rows are
    		// cleared. Clearing the status makes the next request a first page, and sending it
    		// sets mSeq back to 0.
    		if(mDso310020_LISTs != null && mDso310020_LISTs.size() > 0) {
    			mSeq += mDso310020_LISTs.size();
    			mAdapter.setSeq(mSeq);
    			mDso310020_LISTs.clear();
    			mAdapter.notifyDataSetChanged();
    			mStatus = null;
    		}
    	}
		loadDataFromServer();
	}

    /**
     * More pages exist only when a reply has been accepted and its next field is nonzero.
     */
    private boolean isLoadMoreData() {
        if (mDso310020_RECV == null || mDso310020_RECV.getNext() == 0) {
            return false;
        }
        return true;
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // Example: first visible 5, visible count 5, total 10 gives 10, equal to the total, so the
        // list is at its end.
        int lastInScreen = firstVisibleItem + visibleItemCount;
        if ((lastInScreen == totalItemCount) && isLoadMoreData() && !TextUtils.isEmpty(mStatus) && !mIsLoadMore) {
            LogUtils.logDebug(TAG, "onscroll: load more");
            // The flag is set before sending so repeated onScroll calls at the same bottom
            // position add no requests. The reply handler or a build failure clears it.
            mIsLoadMore = true;
            resetStatusItemClick();
            loadDataFromServer();

        }

    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to this screen clears the adapter's item-click state and redraws the list.
        resetStatusItemClick();
    }

    private void resetStatusItemClick(){
        if (mAdapter != null) {
            mAdapter.resetStatusItemClick();
            mAdapter.notifyDataSetChanged();
        }
    }
}
