/*
 * Forwards any click on its view to the stored AboutActivity's sendEmail; which view was clicked
 * is ignored.
 */
package com.dranolor.christmasLights;

import android.view.View;

final class AboutButtonListener implements View.OnClickListener {

	final AboutActivity activity;
	
	AboutButtonListener( AboutActivity aboutActivity ) {
		activity = aboutActivity;
	}
	
	@Override
	public final void onClick(View view) {
		activity.sendEmail();
	}

}
