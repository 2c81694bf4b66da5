/*
 * Exposes the trade tab's group through a static getInstant until destroyed, and builds its menu
 * from R.array.menu_trade and four screen names.
 */
package com.lorvidor.activity;

import android.os.Bundle;

import com.acb.mts.R;

/**
 * Trade tab (2): order, quick order, advance order and mortgage orders.
 */
public class MainTradeActivity extends TabGroupActivity {

	private static MainTradeActivity mInstance;

	private static final String[] SCREENS = { "TradeOrderActivity", "TradeQuickOrderActivity", "TradeAdvanceOrderActivity", "TradeMortgageOrderActivity" };

	public static MainTradeActivity getInstant() {
		return mInstance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set in onCreate, so once MainActivity.switchTab(2) creates this group, getInstant()
		// returns it on the very next line.
		mInstance = this;
		initMenu(R.layout.tab_group, R.array.menu_trade, SCREENS);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mInstance == this) {
			mInstance = null;
		}
	}
}
