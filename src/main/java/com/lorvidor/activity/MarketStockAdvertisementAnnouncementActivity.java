/*
 * Shows a paged list of advertisement announcement rows from request DSO340010, reusing the
 * most-active layout with two buttons hidden and the column headers relabelled. Choosing a market
 * in a popup on the tab-group parent calls refreshData, which clears rows and paging state, bumps
 * mRequestGen and sends a first request. Scrolling to the bottom sends a follow-up page keyed by
 * mStatus. Replies are handled on the UI thread, where stale ones are dropped and accepted rows
 * are appended to mDso340010_LISTs before the adapter is built or refreshed, while mIsLoadMore
 * keeps at most one page request pending.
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
import com.lorvidor.Adapter.StockAdvertisementAnnouncementAdapter;
import com.lorvidor.Protocol.DSO.DSO340010_LIST;
import com.lorvidor.Protocol.DSO.DSO340010_RECV;
import com.lorvidor.Protocol.DSO.DSO340010_SEND;
import com.lorvidor.Protocol.Socket.MessageListener;
import com.lorvidor.Util.LogUtils;

import java.util.ArrayList;

public class MarketStockAdvertisementAnnouncementActivity extends LorviDorActivity implements View.OnClickListener, AbsListView.OnScrollListener {
    private static final String TAG = MarketStockAdvertisementAnnouncementActivity.class.getSimpleName();
    /**
     * Type code passed to showDialogText so its click handler knows the popup is choosing a
     * market.
     */
    private static final int MARKET_TYPE = 1;
    private TextView mTvTitle, mTvAdRate, mTvAdRange, mTvChangeRate, mTvNo, mTvPrice, mTvVolume, mTvAdd;
    private ListView mLvDso310030;
    private Button mBtnCf, mBtnDay, mBtnMarketType, mBtnBack;

    /**
     * mMarketType holds the chosen popup position as text and is parsed back to an int for each
     * request; mStatus is the paging key from the last accepted reply and is empty before the
     * first one.
     */
    private String mMarketType, mStatus;
    private TabGroupActivity mTabGroupActivity;
    private StockAdvertisementAnnouncementAdapter mAdapter;
    /**
     * mIReadCount is the page size, set to 10 in initView; mSizeOfListDso is the row count stated
     * by the latest decoded reply.
     */
    private int mIReadCount = 0, mSizeOfListDso = 0;
    /**
     * Set when onScroll sends a page request, and cleared when a current reply is handled or when
     * refreshData runs.
     */
    private boolean mIsLoadMore = false;
    /**
     * Bumped by refreshData; any reply whose captured value differs from it is ignored.
     */
    private int mRequestGen = 0;
    /**
     * The last accepted reply, whose next flag decides whether scrolling may load more.
     */
    private DSO340010_RECV mDso340010_RECV;
    private ArrayList<DSO340010_LIST> mDso340010_LISTs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stock_most_active);
        initView();
        loadDataFromServer();
    }

    /**
     * Method give to init view.
     */
    public void initView() {
    	// The list is created once here, before any adapter exists, and afterwards is only cleared
    	// and appended to.
    	mDso340010_LISTs = new ArrayList<DSO340010_LIST>();
    	if(mLvDso310030 == null){
    		 mLvDso310030 = (ListView) findViewById(R.id.stock_most_active_list);
    	}
    	mLvDso310030.setOnScrollListener(this);
        if (mBtnCf == null) {
            mBtnCf = (Button) findViewById(R.id.stock_most_active_btn_trading);
            mBtnCf.setVisibility(View.GONE);
        }
        if (mBtnDay == null) {
            mBtnDay = (Button) findViewById(R.id.stock_most_active_btn_day);
            mBtnDay.setVisibility(View.GONE);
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
        mTvTitle.setText(getString(R.string.advertisement_announcement));
        mTvAdRate = (TextView) findViewById(R.id.stock_items_tv_advance_rate);
        mTvAdRange = (TextView) findViewById(R.id.stock_items_tv_advance_range);
        mTvChangeRate = (TextView) findViewById(R.id.stock_items_tv_change_rate);
        mTvNo = (TextView) findViewById(R.id.stock_items_tv_no);
        mTvPrice = (TextView) findViewById(R.id.stock_items_tv_price);
        mTvVolume = (TextView) findViewById(R.id.stock_items_tv_volume);
        mTvAdd = (TextView) findViewById(R.id.stock_items_tv_change);

        mTvNo.setText(getApplicationContext().getString(R.string.cancel));
        mTvPrice.setText(getApplicationContext().getString(R.string.time));
        mTvVolume.setText(getApplicationContext().getString(R.string.securities_id));
        mTvAdd.setText(getApplicationContext().getString(R.string.volume));        
        mTvAdRate.setText(getApplicationContext().getString(R.string.sell_buy));
        mTvAdRange.setText(getApplicationContext().getString(R.string.contact));
        mTvChangeRate.setText(getApplicationContext().getString(R.string.price));
        mBtnMarketType.setOnClickListener(this);
        mBtnBack.setOnClickListener(this);
        // "0" is the first popup position, which matches the HOSE label set on the button.
        mMarketType = "0";
        mBtnMarketType.setText(getApplicationContext().getString(R.string.HOSE));
        mIReadCount = 10;
        // The popup dialog is built on this parent, and if getParent returns null, showDialogText
        // shows nothing.
        mTabGroupActivity = (TabGroupActivity) getParent();
    }

    /**
     * Method give to load dato from sever.
     */
    private void loadDataFromServer() {
    	sendPacketDSO340010_SEND();
    }
    
    /**
     * Method give to send list of stock market DSO340010_SEND.
     */
    private void sendPacketDSO340010_SEND() {
        byte[] byteArrayHeader = null;
        DSO340010_SEND request = new DSO340010_SEND();
        request.setMarketType(Integer.parseInt(mMarketType));
        // Captured before sending so the reply can be matched against the generation that was
        // current when the request left.
        final int requestGen = mRequestGen;
        request.setIreadCount(mIReadCount);
        // A non-empty mStatus marks a follow-up page that sends the key and function id 1; once
        // mStatus is cleared, the request is a first page again.
        if (!TextUtils.isEmpty(mStatus)) {
            request.setStatus(mStatus);
            request.setFunctionId(1);
        }
        
        try {
            byteArrayHeader = request.build();
        } catch (Exception e) {
            LogUtils.logError(TAG, "error build byte array: " + e.getMessage());
        }
        if (byteArrayHeader != null) {
            sendMessage(byteArrayHeader, new MessageListener() {
                
                @Override
                public void onMessage(boolean isConnected, String strMessage, byte[] byteArrMessage) {
                	// Rows and adapter are touched only on the UI thread.
                	runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							 // A reply sent before the market last changed belongs to the old list.
							 if (requestGen != mRequestGen) {
								 return;
							 }
							 if (isConnected) {
			                        // Replies of 21 bytes or fewer are not decoded, but they still
			                        // end the pending page request below.
			                        if (byteArrMessage.length > 21) {
			                            LogUtils.logError(TAG, "byte DSO340010 REC: " + byteArrMessage.length);
			                            DSO340010_RECV recv = new DSO340010_RECV();
			                            recv.decoding(byteArrMessage);
			                            ArrayList<DSO340010_LIST> dso340010_LISTs = recv.getDSO401010_LIST();
			                            // Recorded even when the rows are not taken, so
			                            // setListDataDSO340010 sees the newest count.
			                            mSizeOfListDso = recv.getSizeListDSO();
			                            // Rows are appended only when the decoded list has at
			                            // least as many entries as the reply's own count.
			                            // Otherwise the rows, the kept reply and mStatus stay
			                            // as before.
			                            if (dso340010_LISTs != null && dso340010_LISTs.size() >= mSizeOfListDso) {
			                            	mDso340010_LISTs.addAll(dso340010_LISTs);
			                            	mDso340010_RECV = recv;
			                            	mStatus = recv.getStatus();
			                            }
			                        }
			                    } else {
			                    	LogUtils.logInfo(TAG, "\nerror");
			                    }
							 // Any answer, taken or not, ends the pending page request.
							 mIsLoadMore = false;
							 setListDataDSO340010();
						}					
					});
                }
            });
        }
    }
    
    /**
     * Method give to setup user interface DSO340010
     */
    private void setListDataDSO340010() {
        // The check holds whenever the list exists: with a count of 0 any size is at least 0, and
        // a positive count passes the second part, so a reply with no rows still gets an adapter
        // that shows nothing.
        if (mDso340010_LISTs != null && (mDso340010_LISTs.size() >= mSizeOfListDso || mSizeOfListDso > 0)) {
            if (mAdapter == null) {

            	mAdapter = new StockAdvertisementAnnouncementAdapter(getApplicationContext(), mDso340010_LISTs);
				mLvDso310030.setAdapter(mAdapter);

            } else {
            	// Later calls only refresh the adapter that was built on mDso340010_LISTs.
            	mAdapter.resetStatusItemClick();
				mAdapter.notifyDataSetChanged();                
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.stock_most_active_btn_market_type:
            // Popup position 0 is HOSE and 1 is HNX, and the chosen position becomes the market
            // code that is sent.
            ArrayList<String> arrayList = new ArrayList<String>();
            arrayList.add(getApplicationContext().getString(R.string.HOSE));
            arrayList.add(getApplicationContext().getString(R.string.HNX));
            showDialogText(arrayList, MARKET_TYPE);
            break;
        case R.id.title_bar_btn_back:
        	finish();
        	break;
        default:
            break;
        }

    }
    
    /**
     * Method give to show dialog text view DSO340010
     * 
     * @param arrayList list of dialog
     */
    private void showDialogText(final ArrayList<String> arrayList, final int type) {
        // Nothing is shown for an empty choice list or when there is no tab-group parent.
        if (arrayList == null || arrayList.size() == 0) {
            return;
        }
        if (mTabGroupActivity == null) {
            return;
        }
        final Dialog dialog = new Dialog(mTabGroupActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup);
        ListView lv = (ListView) dialog.findViewById(R.id.dialoglist);
        PopupAdapter adapter = new PopupAdapter(getApplicationContext(), arrayList);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		
			@Override
	            public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
	            LogUtils.logDebug(TAG, "item: " + pos);
	            if (type == MARKET_TYPE) {
	                // Picking the market already shown, for example position 1 while mMarketType
	                // is "1", just closes the popup without clearing rows or sending a request.
	                if (Integer.parseInt(mMarketType) == pos) {
	                    dialog.dismiss();
	                    return;
	                } else {
	                    // Position 1 (HNX) stores "1", which the next request sends as market type
	                    // 1.
	                    mMarketType = String.valueOf(pos);
	                    mBtnMarketType.setText(arrayList.get(pos));
	                }
	            } 
                refreshData();
	            dialog.dismiss();
	        }
        });
        dialog.show();
    }
    
    /**
     * Method give to reset data to follow sever.
     */
    private void refreshData() {
        // Rows and mStatus are cleared only when an adapter exists and rows are present, while the
        // generation bump and reload happen in every case.
        if (mAdapter != null) {
            if (mDso340010_LISTs != null && mDso340010_LISTs.size() > 0) {
                mDso340010_LISTs.clear();
                mAdapter.notifyDataSetChanged();
                mStatus = null;                
            }
        }
        // Bumping the generation makes any reply still in flight for the old market be dropped.
        mRequestGen++;
        // A dropped stale reply returns before it clears mIsLoadMore, so this reset keeps
        // scrolling from being blocked on the new list.
        mIsLoadMore = false;
        loadDataFromServer();
    }

    /**
     * Method give to check load more data.
     */
    private boolean isLoadMoreData() {
        // getNext() of 1 means the server has another page; 0, or no accepted reply yet, means
        // there is none.
        if (mDso340010_RECV != null && mDso340010_RECV.getNext() == 1) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        final int lastInScreen = firstVisibleItem + visibleItemCount;
        // Example: firstVisibleItem 3 and visibleItemCount 7 give lastInScreen 10, which equals
        // totalItemCount 10, so the end of the list is on screen.
        if ((lastInScreen == totalItemCount) && isLoadMoreData()) {
            // A page needs a key from an earlier reply, and mIsLoadMore stops repeated scroll
            // callbacks from sending duplicates while one request is pending.
            if (!TextUtils.isEmpty(mStatus)) {
            	if (!mIsLoadMore) {
            		LogUtils.logDebug(TAG, "onscroll: load more");
                	mIsLoadMore = true;
                	resetStatusItemClick();
                	loadDataFromServer();
				} // check isLoadmore
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
    
    @Override
	protected void onResume() {
		super.onResume();
		// Clears row click state each time the screen comes back into view.
		resetStatusItemClick();
	}
    
    private void resetStatusItemClick() {
		if (mAdapter != null) {
			mAdapter.resetStatusItemClick();
			mAdapter.notifyDataSetChanged();
		}
	}
}
