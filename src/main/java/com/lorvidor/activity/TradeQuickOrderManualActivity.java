/*
 * Displays the trade_quick_order_manual layout and does nothing else.
 */
package com.lorvidor.activity;

import android.app.Activity;
import android.os.Bundle;

import com.acb.mts.R;

public class TradeQuickOrderManualActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trade_quick_order_manual);
	}
}
