/*
 * Forwards a tap on the update button to the shared database's update check, passing the about
 * screen as the activity it works against.
 */
package com.dranolor.christmasLights;

import android.view.View;

/**
 * Check for Updates button: runs the database's update check for this activity.
 */
final class AboutCustomUpdateListener implements View.OnClickListener {

	final AboutCustomActivity activity;
	
	AboutCustomUpdateListener( AboutCustomActivity aboutActivity ) {
		activity = aboutActivity;
	}

	@Override
	public final void onClick(View v) {
		LocatorApplication.database.checkForUpdates( activity );
	}
	
}
