/*
 * Shows a paged list of rows from request DSO310070, filtered by an up/down choice and a market
 * choice, both picked from dialogs. Each request asks for 10 rows. A first load, on start or after
 * a filter change, bumps requestGeneration and empties the list. Scrolling to the bottom asks for
 * the next page with the saved status. Replies come through a MessageListener that drops stale
 * ones, merges rows into dataList and posts SETUP_LIST_VIEW so that mHandler builds or refreshes
 * the adapter, while the field next decides whether onScroll may ask for more.
 */
package com.lorvidor.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.acb.mts.R;
import com.lorvidor.Adapter.MarketPriceVsRiseFallAdapter;
import com.lorvidor.Protocol.DSO.DSO310070_LIST;
import com.lorvidor.Protocol.DSO.DSO310070_RECV;
import com.lorvidor.Protocol.DSO.DSO310070_SEND;
import com.lorvidor.Protocol.Socket.MessageListener;

import java.util.ArrayList;

public class MarketPriceVsRiseFallActivity extends LorviDorActivity implements View.OnClickListener{
	
	private ListView lv;
	private Button btnUdType, btnMarketType;
	private String[] UdTypes, MarketTypes;
	private Context mContext;
	private MarketPriceVsRiseFallAdapter adapter;
	private ArrayList<DSO310070_LIST> dataList;
	private ProgressBar mProgressDialog;
	/**
	 * next is 1 once the server reports another page, and 0 while no page is known or a request is
	 * pending; status is the paging key from the last reply that had a next page.
	 */
	private int next = 0,  status;;
	/**
	 * Counts first loads, and each reply compares it with the value captured when its request was
	 * built; volatile so a change made here is seen by whichever thread runs onMessage.
	 */
	private volatile int requestGeneration;
	private static final int SETUP_LIST_VIEW = 0;
	
	/**
	 * Positions in UdTypes and MarketTypes, sent unchanged as the request's ud type and market
	 * type.
	 */
	private int udTypeIndex;
	private int marketTypeIndex;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.market_price_vs_rise_fall);
		mContext = MarketPriceVsRiseFallActivity.this;
		initView();
		listener();
		loadDataFromServer(true);
	}
	private void initView(){
		next = 0;
		UdTypes = new String[] {
				getResources().getString(R.string.up),
				getResources().getString(R.string.down) };
		udTypeIndex=0;
		MarketTypes = new String[] {
				getResources().getString(R.string.HOSE),
				getResources().getString(R.string.HNX),
				getResources().getString(R.string.UPCOM),
				getResources().getString(R.string.all) };
		
		// 3 selects the fourth entry of MarketTypes, the R.string.all label, as the starting
		// market.
		marketTypeIndex=3;
		// The null checks let a repeated call reuse views already found, and the progress bar is
		// hidden only when it is first looked up.
		if (mProgressDialog == null) {
			mProgressDialog = (ProgressBar) findViewById(R.id.progressBar1);
			hideProgressContent();
		}
		if (btnUdType == null) {
			btnUdType = (Button) findViewById(R.id.btn_ud_market_price_vs_rise_fall);
		}
		if (btnMarketType == null) {
			btnMarketType = (Button) findViewById(R.id.btn_market_type_market_price_vs_rise_fall);
		}
		if (lv == null) {
			lv = (ListView) findViewById(R.id.lst_market_price_vs_rise_fall);
		}
	}
	
	private void listener() {
		btnUdType.setOnClickListener(this);
		btnMarketType.setOnClickListener(this);
		lv.setOnScrollListener(new AbsListView.OnScrollListener() {

			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Example: firstVisibleItem 5 and visibleItemCount 5 give lastItem 10, so with
				// totalItemCount 10 the last row is on screen and a page is requested if next is
				// 1.
				int lastItem = firstVisibleItem + visibleItemCount;
				// totalItemCount > 0 keeps an empty list from asking for pages.
				if (next == 1 && totalItemCount > 0
						&& lastItem == totalItemCount) {
						resetStatusItemClick();
						loadDataFromServer(
								false);
				}
			}
		});	
	}
	
	private void loadDataFromServer(boolean loadTheFirstTime) {
		showProgressContent();
		if (loadTheFirstTime) {
			// Only first loads start a new generation, so replies to follow-up pages still match
			// and are kept.
			requestGeneration++;
		}
		// Dropping the adapter makes SETUP_LIST_VIEW build a new one around the fresh list.
		if(loadTheFirstTime&&dataList!=null && dataList.size() > 0){
			dataList.clear();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			adapter = null;
		}
		// Zeroing next before sending stops onScroll from sending another page request until a
		// reply sets next again.
		next = 0;
		final int generation = requestGeneration;
		byte[] byteArrayHeader = null;
		DSO310070_SEND request = new DSO310070_SEND();
		request.setMarketType(marketTypeIndex);
		request.setUdType(udTypeIndex);
		request.setIreadCount(10);
		// A follow-up page carries the status from the last reply and function id 1, while a first
		// load sends neither.
		if (!loadTheFirstTime) {
			request.setStatus(status);
			request.setFunctionId(1);
		}
		try {
			byteArrayHeader = request.build();
		} catch (Exception e) {
		}
		if (byteArrayHeader != null) {
			sendMessage(byteArrayHeader, new MessageListener() {

				public void onMessage(boolean isConnected, String strMessage,
						byte[] byteArrMessage) {
					// A reply sent before the filter last changed belongs to the old list.
					if (generation != requestGeneration) {
						return;
					}
					// A lost follow-up page gets its next back, so scrolling can ask again.
					if (!isConnected && !loadTheFirstTime) {
						next = 1;
					}
					if (isConnected) {
						DSO310070_RECV received = new DSO310070_RECV();
						received.decoding(byteArrMessage);
						// The first page adopts the decoded list itself, and later pages are
						// appended to it.
						if (dataList == null || dataList.size() == 0) {
							dataList = received.getDSO310070_LIST();
						} else {
							for (DSO310070_LIST item : received
									.getDSO310070_LIST()) {
								dataList.add(item);
							}
						}
						next = received.next;
						// status changes only when another page exists, so the last page leaves
						// the previous key in place.
						if (next != 0) {
							status = received.status;
						}
						// The list views are changed only inside mHandler, not in this callback.
						mHandler.sendEmptyMessage(SETUP_LIST_VIEW);
					}
				}
			});
		}
	}
	
	/**
	 * Created as a field while the activity is constructed, so handleMessage runs on that thread's
	 * looper.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case SETUP_LIST_VIEW:
				hideProgressContent();
				if (adapter == null) {
					adapter = new MarketPriceVsRiseFallAdapter(mContext,
							dataList);
					lv.setAdapter(adapter);
				} else {
					// With an existing adapter and an empty list, nothing is refreshed.
					if (dataList != null
							&& dataList.size() > 0) {
						adapter.setData(dataList);
							adapter.resetStatusItemClick();
						adapter.notifyDataSetChanged();
					}
				}
				break;

			default:
				break;
			}
			return false;
		}
	});

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ud_market_price_vs_rise_fall:
			// The dialog uses the parent activity as its context, and choosing an entry stores its
			// index, shows its label on the button and starts a first load.
			AlertDialog.Builder builderUdType = new AlertDialog.Builder(
					getParent());
			builderUdType.setTitle("").setItems(UdTypes,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							udTypeIndex = which;
							btnUdType.setText(UdTypes[udTypeIndex]);
							loadDataFromServer(true);
						}
					});
			builderUdType.show();
			break;
		case R.id.btn_market_type_market_price_vs_rise_fall:
			AlertDialog.Builder builderMarketType = new AlertDialog.Builder(
					getParent());
			builderMarketType.setTitle("").setItems(MarketTypes,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							marketTypeIndex = which;
							btnMarketType.setText(MarketTypes[marketTypeIndex]);
							loadDataFromServer(true);
						}
					});
			builderMarketType.show();
			break;

		default:
			break;
		}		
	}

	private void showProgressContent() {
		if (mProgressDialog != null && mProgressDialog.getVisibility() != View.VISIBLE) {
			mProgressDialog.setVisibility(View.VISIBLE);
		}
	}

	private void hideProgressContent() {
		if (mProgressDialog != null) {
			mProgressDialog.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		resetStatusItemClick();
	}
	
	private void resetStatusItemClick() {
		// Without an adapter no rows are shown yet, so there is nothing to reset.
		if (adapter != null) {
			adapter.resetStatusItemClick();
			adapter.notifyDataSetChanged();
		}
	}

}
