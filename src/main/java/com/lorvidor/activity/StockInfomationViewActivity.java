/*
 * Shows a stock's analysis page in a WebView for the symbol passed in the intent, or for "AAA"
 * when no symbol is given. A full-screen progress dialog is shown before loading and hidden when a
 * page finishes loading.
 */
package com.lorvidor.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.acb.mts.R;

public class StockInfomationViewActivity extends Activity {
	private WebView webView;
	private Button btnDone;
	private ProgressDialog dialog;
	private Dialog mProgress;
	private String url;
	private String stockSymbol = "AAA";
	private int code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stock_infomation_view);

		// get data from intent.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// An empty or missing extra falls back to the default symbol; without any extras the
			// field's initial value is kept.
			stockSymbol = bundle.getString("EX_MARKET_INFO_DETAIL_CODE");
			if (TextUtils.isEmpty(stockSymbol))
				stockSymbol = "AAA";
		}

		initView();
	}

	@Override
	protected void onDestroy() {
		if (mProgress != null && mProgress.isShowing()) {
			mProgress.dismiss();
		}
		super.onDestroy();
	}

	private void initView() {
		showProgressDialog();
		// The symbol is upper-cased into the page path.
		url = "http://broker.example/trung-tam-phan-tich/" + stockSymbol.toUpperCase() + "/tong-quan.htm";
		if (webView == null) {
			webView = (WebView) findViewById(R.id.webView);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setLoadWithOverviewMode(true);
			webView.getSettings().setUseWideViewPort(true);
			webView.getSettings().setBuiltInZoomControls(true);
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView webView, String url) {
					webView.loadUrl(url);
					return false;
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					dismissProgressDialog();
				}
			});
			webView.loadUrl(url);
		}
	}

	/**
	 * Shows the loading dialog.
	 */
	void showProgressDialog() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mProgress == null) {
					// Built on the parent activity's context and reused on later calls; it can't
					// be cancelled by the user.
					mProgress = new Dialog(getParent(), android.R.style.Theme_Translucent_NoTitleBar);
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
	 * Hides the loading dialog if it is showing.
	 */
	void dismissProgressDialog() {
		// Does nothing when the dialog was never created or is already hidden.
		if (mProgress == null) {
		} else {
			if (mProgress.isShowing()) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mProgress.dismiss();
					}
				});
			}
		}
	}
}
