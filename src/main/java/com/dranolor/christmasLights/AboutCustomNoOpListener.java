/*
 * Dialog button callback for AboutCustomActivity that does nothing when tapped, so the dialog's
 * own default dismissal is the only effect.
 */
package com.dranolor.christmasLights;

import android.content.DialogInterface;

final class AboutCustomNoOpListener implements DialogInterface.OnClickListener {

	final AboutCustomActivity activity;
	
	AboutCustomNoOpListener( AboutCustomActivity aboutActivity ) {
		activity = aboutActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {}

}
