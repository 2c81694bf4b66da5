/*
 * Shows a paged list of stocks at new highs or lows, filtered by market, day window and high/low
 * choice picked from popup dialogs. Each request is built as a DSO310040_SEND packet and sent over
 * the socket. The reply is decoded on the UI thread, its rows are appended to mDso310040_LISTs,
 * and the adapter is created or refreshed. Paging relies on shared state: mStatus carries the
 * server's continuation token, mIsLoadMore blocks duplicate scroll requests, and mRequestGen lets
 * a filter change discard replies still in flight. initView must run before the first send because
 * it sets the default filters.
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
import com.lorvidor.Adapter.StockNewHighLowAdapter;
import com.lorvidor.Protocol.DSO.DSO310040_LIST;
import com.lorvidor.Protocol.DSO.DSO310040_RECV;
import com.lorvidor.Protocol.DSO.DSO310040_SEND;
import com.lorvidor.Protocol.Socket.MessageListener;
import com.lorvidor.Util.LogUtils;
import com.lorvidor.Util.Utils;

import java.util.ArrayList;

public class MarketStockNewHighLowActivity extends LorviDorActivity implements View.OnClickListener, AbsListView.OnScrollListener{
	
	
	private static final String 	TAG = MarketStockNewHighLowActivity.class
			.getSimpleName();
	private ListView 				mLvDso310040;
	private DSO310040_RECV 			mDso310040_RECV;
	private ArrayList<DSO310040_LIST> mDso310040_LISTs;
	
	private Button mBtnMarketType;
	private Button mBtnDay;
	private Button mBtnHighLow;
	
	private Button mBtnBack;
	private TextView mTvTitle;
	
	/**
	 * Filter codes sent to the server are the dialog positions as decimal strings. The dialogs
	 * compare them with Integer.parseInt, so they must stay numeric; for example, market "3" is
	 * the fourth entry, all markets.
	 */
	private String mMarketType;
	private String mDayType;
	private String mHighLowType;
	/**
	 * Rows asked for per request; initView sets it to 10.
	 */
	private int mIReadCount = 0;
	/**
	 * Row offset handed to the adapter. refreshData raises it by the cleared row count, and a
	 * first-page send sets it back to 0.
	 */
	private int mSeq = 0;
	/**
	 * Continuation token from the last accepted reply. When it is empty, the next send is a
	 * first-page request, and onScroll pages only while it is set.
	 */
	private String mStatus;
	private TabGroupActivity mTabGroupActivity;
	private StockNewHighLowAdapter mAdapter;
	
	private TextView mTvAdRate;
	
	private TextView mTvAdRange;
	private TextView mTvChangeRate;
	/**
	 * Row count the last decoded reply declared; a page that decodes to fewer rows is not kept.
	 */
	private int mSizeOfListDso = 0;
	/**
	 * True while a scroll-triggered page request is outstanding, so onScroll does not send it
	 * again.
	 */
	private boolean mIsLoadMore = false;
	/**
	 * Request generation: each send captures it and refreshData bumps it, so a reply tagged with
	 * an older value is ignored.
	 */
	private int mRequestGen = 0;
	
	/**
	 * Dialog kinds passed to showDialogText to pick which filter a selection changes.
	 */
	private static final int DAY_TYPE = 0;
	private static final int MARKET_TYPE = 1;
	private static final int HIGH_LOW_TYPE = 2;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stock_new_high_low);
		
		initView();
		loadDataFromServer();
	}
	
	public void initView(){
		mDso310040_LISTs = new ArrayList<DSO310040_LIST>();
		
		if (mLvDso310040 == null) {
			mLvDso310040 = (ListView) findViewById(R.id.stock_new_high_low_list);
		}

		mLvDso310040.setOnScrollListener(this);
				
		if (mBtnHighLow == null) {
			mBtnHighLow = (Button) findViewById(R.id.stock_new_high_low_btn_high_low);
		}
		
		if (mBtnDay == null) {
			mBtnDay = (Button) findViewById(R.id.stock_new_high_low_btn_day);
		}
		
		if (mBtnMarketType == null) {
			mBtnMarketType = (Button) findViewById(R.id.stock_new_high_low_btn_market_type);
		}
		
		if (mBtnBack == null) {
			mBtnBack = (Button) findViewById(R.id.title_bar_btn_back);
		}
		
		if (mTvTitle == null) {
			mTvTitle = (TextView) findViewById(R.id.title_bar_tv_title_name);
		}
		mTvTitle.setText(getString(R.string.new_high_low));
		
		mTvAdRate = (TextView) findViewById(R.id.stock_items_tv_advance_rate);
		
		
		mTvAdRange = (TextView)findViewById(R.id.stock_items_tv_advance_range);
		mTvChangeRate = (TextView)findViewById(R.id.stock_items_tv_change_rate);
		
		mTvAdRate.setText(getApplicationContext().getString(R.string.new_high));
		mTvAdRange.setText(getApplicationContext().getString(R.string.new_date));
		mTvChangeRate.setText(getApplicationContext().getString(R.string.change_rate_short));
		
		mBtnHighLow.setOnClickListener(this);
		mBtnDay.setOnClickListener(this);
		mBtnMarketType.setOnClickListener(this);
		mBtnBack.setOnClickListener(this);
		
		// Defaults are all markets, 5 days and new high, matching dialog positions 3, 0 and 0.
		mMarketType = "3";
		mBtnMarketType.setText(getApplicationContext().getString(R.string.all));
		
		mDayType = "0";
		mBtnDay.setText(getApplicationContext().getString(R.string.days_5));
		
		mHighLowType = "0";
		mBtnHighLow.setText(getApplicationContext().getString(R.string.new_high));
		
		mIReadCount = 10;
		
		// The dialogs are built on the parent tab group. A parent of another type throws
		// ClassCastException here, and a null parent makes showDialogText show nothing.
		mTabGroupActivity = (TabGroupActivity)getParent();
	}
	
	/**
	 * send request receive data from socket
	 */
	private void loadDataFromServer(){
		sendPacketDSO310040_SEND();	
	}
	
	/**
	 * Builds the request from the current filters and sends it. The reply callback is posted to
	 * the UI thread before it touches the list or views.
	 */
	private void sendPacketDSO310040_SEND(){
		DSO310040_SEND dso310040Send = new DSO310040_SEND();
		dso310040Send.setMarketType(mMarketType);
		dso310040Send.setHighLowType(mHighLowType);
		dso310040Send.setdayType(mDayType);
		dso310040Send.setIReadCount(String.valueOf(mIReadCount));
		
		// With a token, this is a next-page request carrying the status and function id 1. Without
		// one, it is a first page and the row offset restarts at 0.
		if (!TextUtils.isEmpty(mStatus)) {
			dso310040Send.setStatus(mStatus);
			dso310040Send.setFunctionId(1);
		} else {
			mSeq = 0;
		}
		
		// If build throws, the array stays null and nothing is sent.
		byte []byteArrayHeader = null;
		try {
			LogUtils.logError(TAG, "begin build DSO310040 SEND: ");
			byteArrayHeader = dso310040Send.build();
			LogUtils.logInfo(TAG, "Size of: DSO 310040 SEND: \n" + byteArrayHeader.length);
			LogUtils.logInfo(TAG, "\n" + Utils.bytesToHex(byteArrayHeader));
		} catch (Exception e) {
			LogUtils.logError(TAG, "error build byte array: " + e.getMessage());
		} 
		
		// Captured now so the callback can tell whether the filters changed after this request
		// went out.
		final int requestGen = mRequestGen;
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
	            				// Replies of 21 bytes or fewer carry no list and are skipped, but
	            				// the adapter refresh below still runs.
	            				if (byteArrMessage.length > 21) {
	            					LogUtils.logError(TAG, "byte DSO310040 REC: " + byteArrMessage.length);
	            					
	            					DSO310040_RECV dsoDSO310040_RECV = new DSO310040_RECV();

	            					dsoDSO310040_RECV.decoding(byteArrMessage);
	        						ArrayList<DSO310040_LIST> dso310020_LISTs = dsoDSO310040_RECV.getListDSO310040();
	        						mSizeOfListDso = dsoDSO310040_RECV.getSizeListDSO();
	        						// A page is kept only if it decodes to at least the row count
	        						// it declares. Clearing mIsLoadMore here lets the next scroll
	        						// to the bottom ask again; a rejected page clears it below too.
	        						if (dso310020_LISTs != null && dso310020_LISTs.size() >= mSizeOfListDso) {
	        							mDso310040_LISTs.addAll(dso310020_LISTs);
	        							mDso310040_RECV = dsoDSO310040_RECV;
	        							mStatus = dsoDSO310040_RECV.getStatus();
	        							if (mIsLoadMore) {
	        								mIsLoadMore = false;
	        							}
	        						}
	            				}
	    					}
	    					else
	    					{
	    						LogUtils.logInfo(TAG, "\nerror");
	    					}
	            			mIsLoadMore = false;
	            			setListDataDSO310040();
	           			}
	                });
	            }
	        });
		}
	}
	
	/**
	 * The adapter is made on the first accepted page and afterwards only refreshed. It is given
	 * mDso310040_LISTs itself, so later appends and clears show up on notifyDataSetChanged.
	 * Nothing happens while the declared size is 0, for example after an empty first reply.
	 */
	private void setListDataDSO310040() {
		if (mDso310040_LISTs != null) {
			if (mDso310040_LISTs.size() >= mSizeOfListDso && mSizeOfListDso > 0) {
				if (mAdapter == null) {
					mAdapter = new StockNewHighLowAdapter(getApplicationContext(), mDso310040_LISTs, mSeq);
					mLvDso310040.setAdapter(mAdapter);
				} else {
					mAdapter.setSeq(mSeq);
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
		case R.id.stock_new_high_low_btn_market_type: {
			ArrayList<String> arrMarketType = new ArrayList<String>();
			arrMarketType.add(getApplicationContext().getString(R.string.HOSE));
			arrMarketType.add(getApplicationContext().getString(R.string.HNX));
			arrMarketType.add(getApplicationContext().getString(R.string.UPCOM));
			arrMarketType.add(getApplicationContext().getString(R.string.all));
			showDialogText(arrMarketType, MARKET_TYPE);
			break;
		}

		// Day codes: 5 days is 0, 20 days is 1, 250 days is 2.
		case R.id.stock_new_high_low_btn_day: {
			ArrayList<String> arrDayType = new ArrayList<String>();
			arrDayType.add(getApplicationContext().getString(R.string.days_5));
			arrDayType.add(getApplicationContext().getString(R.string.days_20));
			arrDayType.add(getApplicationContext().getString(R.string.days_250));
			showDialogText(arrDayType, DAY_TYPE);
			break;
		}
		// High/low codes: new high is 0, new low is 1.
		case R.id.stock_new_high_low_btn_high_low: {
			ArrayList<String> arrTypeSearch = new ArrayList<String>();
			arrTypeSearch.add(getApplicationContext().getString(R.string.new_high));
			arrTypeSearch.add(getApplicationContext().getString(R.string.new_low));
			showDialogText(arrTypeSearch, HIGH_LOW_TYPE);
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
					// Picking the value already in use only closes the dialog, so no reload is
					// sent.
					if (type == DAY_TYPE) {
						if (Integer.parseInt(mDayType) == pos) {
							dialog.dismiss();
							return;
						}
						mDayType = String.valueOf(pos);
						mBtnDay.setText(arrayListStr.get(pos));
					} else if (type == HIGH_LOW_TYPE) {
						if (Integer.parseInt(mHighLowType) == pos) {
							dialog.dismiss();
							return;
						}
						mHighLowType = String.valueOf(pos);
						mBtnHighLow.setText(arrayListStr.get(pos));
						// The first header column follows the choice; for example, code 1 shows
						// the new low label.
						if (TextUtils.equals(mHighLowType, "0")) {
							if (mTvAdRate != null) {
								mTvAdRate.setText(getApplicationContext().getString(R.string.new_high));
							}
						} else if (TextUtils.equals(mHighLowType, "1")) {
							if (mTvAdRate != null) {
								mTvAdRate.setText(getApplicationContext().getString(R.string.new_low));
							}
						}
					} else if (type == MARKET_TYPE) {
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
		// Clearing the token makes the reload a first-page request, and the bumped generation
		// drops any reply to the old filters.
		mStatus = null;
		mRequestGen++;
		if (mAdapter != null) {
			if (mDso310040_LISTs != null && mDso310040_LISTs.size() > 0) {
				// With 10 rows shown and mSeq at 0, the adapter gets offset 10 before the rows are
				// cleared. The send that follows sets mSeq back to 0 because mStatus is now empty.
				mSeq += mDso310040_LISTs.size();
				mAdapter.setSeq(mSeq);
				mDso310040_LISTs.clear();
				mAdapter.notifyDataSetChanged();
				mStatus = null;
			}
		} 
		 
		loadDataFromServer(); 
	}

	/**
	 * check if more data
	 * 
	 * @return true if the last response reports more data
	 */
	private boolean isLoadMoreData() {
		// Any nonzero next flag in the last accepted reply counts as more data.
		if (mDso310040_RECV != null && mDso310040_RECV.getNext() != 0) {
			return true;
		}
		return false;
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// The bottom is reached when the last visible position equals the item count; for example,
		// first 5 plus 5 visible with 10 items gives 10. An empty list also gives 0 equal to 0,
		// but no token is set then, so nothing is sent.
		int lastInScreen = firstVisibleItem + visibleItemCount;
		if (lastInScreen == totalItemCount && isLoadMoreData()
				&& !TextUtils.isEmpty(mStatus) && !mIsLoadMore) {
			LogUtils.logDebug(TAG, "onscroll: load more");
			mIsLoadMore = true;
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
		// Clears item click state left from before the activity was paused.
		resetStatusItemClick();
	}
	
	private void resetStatusItemClick() {
		if (mAdapter != null) {
			mAdapter.resetStatusItemClick();
			mAdapter.notifyDataSetChanged();
		}
	}

}
