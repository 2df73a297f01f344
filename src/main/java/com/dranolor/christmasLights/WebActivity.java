/*
 * Displays, in a WebView with JavaScript on and a WebActivityClient attached, the URL passed under
 * the webURL extra. The Back key first steps back through page history and only then leaves with a
 * slide-out transition.
 */
package com.dranolor.christmasLights;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.webkit.WebView;

public class WebActivity extends Activity {

	WebView webView;
	
	@Override
	public void onBackPressed() {

		finish();
		overridePendingTransition(R.anim.fade_in, R.anim.right_slide_out);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web);
		this.getActionBar().setDisplayHomeAsUpEnabled(true);
		
		webView = (WebView)findViewById(R.id.webview);
		webView.setWebViewClient(new WebActivityClient(this, (byte) 0));
		webView.getSettings().setJavaScriptEnabled(true);
		
		Bundle extras = getIntent().getExtras(); 
		
		if (extras != null) {
			
			// Without extras the view stays blank.
			webView.loadUrl(extras.getString("com.dranolor.locatorBase.webURL"));
		}
	}
	
	@Override 
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean retVal = true;
		
        // Once the history is exhausted, the default handling goes on to onBackPressed, which
        // finishes with the transition.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
        	retVal = super.onKeyDown(keyCode, event);
        }

        return retVal;
    }
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
		boolean retVal = true;
        switch (item.getItemId()) {
        // Home leaves at once, without stepping back through history.
        case android.R.id.home:
        	onBackPressed();
       		break;
        default:
            retVal = super.onOptionsItemSelected(item);
            break;
        }
        return retVal;
    }
	
}
