package com.lorvidor.host;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.Map;

/**
 * Host setup: a plain stand-in for the WebView's renderer. Nothing is fetched; each load ends as on
 * a device, with the client's onPageStarted and onPageFinished on the main looper.
 */
@Implements(WebView.class)
public class ShadowWebViewLoads extends ShadowWebView {
	@Implementation
	@Override
	protected void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
		performSuccessfulPageLoadClientCallbacks();
		super.loadUrl(url, additionalHttpHeaders);
	}
}
