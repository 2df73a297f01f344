/*
 * Click handler for the custom About screen: any click calls sendEmail on the AboutCustomActivity
 * given at construction.
 */
package com.dranolor.christmasLights;

import android.view.View;

final class AboutCustomClickListener implements View.OnClickListener {

	final AboutCustomActivity activity;
	
	AboutCustomClickListener( AboutCustomActivity aboutActivity ) {
		activity = aboutActivity;
	}
	
	@Override
	public final void onClick(View view) {
		activity.sendEmail();
	}

}
