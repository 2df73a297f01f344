package com.dranolor.christmasLights;

import android.content.DialogInterface;

/**
 * Dialog button that only closes the dialog.
 */
final class AboutCustomNoOpAltListener implements DialogInterface.OnClickListener {

	final AboutCustomActivity activity;
	
	AboutCustomNoOpAltListener( AboutCustomActivity aboutActivity ) {
		activity = aboutActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {}

}
