/*
 * Closes the edit activity when the user dismisses the failure alert, reaching it through the
 * result handler and that handler's submit thread.
 */
package com.dranolor.christmasLights;

import android.content.DialogInterface;

final class ErrorDismissListener implements android.content.DialogInterface.OnClickListener {
	final SubmitUpdateResultHandler owner;

	ErrorDismissListener(SubmitUpdateResultHandler handler) {
		owner = handler;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.thread.activity.finish();
	}
}
