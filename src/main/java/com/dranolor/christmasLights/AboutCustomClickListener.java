package com.dranolor.christmasLights;

import android.view.View;

/**
 * Sends the email from the custom About screen when tapped.
 */
final class AboutCustomClickListener implements View.OnClickListener {

	final AboutCustomActivity activity;
	
	AboutCustomClickListener( AboutCustomActivity e ) {
		activity = e;
	}
	
	@Override
	public final void onClick(View arg0) {
		activity.sendEmail();
	}

}
