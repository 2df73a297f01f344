/*
 * Closes the edit activity when the user dismisses the success alert, reaching it through the
 * result handler and that handler's submit thread.
 */
package com.dranolor.christmasLights;

import android.content.DialogInterface;

final class SuccessDismissListener implements android.content.DialogInterface.OnClickListener {
	final SubmitUpdateResultHandler owner;

	SuccessDismissListener(SubmitUpdateResultHandler handler) {
		owner = handler;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.thread.activity.finish();
	}
}
