/*
 * Dialog button callback for AboutActivity whose empty onClick leaves only the dialog's default
 * close behaviour.
 */
package com.dranolor.christmasLights;

import android.content.DialogInterface;

final class AboutNoOpListener implements DialogInterface.OnClickListener {

	final AboutActivity activity;
	
	AboutNoOpListener( AboutActivity aboutActivity ) {
		activity = aboutActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {}

}
