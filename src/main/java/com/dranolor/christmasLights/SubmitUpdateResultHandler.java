/*
 * Reports the outcome of a SubmitUpdateThread in a dialog. The message itself is ignored, and only
 * the thread's failed flag picks the text. Both dialogs are built on the thread's activity, and Ok
 * goes to ErrorDismissListener or SuccessDismissListener, each given this handler.
 */
package com.dranolor.christmasLights;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

final class SubmitUpdateResultHandler extends Handler {
	final SubmitUpdateThread thread;

	SubmitUpdateResultHandler(SubmitUpdateThread updateThread) {
		thread = updateThread;
	}

	@Override
	public final void handleMessage(Message message) {
		// failed is a Boolean that is unboxed here, so it must already be set when the message
		// arrives.
		if (thread.failed.booleanValue() == true) {
			AlertDialog.Builder builder = new AlertDialog.Builder(thread.activity);
			builder.setMessage("Your update could not be submitted at this time, please try again later.");
			builder.setNeutralButton("Ok", new ErrorDismissListener(this));
			builder.show();
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(thread.activity);
			builder.setMessage("Your update has been submitted. Updates are reviewed prior to being posted and may take up to 48 hours to appear on the app.");
			builder.setNeutralButton("Ok", new SuccessDismissListener(this));
			builder.show();
		}
	}
}
