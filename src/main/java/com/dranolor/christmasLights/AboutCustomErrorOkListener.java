/*
 * Ok-button callback for the custom screen's signup error alert; its empty onClick means a tap
 * only closes the dialog.
 */
package com.dranolor.christmasLights;

import android.content.DialogInterface;

final class AboutCustomErrorOkListener implements DialogInterface.OnClickListener {

	final AboutCustomEmailHandler handler;
	
	AboutCustomErrorOkListener( AboutCustomEmailHandler emailHandler ) {
		handler = emailHandler;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {}

}
