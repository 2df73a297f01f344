/*
 * Handles the Ok button of the alert shown when an update is sent without a comment; the click
 * adds nothing to the dialog's own dismissal.
 */
package com.dranolor.christmasLights;

import android.content.DialogInterface;

final class CommentRequiredDialogListener implements android.content.DialogInterface.OnClickListener {
	final SubmitUpdateListener owner;

	CommentRequiredDialogListener(SubmitUpdateListener listener) {
		owner = listener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
