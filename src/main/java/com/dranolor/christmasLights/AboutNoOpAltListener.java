package com.dranolor.christmasLights;

import android.content.DialogInterface;

/**
 * Dialog button that only closes the dialog.
 */
final class AboutNoOpAltListener implements DialogInterface.OnClickListener {

	final AboutActivity activity;
	
	AboutNoOpAltListener( AboutActivity aboutActivity ) {
		activity = aboutActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {}

}
