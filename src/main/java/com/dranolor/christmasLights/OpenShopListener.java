/*
 * Opens the shop page inside the app: a click starts WebActivity with a fixed shop address in the
 * webURL extra.
 */
package com.dranolor.christmasLights;

import android.content.Context;
import android.content.Intent;
import android.view.View;

final class OpenShopListener implements View.OnClickListener {
	
	final AboutCustomActivity activity;
	private final Context context;
	
	OpenShopListener( AboutCustomActivity activity, Context context ) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public final void onClick(View v) {
		
		Intent myIntent = new Intent( context, WebActivity.class );
    	myIntent.putExtra( "com.dranolor.locatorBase.webURL", "http://shop.example/home/index/3642.0" );
    	activity.startActivity( myIntent );
    	// Must come right after startActivity so the slide-in and fade-out apply to this launch.
    	activity.overridePendingTransition(R.anim.right_slide_in, R.anim.fade_out);
	}

}
