/*
 * Handles the Ok button of the alert shown when no problem type is chosen; the click adds nothing
 * to the dialog's own dismissal.
 */
package com.dranolor.christmasLights;

import android.content.DialogInterface;

final class ProblemSelectDialogListener implements android.content.DialogInterface.OnClickListener {
	final SubmitUpdateListener owner;

	ProblemSelectDialogListener(SubmitUpdateListener listener) {
		owner = listener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
