package com.dranolor.christmasLights;

import android.content.DialogInterface;

final class ErrorDismissListener implements android.content.DialogInterface.OnClickListener {
	final SubmitResultHandler2 owner;

	ErrorDismissListener(SubmitResultHandler2 handler) {
		owner = handler;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Closes the edit screen after a failed submission; nothing is retried.
		owner.thread.activity.finish();
	}
}
