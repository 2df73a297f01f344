/*
 * Keeps navigation inside the WebView: each requested link is loaded into the same view, and
 * returning true tells the WebView that the app has handled it.
 */
package com.dranolor.christmasLights;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class WebActivityClient extends WebViewClient {
	
    final WebActivity activity;
	
	private WebActivityClient(WebActivity webActivity) {
    	activity = webActivity;
    }

	WebActivityClient(WebActivity webActivity, byte b) {
		this(webActivity);
	}
	
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
    	view.loadUrl(url);
    	return true;
    }
}
