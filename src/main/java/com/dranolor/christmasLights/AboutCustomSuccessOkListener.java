/*
 * Ok-button callback for the custom screen's thank-you alert; onClick is empty, so tapping Ok just
 * lets the dialog close.
 */
package com.dranolor.christmasLights;

import android.content.DialogInterface;

final class AboutCustomSuccessOkListener implements DialogInterface.OnClickListener {

	final AboutCustomEmailHandler handler;
	
	AboutCustomSuccessOkListener( AboutCustomEmailHandler emailHandler ) {
		handler = emailHandler;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {}

}
