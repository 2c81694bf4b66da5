/*
 * Exposes the stock tab's group through getInstant while it lives, and gives initMenu its layout,
 * menu array and screen names.
 */
package com.lorvidor.activity;

import android.os.Bundle;

import com.acb.mts.R;

/**
 * Stock tab (1): current price and my groups.
 */
public class MainStockActivity extends TabGroupActivity {

	private static MainStockActivity mInstance;

	private static final String[] SCREENS = { "StockCurrentPriceActivity", "StockGroupDetailsActivity" };

	public static MainStockActivity getInstant() {
		return mInstance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mInstance = this;
		initMenu(R.layout.tab_group, R.array.menu_stock, SCREENS);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clear only our own reference, so an older instance's destroy cannot null a newer one.
		if (mInstance == this) {
			mInstance = null;
		}
	}
}
