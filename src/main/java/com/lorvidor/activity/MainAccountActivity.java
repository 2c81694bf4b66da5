/*
 * Builds the account tab's first page by passing TabGroupActivity.initMenu the tab_group layout,
 * the menu_account titles and SCREENS. It keeps the live group in a static field for other screens
 * to reach.
 */
package com.lorvidor.activity;

import android.os.Bundle;

import com.acb.mts.R;

/**
 * Account tab (3): account view, banking, fund transfer, secured loans, subscriptions and settings.
 */
public class MainAccountActivity extends TabGroupActivity {

	private static MainAccountActivity mInstance;

	/**
	 * Entry i opens when title i of R.array.menu_account is tapped, so the order and count must
	 * match that array.
	 */
	private static final String[] SCREENS = { "AccountViewActivity", "AccountBankingViewActivity", "AccountFundTranferViewActivity", "AccountSecuredLoanViewActivity", "AccountSubscriptionViewActivity", "InstallActivity" };

	public static MainAccountActivity getInstant() {
		return mInstance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mInstance = this;
		initMenu(R.layout.tab_group, R.array.menu_account, SCREENS);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared only while it still points here, so a newer group created first keeps its
		// reference.
		if (mInstance == this) {
			mInstance = null;
		}
	}
}
