/*
 * Lists foreign investors' buying or selling per stock, filtered by buy/sell side and market, and
 * loads more pages from the server as the user scrolls. Each DSO320020 request carries the
 * filters; its reply's next flag and status cursor decide whether and from where the following
 * page is asked for. A filter change bumps requestGeneration and clears the list, so replies to
 * older requests are dropped. Replies are merged into dataList on the socket callback and then
 * shown through mHandler, which makes or updates the adapter.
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
import com.lorvidor.Adapter.ForeignerBuySellStockAdapter;
import com.lorvidor.Protocol.DSO.DSO320020_LIST;
import com.lorvidor.Protocol.DSO.DSO320020_RECV;
import com.lorvidor.Protocol.DSO.DSO320020_SEND;
import com.lorvidor.Protocol.Socket.MessageListener;

import java.util.ArrayList;

/**
 * 画面: 外国人銘柄売買動向
 *
 */
public class ForeignerBuySellStockActivity extends LorviDorActivity implements View.OnClickListener{
	
	private static final int SETUP_LIST_VIEW = 0;
	/**
	 * 1 when the server reported more rows and no page request is in flight; the scroll listener
	 * only loads while it is 1.
	 */
	private int next = 0;
	/**
	 * Server cursor from the last reply that had more rows, sent back with the next page request.
	 */
	private int status;
	/**
	 * Volatile because socket callbacks read it to tell if their reply is still current.
	 */
	private volatile int requestGeneration;
	private int marketTypeIndex;
	private int bsTypeIndex;
	private Button btnBsType;
	private Button btnMarketType;
	private ListView lv;
	private String[] BsTypes;
	private String[] MarketTypes;
	private ArrayList<DSO320020_LIST> dataList;
	private ForeignerBuySellStockAdapter adapter;
	private Context mContext;
	private ProgressBar mProgressDialog;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.foreigner_buy_sell_stock);
		mContext = this;
		initView();
		listener();
		loadDataFromServer(true);
	}

	private void initView() {
		next = 0;
		BsTypes = new String[] { getResources().getString(R.string.buy), getResources().getString(R.string.sell) };
		bsTypeIndex = 0;
		MarketTypes = new String[] { getResources().getString(R.string.HOSE), getResources().getString(R.string.HNX), getResources().getString(R.string.UPCOM), getResources().getString(R.string.all) };
		// Index 3 is the last MarketTypes entry, the all-markets choice.
		marketTypeIndex = 3;
		if (mProgressDialog == null) {
			mProgressDialog = (ProgressBar) findViewById(R.id.progressBar1);
			hideProgressContent();
		}
		if (btnBsType == null) {
			btnBsType = (Button) findViewById(R.id.btn_bs_type_foreigner_buy_sell_stock);
		}
		if (btnMarketType == null) {
			btnMarketType = (Button) findViewById(R.id.btn_market_type_foreigner_buy_sell_stock);
		}
		if (lv == null) {
			lv = (ListView)findViewById(R.id.lst_foreigner_buy_sell_stock);
		}
	}

	private void listener() {
		btnBsType.setOnClickListener(this);
		btnMarketType.setOnClickListener(this);
		
		lv.setOnScrollListener(new AbsListView.OnScrollListener(){

			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				int lastItem = firstVisibleItem + visibleItemCount;
				// Loads the next page only when the last row is visible, so reaching the end of a
				// 10-row page asks for rows 11 to 20.
				if((next == 1) && (totalItemCount > 0)){
					if(lastItem == totalItemCount){
						resetStatusItemClick();
						loadDataFromServer(false);
					}
				}
			}
		});
	}

	/**
	 * true starts a new listing from the first page with fresh filters; false asks for the page
	 * after status.
	 */
	private void loadDataFromServer(boolean loadTheFirstTime) {
		showProgressContent();
		if (loadTheFirstTime) {
			// Bumped before sending so replies to earlier requests fail the generation check.
			requestGeneration++;
			if(dataList != null && dataList.size() > 0){
				dataList.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				// Dropping the adapter makes mHandler build a new one for the new list.
				adapter = null;
			}		
		}
		// Cleared before sending so further scroll events do not fire duplicate requests while
		// this one is pending.
		next = 0;
		final int generation = requestGeneration;
		DSO320020_SEND request = new DSO320020_SEND();
		request.setMarketType(marketTypeIndex);
		request.setBstype(bsTypeIndex);
		request.setIreadCount(10);
		if (!loadTheFirstTime) {
			request.setStatus(status);
			request.setFunctionId(1);
		}
		byte[] byteArrayHeader = null;
		try {
			byteArrayHeader = request.build();
		} catch (Exception e1) {
		}
		if (byteArrayHeader != null) {
			sendMessage(byteArrayHeader, new MessageListener() {
				@Override
				public void onMessage(boolean isConnected, String strMessage,byte[] byteArrMessage) {
					// A reply sent before the filter last changed belongs to the old list.
					if (generation != requestGeneration) {
						return;
					}
					// A lost follow-up page gets its next back, so scrolling can ask again.
					if (!isConnected && !loadTheFirstTime) {
						next = 1;
					}
					if (isConnected){
						DSO320020_RECV received = new DSO320020_RECV();
						received.decoding(byteArrMessage);
						// Follow-up pages are appended; an empty or missing list is replaced by
						// the reply's list.
						if(dataList !=null && dataList.size() != 0){
							for(DSO320020_LIST item : received.getDSO320020_LIST()){
								dataList.add(item);
							}
						}else{
							dataList = received.getDSO320020_LIST();
						}
						next = received.next;
						// When the reply says no more rows, status keeps its old value but next
						// stays 0, so it is not used.
						if(next != 0)
							status = received.status;
						mHandler.sendEmptyMessage(SETUP_LIST_VIEW);
					}
				}
			});
		}
	}

	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case SETUP_LIST_VIEW:
					hideProgressContent();
					// On a refresh, rows go to the existing adapter only when there are some, and
					// item click state is reset along with them.
					if(adapter == null){
						adapter = new ForeignerBuySellStockAdapter(mContext, dataList);
						lv.setAdapter(adapter);
					}else{
						if(dataList != null && dataList.size() > 0){
							adapter.setData(dataList);
							adapter.resetStatusItemClick();
							adapter.notifyDataSetChanged();
						}
					}
					break;
			}
			return false;
		}
	});

	public void onClick(View v) {
		AlertDialog.Builder builderBsType;
		AlertDialog.Builder builderMarketType;
		
		switch (v.getId()) {
			case R.id.btn_bs_type_foreigner_buy_sell_stock:
				builderBsType = new AlertDialog.Builder(getParent());
				builderBsType.setTitle("")
							 .setItems(BsTypes, new DialogInterface.OnClickListener() {
						           public void onClick(DialogInterface dialog, int which) {
						               // Picking a side or market restarts the listing from the
						               // first page.
						               bsTypeIndex = which;
						               btnBsType.setText(BsTypes[bsTypeIndex]);
						               loadDataFromServer(true);
						           }
								});
				builderBsType.show();
				break;

			case R.id.btn_market_type_foreigner_buy_sell_stock:
				builderMarketType = new AlertDialog.Builder(getParent());
				builderMarketType.setTitle("")
							     .setItems(MarketTypes, new DialogInterface.OnClickListener() {
				           			public void onClick(DialogInterface dialog, int which) {
				           				marketTypeIndex = which;
				           				btnMarketType.setText(MarketTypes[marketTypeIndex]);
				           				loadDataFromServer(true);
				           			}
								 }); 
				builderMarketType.show();
				break;

		}
	}

	private void showProgressContent() {
		if (mProgressDialog != null) {
			if (mProgressDialog.getVisibility() != View.VISIBLE) {
				mProgressDialog.setVisibility(View.VISIBLE);
			}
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
		// Clears any item click state left when the user comes back to this screen.
		resetStatusItemClick();
	}
	
	private void resetStatusItemClick() {
		if (adapter != null) {
			adapter.resetStatusItemClick();
			adapter.notifyDataSetChanged();
		}
	}
}
