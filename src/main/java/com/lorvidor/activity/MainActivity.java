package com.lorvidor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TabHost;

import com.acb.mts.R;
import com.lorvidor.Util.Constant;
import com.lorvidor.Util.Utils;

/**
 * The main screen after login: four tabs (0 market, 1 stock, 2 trade, 3 account), each a
 * TabGroupActivity.
 */
public class MainActivity extends TabActivity {

	private static MainActivity mInstance;

	/** View-only login: no accounts, so the trade and account tabs are not offered. */
	private boolean only;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_tab);
		mInstance = this;
		Constant.checkTabHost = true;
		only = getIntent().getBooleanExtra("only", false);
		if (Utils.loadBooleanPreferences(Constant.sharedPreferences, "keeponsrceen")) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}

		TabHost tabHost = getTabHost();
		addTab(tabHost, "market", R.string.tab_market, MainMarketActivity.class);
		addTab(tabHost, "stock", R.string.tab_stock, MainStockActivity.class);
		addTab(tabHost, "trade", R.string.tab_trade, MainTradeActivity.class);
		addTab(tabHost, "account", R.string.tab_account, MainAccountActivity.class);
		if (only) {
			getTabWidget().getChildTabViewAt(2).setEnabled(false);
			getTabWidget().getChildTabViewAt(3).setEnabled(false);
		}
		tabHost.setCurrentTab(0);
	}

	private void addTab(TabHost tabHost, String tag, int title, Class<?> group) {
		tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(getString(title))
				.setContent(new Intent(this, group)));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mInstance == this) {
			mInstance = null;
		}
	}

	public static MainActivity getInstance() {
		return mInstance;
	}

	/** Shows tab index; its group is created at once, so getInstant() works on the next line. */
	public static void switchTab(int index) {
		if (mInstance != null) {
			mInstance.getTabHost().setCurrentTab(index);
		}
	}

	/** Back goes to the current tab's group, which pops its screens and at its first page asks to exit. */
	@Override
	public void onBackPressed() {
		Activity current = getLocalActivityManager().getActivity(getTabHost().getCurrentTabTag());
		if (current instanceof TabGroupActivity) {
			current.onBackPressed();
		} else {
			confirmExit();
		}
	}

	void confirmExit() {
		new AlertDialog.Builder(this)
				.setTitle(R.string.exit_confirm_title)
				.setMessage(R.string.exit_confirm_message)
				.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						MTSApplication.instance.exitApp();
					}
				})
				.setNegativeButton(R.string.no, null)
				.show();
	}
}
