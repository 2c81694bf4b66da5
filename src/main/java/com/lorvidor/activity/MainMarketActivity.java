/*
 * Loads the market indices and the industries one DSO380010 request at a time and shows them in
 * two lists above the tab's menu. Each time the first page shows, onShowFirstPage rebuilds mCodes
 * and mNames, resource indices first and then JStatus.shared().business, and calls request(0).
 * Every reply is decoded in mListener, then stored by showIndex on the UI thread, which also calls
 * request for the next position. No further code is asked until a reply for the current one
 * arrives, and the chain stops once the position passes the end of mCodes. A tap on a row opens
 * MarketInfoDetailsActivity as a child screen.
 */
package com.lorvidor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.acb.mts.R;
import com.lorvidor.Adapter.MarKetInfoItemsAdapter;
import com.lorvidor.Adapter.MarketInfoItemsBusinessAdapter;
import com.lorvidor.Protocol.Core.JStatus;
import com.lorvidor.Protocol.DSO.DSO380010_RECV;
import com.lorvidor.Protocol.DSO.DSO380010_SEND;
import com.lorvidor.Protocol.Socket.MessageListener;
import com.lorvidor.Util.LogUtils;
import com.lorvidor.Util.Utils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Market tab (0): the market indices and the industries (a tap opens the index details) above the
 * list of the market screens, news, notices and the quick action example.
 */
public class MainMarketActivity extends TabGroupActivity {
	private static final String TAG = "MainMarketActivity";

	private static MainMarketActivity mInstance;

	private static final String[] SCREENS = { "MarketBoardActivity", "MarketMatchingActivity",
			"MarketPriceVsRiseFallActivity", "MarketStockTopMoverActivity", "MarketStockMostActiveActivity",
			"MarketStockNewHighLowActivity", "MarketStockConsecutiveUpperLimitActivity",
			"MarketStockSuddenRiseFallActivity", "MarketStockNewListedStockActivity",
			"MarketStockAdvertisementAnnouncementActivity", "MarketStockPutThroughDealNoticeActivity",
			"MarketStockRightsInformationActivity", "MarketStockScheduleStockIncreaseActivity",
			"ForeignerBuySellStockActivity", "TurnoverRatioRankActivity", "NewsViewActivity",
			"NewsNoticeActivity", "com.lorvidor.quickAction.ExampleActivity" };

	/**
	 * Both lists are changed only on the UI thread by showIndex, and read by the adapters and the
	 * tap handlers.
	 */
	private ArrayList<DSO380010_RECV> mIndexList = new ArrayList<DSO380010_RECV>();
	private ArrayList<DSO380010_RECV> mBusinessList = new ArrayList<DSO380010_RECV>();
	private MarKetInfoItemsAdapter mIndexAdapter;
	private MarketInfoItemsBusinessAdapter mBusinessAdapter;

	/** Codes requested by the current load and their names: the indices first, then the industries. */
	private ArrayList<String> mCodes = new ArrayList<String>();
	private ArrayList<String> mNames = new ArrayList<String>();
	/**
	 * Positions below this go to mIndexList, the rest to mBusinessList. For example, 3 index codes
	 * and 5 industries give 8 codes and mIndexCount 3, so position 4 is an industry row.
	 */
	private int mIndexCount;

	/** A reply carries its code's position in mCodes as request key; the next code is asked then. */
	private MessageListener mListener = new MessageListener() {
		@Override
		public void onMessage(boolean isConnected, String strMessage, byte[] byteArrMessage) {
			// Replies without a connection, and packets of any other type, are dropped before
			// decoding.
			if (!isConnected || byteArrMessage == null
					|| !"DSO380010".equals(Utils.getNamePacket(byteArrMessage, null, ""))) {
				return;
			}
			final DSO380010_RECV received = new DSO380010_RECV();
			received.decoding(byteArrMessage);
			// The request key is the position that request set with setRequestKey, read back as an
			// int.
			final int position = Integer.parseInt(received.header.requestKey.getValue().toString());
			// The list and adapter changes are posted to the UI thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showIndex(position, received);
					// The next code is asked even when showIndex skipped this reply, so one
					// failing code does not stop the later rows.
					request(position + 1);
				}
			});
		}
	};

	public static MainMarketActivity getInstant() {
		return mInstance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mInstance = this;
		View page = initMenu(R.layout.tab_group_market, R.array.menu_market, SCREENS);

		ListView lvIndex = (ListView) page.findViewById(R.id.market_index_list);
		mIndexAdapter = new MarKetInfoItemsAdapter(this, mIndexList);
		lvIndex.setAdapter(mIndexAdapter);
		lvIndex.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				openDetails(mIndexList.get(pos));
			}
		});

		ListView lvBusiness = (ListView) page.findViewById(R.id.market_business_list);
		mBusinessAdapter = new MarketInfoItemsBusinessAdapter(this, mBusinessList);
		lvBusiness.setAdapter(mBusinessAdapter);
		lvBusiness.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				openDetails(mBusinessList.get(pos));
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mInstance == this) {
			mInstance = null;
		}
	}

	/** Asks DSO380010 for every index of R.array.market_code_index, then every industry. */
	@Override
	protected void onShowFirstPage() {
		String[] codes = getResources().getStringArray(R.array.market_code_index);
		String[] titles = getResources().getStringArray(R.array.market_title_index);
		mCodes.clear();
		mNames.clear();
		// Title i is paired with code i, so the titles array must be at least as long as the codes
		// array.
		for (int i = 0; i < codes.length; i++) {
			mCodes.add(codes[i]);
			mNames.add(titles[i]);
		}
		// Taken before the industries are appended, so it counts only the resource indices.
		mIndexCount = mCodes.size();
		for (HashMap<String, Object> business : JStatus.shared().business) {
			mCodes.add(business.get("CODE").toString());
			mNames.add(business.get("NAME").toString());
		}
		// Restarting at 0 on every showing refreshes every row, and showIndex replaces rows by
		// code instead of adding duplicates.
		request(0);
	}

	private void request(int position) {
		// End of the chain: no code is left after the last industry.
		if (position >= mCodes.size()) {
			return;
		}
		String code = mCodes.get(position);
		DSO380010_SEND request = new DSO380010_SEND();
		request.setICode(code, code.length());
		request.setRequestKey(position);
		try {
			LorviDorActivity.send(this, request.build(), mListener, false);
		} catch (Exception e) {
			LogUtils.logError(TAG, "cannot build DSO380010: " + e);
		}
	}

	/** Puts the reply in its list, replacing the row of the same code. */
	private void showIndex(int position, DSO380010_RECV received) {
		// Errored replies and replies without a last price leave the old row as it was. The size
		// check also drops a position left over after mCodes was rebuilt smaller.
		if (position >= mCodes.size() || received.errorFlag != 0 || received.last == null) {
			return;
		}
		// Code and name come from the request's position, not from the reply, so the row is
		// matched by the code that was asked.
		received.indexCode = mCodes.get(position);
		received.name = mNames.get(position);
		ArrayList<DSO380010_RECV> list = position < mIndexCount ? mIndexList : mBusinessList;
		int row = 0;
		// Linear search by code. On a refresh each row is replaced in place, so the order of the
		// first load is kept.
		while (row < list.size() && !list.get(row).indexCode.equals(received.indexCode)) {
			row++;
		}
		if (row < list.size()) {
			list.set(row, received);
		} else {
			list.add(received);
		}
		// Both adapters are notified because either list may have changed.
		mIndexAdapter.notifyDataSetChanged();
		mBusinessAdapter.notifyDataSetChanged();
	}

	/** Opens the index details with the figures of the row as its extras. */
	private void openDetails(DSO380010_RECV index) {
		// Resolved by name in this package and started as a child under a fixed id.
		// startChildActivity destroys any earlier instance first, so the new extras are read.
		Intent intent = new Intent().setClassName(this, getClass().getPackage().getName() + ".MarketInfoDetailsActivity");
		intent.putExtra("EX_MARKET_INFO_DETAIL_CODE", index.indexCode);
		intent.putExtra("nameMarket", index.name);
		intent.putExtra("getLastchange", String.valueOf(index.change));
		intent.putExtra("getLastrate", String.valueOf(index.rate));
		intent.putExtra("getLastprice", String.valueOf(index.last.getValue()));
		intent.putExtra("getOpen", String.valueOf(index.open.getValue()));
		intent.putExtra("getHigh", String.valueOf(index.high.getValue()));
		intent.putExtra("getLow", String.valueOf(index.low.getValue()));
		intent.putExtra("getVolume", String.valueOf(index.volume));
		intent.putExtra("getMoney", String.valueOf(index.value));
		startChildActivity("MarketInfoDetailsActivity", intent);
	}
}
