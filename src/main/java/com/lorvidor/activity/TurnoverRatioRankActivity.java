/*
 * Loads a ranking list from the server in pages of ten rows and shows it in a ListView. The list
 * is filtered by a day-range choice and a market choice, each picked from a dialog. A start or a
 * filter change runs loadDataFromServer(true), which clears the rows and bumps requestGeneration.
 * Reaching the bottom while next is 1 runs loadDataFromServer(false) with the saved status to
 * fetch the following page. Each reply is checked against the generation it was sent under and
 * merged into dataList, and then mHandler builds or refreshes the adapter.
 */
package com.lorvidor.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;

import com.acb.mts.R;
import com.lorvidor.Adapter.TurnoverRatioRankAdapter;
import com.lorvidor.Protocol.DSO.DSO310060_LIST;
import com.lorvidor.Protocol.DSO.DSO310060_RECV;
import com.lorvidor.Protocol.DSO.DSO310060_SEND;
import com.lorvidor.Protocol.Socket.MessageListener;

import java.util.ArrayList;

public class TurnoverRatioRankActivity extends LorviDorActivity implements
		View.OnClickListener {
	private Button btnDayType, btnMarketType;
	private ListView lv;
	/**
	 * The indices are positions in these arrays and are sent unchanged as the request's day and
	 * market types; marketTypeIndex starts at 3, the fourth entry, which is the "all" string.
	 */
	private String[] DayTypes, MarketTypes;
	private int dayTypeIndex, marketTypeIndex;
	private ArrayList<DSO310060_LIST> dataList;
	private TurnoverRatioRankAdapter adapter;
	private Context mContext;
	/**
	 * next is 1 while the last reply said more rows exist, and it gates scroll paging; status is
	 * the value from that reply that a follow-up request sends back.
	 */
	private int next = 0, status;
	private Dialog mProgress;
	/**
	 * Bumped by every fresh load; each request keeps the value it was sent with, and a reply whose
	 * value no longer matches is ignored, so a late page for an old filter never lands in the new
	 * list.
	 */
	private volatile int requestGeneration;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.turnover_ratio_rank);
		this.mContext = this;
		initView();
		listener();
		loadDataFromServer(true);
	}

	private void initView() {
		// init data
		next = 0;
		// init DayTypes & DayTypeIndex
		DayTypes = new String[] {
				getResources().getString(R.string.today),
				getResources().getString(R.string.days_2),
				getResources().getString(R.string.days_3),
				getResources().getString(R.string.days_5),
				getResources().getString(R.string.days_10),
				getResources().getString(R.string.days_20) };
		dayTypeIndex = 0;

		// init MarketTypes & MarketTypesIndex
		MarketTypes = new String[] {
				getResources().getString(R.string.HOSE),
				getResources().getString(R.string.HNX),
				getResources().getString(R.string.UPCOM),
				getResources().getString(R.string.all) };
		marketTypeIndex = 3;

		// find view
		if (btnDayType == null) {
			btnDayType = (Button) findViewById(R.id.btn_day_type_turnover_ratio_rank);
		}
		if (btnMarketType == null) {
			btnMarketType = (Button) findViewById(R.id.btn_market_type_turnover_ratio_rank);
		}
		if (lv == null) {
			lv = (ListView) findViewById(R.id.lst_turnover_ratio_rank);
		}

	}

	private void listener() {

		btnDayType.setOnClickListener(this);
		btnMarketType.setOnClickListener(this);

		lv.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				// lastItem equals totalItemCount when the last row is on screen, e.g. first
				// visible 5 plus 5 visible with 10 rows gives 10 and starts the next page.
				int lastItem = firstVisibleItem + visibleItemCount;
				if (next == 1 && totalItemCount > 0) {
					if (lastItem == totalItemCount) {
						resetStatusItemClick();
						loadDataFromServer(false);
					}
				}
			}
		});
	}

	private void loadDataFromServer(final boolean loadTheFirstTime) {
		if (loadTheFirstTime) {
			// A fresh load invalidates pending replies, empties the rows and drops the adapter so
			// the handler builds a new one over the next reply's list.
			requestGeneration++;
			if (dataList != null && dataList.size() > 0) {
				dataList.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				adapter = null;
			}
		}

		// Reset at once so paging stays blocked while this request is pending. A lost connection
		// gives a follow-up page back its next, so scrolling can ask again.
		next = 0;
		// Captured now so the listener can tell whether a newer fresh load started while this
		// request was pending.
		final int generation = requestGeneration;
		DSO310060_SEND request = new DSO310060_SEND();
		request.setMarketType(marketTypeIndex);
		request.setDayType(dayTypeIndex);
		request.setIreadCount(10);
		// Follow-up pages send the saved status and function id 1; a first page leaves them at the
		// request's defaults.
		if (!loadTheFirstTime) {
			request.setStatus(status);
			request.setFunctionId(1);
		}

		byte[] byteArrayHeader = null;
		try {

			byteArrayHeader = request.build();
		} catch (Exception ex) {

		}
		// If build throws, nothing is sent and next stays 0, so scrolling asks for no more pages
		// until a new fresh load.
		if (byteArrayHeader != null) {
			sendMessage(byteArrayHeader, new MessageListener() {

				@Override
				public void onMessage(boolean isConnected, String strMessage,
						byte[] byteArrMessage) {

					if (!isConnected && !loadTheFirstTime && generation == requestGeneration) {
						next = 1;
					}
					if (isConnected && generation == requestGeneration) {

						DSO310060_RECV recv = new DSO310060_RECV();
						recv.decoding(byteArrMessage);

						// Follow-up pages append to the current rows; after a fresh load the list
						// is empty, so the received list becomes dataList itself.
						if (dataList != null && dataList.size() != 0) {

							for (DSO310060_LIST item : recv.getDSO310060_LIST()) {
								dataList.add(item);
							}

						} else {
							dataList = recv.getDSO310060_LIST();
						}

						// Check for load next or not
						next = recv.next;
						// status is kept from the last reply that announced more rows, so it is
						// what the next scroll request sends.
						if (next != 0) {
							status = recv.status;
						}

						// List and adapter work goes through mHandler, whose callback runs on the
						// thread that created the activity, not on the listener's thread.
						mHandler.sendEmptyMessage(SETUP_LIST_VIEW);
					}

				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_day_type_turnover_ratio_rank:
			// The dialog is built on the parent activity's context, so this activity must run
			// inside a parent for getParent() to return one.
			final AlertDialog.Builder builderDayType = new AlertDialog.Builder(
					getParent());
			builderDayType.setTitle("").setItems(DayTypes,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// which indexes the same array passed to setItems, so it is a valid
							// index into DayTypes.
							dayTypeIndex = which;
							btnDayType.setText(DayTypes[dayTypeIndex]);
							loadDataFromServer(true);
						}
					});

			builderDayType.show();
			break;
		case R.id.btn_market_type_turnover_ratio_rank:
			final AlertDialog.Builder builderMarketType = new AlertDialog.Builder(
					getParent());
			builderMarketType.setTitle("").setItems(MarketTypes,
					new DialogInterface.OnClickListener() {
						@Override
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

	private static final int SETUP_LIST_VIEW = 0;
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case SETUP_LIST_VIEW:
				// The adapter is null on the first reply and after a filter change; otherwise the
				// existing adapter takes the list only when it has rows, and its item-click state
				// is reset.
				if (adapter == null) {
					adapter = new TurnoverRatioRankAdapter(mContext,
							dataList);
					lv.setAdapter(adapter);
				} else {
					if (dataList != null && dataList.size() > 0) {
						adapter.setData(dataList);
						adapter.resetStatusItemClick();
						adapter.notifyDataSetChanged();
					}
				}
				break;

			default:
				break;
			}
			// Returning false also lets the Handler's own handleMessage see the message.
			return false;
		}
	});

	/**
	 * One dialog is created on first use and shown again later; it cannot be cancelled by the
	 * user.
	 */
	void showProgressDialog() {
		runOnUiThread(new Runnable() {
			public void run() {
				if (mProgress == null) {
					mProgress = new Dialog(TurnoverRatioRankActivity.this,
							android.R.style.Theme_Translucent_NoTitleBar);
					mProgress.setContentView(R.layout.progressdialog);
					mProgress.setCancelable(false);
					mProgress.show();
				} else {
					mProgress.show();
				}
			}
		});
	}

	/**
	 * isShowing is checked on the calling thread, and the dismiss itself is run on the UI thread.
	 */
	void dismissProgressDialog() {
		if (mProgress != null && mProgress.isShowing()) {
			runOnUiThread(new Runnable() {
				public void run() {

					mProgress.dismiss();
				}
			});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clears any item-click state left in the adapter when the screen comes back.
		resetStatusItemClick();
	}

	private void resetStatusItemClick() {
		if (adapter != null) {
			adapter.resetStatusItemClick();
			adapter.notifyDataSetChanged();
		}
	}
}
