/*
 * Opens CrossApp from the about screen: a click builds an intent from the stored context and
 * starts it through the about activity.
 */
package com.dranolor.christmasLights;

import android.content.Context;
import android.content.Intent;
import android.view.View;

final class AboutCrossClickListener implements View.OnClickListener {
	final AboutActivity aboutActivity;
	private final Context inContext;
	
	AboutCrossClickListener(AboutActivity activity, Context context) {
		aboutActivity = activity;
		inContext = context;
	}
	
	@Override
	public void onClick(View v) {
		Intent aiIntent = new Intent(inContext, CrossApp.class);
		aboutActivity.startActivity(aiIntent);
		// Called right after startActivity so the animation applies to that launch.
		aboutActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.fade_out);
	}
	
}
