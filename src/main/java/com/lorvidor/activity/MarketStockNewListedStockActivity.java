/*
 * Shows a paged list of newly listed stocks, filtered only by market. It reuses the most-active
 * layout, with the day and trading buttons hidden and the headers relabelled. A DSO330010_SEND
 * request is built and sent over the socket, and the reply is decoded on the UI thread with its
 * rows appended to mDso330010_LISTs, which the adapter displays. Paging state is the pair next and
 * status: a reply with next 1 stores its token, and a scroll to the bottom spends it on the
 * following page. Changing the market bumps mRequestGen, clears the rows and starts again from the
 * first page.
 */
package com.lorvidor.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.acb.mts.R;
import com.lorvidor.Adapter.PopupAdapter;
import com.lorvidor.Adapter.StockNewListedStockAdapter;
import com.lorvidor.Protocol.DSO.DSO330010_LIST;
import com.lorvidor.Protocol.DSO.DSO330010_RECV;
import com.lorvidor.Protocol.DSO.DSO330010_SEND;
import com.lorvidor.Protocol.Socket.MessageListener;
import com.lorvidor.Util.LogUtils;

import java.util.ArrayList;

public class MarketStockNewListedStockActivity extends LorviDorActivity implements View.OnClickListener, AbsListView.OnScrollListener{
	
	
	private static final String 	TAG = MarketStockNewListedStockActivity.class
			.getSimpleName();
	private ListView 				mLvDso310030;
	private DSO330010_RECV 			mDso310030_RECV;
	private ArrayList<DSO330010_LIST> mDso330010_LISTs;
	
	private Button mBtnMarketType;
	private Button mBtnCf;
	private Button mBtnDay;
	
	private Button mBtnBack;
	private TextView mTvTitle;
	
	private String mMarketType;

	private String mStatus;
	private TabGroupActivity mTabGroupActivity;
	private StockNewListedStockAdapter mAdapter;
	
	private TextView mTvCode;
	private TextView mTvCurrentPrice;
	private TextView mTvNo;
	private TextView mTvVolume;
	
	private TextView mTvAdRate;
	
	private TextView mTvAdRange;
	private TextView mTvChangeRate;
	/**
	 * -1 means no page is pending. 1 means the last reply reported more rows and status holds the
	 * token for them.
	 */
	private int next = -1;
	/**
	 * Continuation token sent with a next-page request; it is only read while next is 1.
	 */
	private String status = "";
	private int mIReadCount = 0;
	private int mSizeOfListDso = 0;
	private boolean mIsLoadMore = false;
	// Bumped on each market change so replies to earlier requests are ignored.
	private int mRequestGen = 0;
	
	/**
	 * The only dialog kind here. In showDialogText, any other type skips the market change but
	 * still reloads.
	 */
	private static final int MARKET_TYPE = 1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stock_most_active);
		
		initView();
		loadDataFromServer();
	}
	
	public void initView(){
		mDso330010_LISTs = new ArrayList<DSO330010_LIST>();
		
		if (mLvDso310030 == null) {
			mLvDso310030 = (ListView) findViewById(R.id.stock_most_active_list);
		}

		mLvDso310030.setOnScrollListener(this);
		
		if (mBtnCf == null) {
			mBtnCf = (Button) findViewById(R.id.stock_most_active_btn_trading);
			// The layout is shared with another list, so the controls this list does not use are
			// hidden.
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
		mTvTitle.setText(getString(R.string.newly_listed_stocks));
		
		mTvCode = (TextView) findViewById(R.id.stock_items_tv_code);
		mTvCurrentPrice = (TextView) findViewById(R.id.stock_items_tv_price);
		mTvNo = (TextView) findViewById(R.id.stock_items_tv_no);
		mTvVolume = (TextView) findViewById(R.id.stock_items_tv_volume);
		
		mTvAdRate = (TextView) findViewById(R.id.stock_items_tv_advance_rate);
		mTvAdRate.setVisibility(View.GONE);
		
		
		mTvAdRange = (TextView)findViewById(R.id.stock_items_tv_advance_range);
		mTvChangeRate = (TextView)findViewById(R.id.stock_items_tv_change_rate);
		
		// Headers are reassigned to this list's columns, so a view's id does not match its label;
		// for example, the price view shows the code label.
		mTvCurrentPrice.setText(getApplicationContext().getString(R.string.code));
		mTvCode.setText(getApplicationContext().getString(R.string.date));
		mTvNo.setText(getApplicationContext().getString(R.string.markets));
		mTvVolume.setText(getApplicationContext().getString(R.string.current_price));
		
		mTvAdRate.setText(getApplicationContext().getString(R.string.name));
		mTvAdRange.setText(getApplicationContext().getString(R.string.volume));
		mTvChangeRate.setText(getApplicationContext().getString(R.string.change_rate_short));
		
		mBtnMarketType.setOnClickListener(this);
		mBtnBack.setOnClickListener(this);
		
		// Default market code 3 is the fourth dialog entry, all markets.
		mMarketType = "3";
		mBtnMarketType.setText(getApplicationContext().getString(R.string.all));
		
		mIReadCount = 10;
		
		mTabGroupActivity = (TabGroupActivity)getParent();
	}
	
	/**
	 * send request receive data from socket
	 */
	private void loadDataFromServer(){
		sendPacketDSO330010_SEND();	
	}
	
	private void sendPacketDSO330010_SEND(){
		if (!TextUtils.isEmpty(mMarketType)) {
			DSO330010_SEND dso330010_SEND = new DSO330010_SEND();
			dso330010_SEND.setMarketType(Integer
					.parseInt(mMarketType));

			// Each page asks for 20 rows.
			dso330010_SEND.setIreadCount(20);

			// The pending token is used once: next drops to -1 before sending, so scroll callbacks
			// cannot repeat the request until a reply sets it again (a lost connection gives it
			// back).
			final boolean more = next == 1;
			if (next == 1) {
				next = -1;
				dso330010_SEND.setStatus(status);
			}

			// Captured so a reply arriving after a market change is dropped.
			final int requestGen = mRequestGen;
			byte[] byteArrayHeader = null;
			try {
				byteArrayHeader = dso330010_SEND.build();
			} catch (Exception e) {
				LogUtils.logError(TAG,
						"error build byte array: " + e.getMessage());
			}
			
			if (byteArrayHeader != null) {
				sendMessage(byteArrayHeader, new MessageListener() {
		            
					@Override
		            public void onMessage(final boolean isConnected, String strMessage, final byte[] byteArrMessage) {
		                runOnUiThread(new Runnable(){
		            		
		            		@Override
		            		public void run() {
		            			if (requestGen != mRequestGen) {
		            				return;
		            			}
		            			if (isConnected)
		    					{
		            				// Replies of 21 bytes or fewer add no rows but still reach the
		            				// adapter refresh below.
		            				if (byteArrMessage.length > 21) {		    					
		    							
		            					DSO330010_RECV dso330010_RECV = new DSO330010_RECV();
		
		            					dso330010_RECV.decoding(byteArrMessage);
		
		            					if (mDso330010_LISTs != null) {
		            						// Rows are appended, so each page extends the list
		            						// already shown.
		            						mDso330010_LISTs.addAll(dso330010_RECV.getDSO330010_LIST());
		            					}
		
		            					int nextValue = dso330010_RECV.getNext();
		
		            					// Any other value leaves next at -1, which ends paging for
		            					// this market.
		            					if (nextValue == 1) {
		            						next = 1;
		            						status = dso330010_RECV.getStatus();
		            					}
		       				
		            				}
		    					}
		    					else
		    					{
		    						LogUtils.logInfo(TAG, "\nerror");
		    						if (more) {
		    							next = 1;
		    						}
		    					}
		            			// Runs on every reply of the current generation, including lost
		            			// connections, so the list is redrawn each time.
		            			setListDataDSO310030();
		           			}
		                });
		            }
		        });
			}
		}
	}

	private void setListDataDSO310030() {
		if (mDso330010_LISTs != null) {
			// mSizeOfListDso stays 0 here, so the first test passes. The adapter is therefore
			// created on the first reply even when it had no rows, and later replies only refresh
			// it.
			if (mDso330010_LISTs.size() >= mSizeOfListDso || mSizeOfListDso > 0) {
				if (mAdapter == null) {
					mAdapter = new StockNewListedStockAdapter(getApplicationContext(), mDso330010_LISTs);
					mLvDso310030.setAdapter(mAdapter);
				} else {
					mAdapter.resetStatusItemClick();
					mAdapter.notifyDataSetChanged();
				}
			}
		}
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Entry order fixes the codes: HOSE 0, HNX 1, UPCOM 2, all 3.
		case R.id.stock_most_active_btn_market_type: {
			ArrayList<String> arrMarketType = new ArrayList<String>();
			arrMarketType.add(getApplicationContext().getString(R.string.HOSE));
			arrMarketType.add(getApplicationContext().getString(R.string.HNX));
			arrMarketType.add(getApplicationContext().getString(R.string.UPCOM));
			arrMarketType.add(getApplicationContext().getString(R.string.all));
			showDialogText(arrMarketType, MARKET_TYPE);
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
	 * Show dialog
	 * @param arrayListStr items to choose from
	 * @param type which selection the dialog changes
	 */
	private void showDialogText(final ArrayList<String> arrayListStr, final int type) {
		if (arrayListStr != null && arrayListStr.size() != 0
				&& mTabGroupActivity != null) {
			final Dialog dialog = new Dialog(mTabGroupActivity);
			dialog.requestWindowFeature(dialog.getWindow().FEATURE_NO_TITLE);  
			dialog.setContentView(R.layout.popup);
			ListView lv = (ListView) dialog.findViewById(R.id.dialoglist);
			PopupAdapter adapter = new PopupAdapter(getApplicationContext(), arrayListStr);
			lv.setAdapter(adapter);
			// Apply the picked item and reload the list if the selection changed
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						final int pos, long arg3) {
					LogUtils.logDebug(TAG, "item: " + pos);
					
					if (type == MARKET_TYPE) {
						// Picking the market already in use only closes the dialog without
						// reloading.
						if (Integer.parseInt(mMarketType) == pos) {
							dialog.dismiss();
							return;
						}
						mMarketType = String.valueOf(pos);
						mBtnMarketType.setText(arrayListStr.get(pos));
					}
					
					refreshData();
					dialog.dismiss();
				}
			});
			dialog.show();
		}
		
	}
	
	/**
	 * refresh data after change type
	 */
	private void refreshData() {
		// Bumping the generation drops replies to the old market, including a lost-connection
		// reply that would set next back to 1. next is then cleared so the reload is a first page
		// without a token.
		mRequestGen++;
		if (mAdapter != null) {
			if (mDso330010_LISTs != null && mDso330010_LISTs.size() > 0) {
				mDso330010_LISTs.clear();
				mAdapter.notifyDataSetChanged();
				mStatus = null;
			}
		}
		next = -1; 
		loadDataFromServer(); 
	}

	
	/**
	 * check if more data
	 * 
	 * @return true if the last response reports more data
	 */
	@SuppressWarnings("unused")
	private boolean isLoadMoreData() {
		if (mDso310030_RECV != null && mDso310030_RECV.getNext() == 1) {
			return true;
		}
		return false;
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		int lastInScreen = firstVisibleItem + visibleItemCount;
		// Only next equal to 1 gates the request. The send sets it to -1 at once, so repeated
		// scroll callbacks at the bottom send one request per page.
		if (lastInScreen == totalItemCount && next == 1) {
			resetStatusItemClick();
			loadDataFromServer();
		}
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Clears adapter click state when the screen comes back.
		resetStatusItemClick();
	}
	
	private void resetStatusItemClick() {
		if (mAdapter != null) {
			mAdapter.resetStatusItemClick();
			mAdapter.notifyDataSetChanged();
		}
	}

}
