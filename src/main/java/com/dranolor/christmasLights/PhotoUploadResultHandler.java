/*
 * Shows the photo upload's result: the message from PhotoUploadThread dismisses the activity's
 * progress dialog, then an alert reports failure or success based on the thread's failed flag.
 */
package com.dranolor.christmasLights;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

/**
 * Built in PhotoUploadThread's field initializer, so it binds to the thread that constructs the
 * upload thread, which is the send click's UI thread.
 */
final class PhotoUploadResultHandler extends Handler {
	final PhotoUploadThread thread;
	
	PhotoUploadResultHandler(PhotoUploadThread uploadThread) {
		thread = uploadThread;
	}
	
	@Override
	public void handleMessage(Message msg) {
		thread.activity.progressDialog.dismiss();
		
		// Each outcome gets its own OK listener: FinishActivityListener after failure,
		// FinishActivityListener after success.
		if (thread.failed) {
			// notify that something went wrong
			AlertDialog.Builder alarm = new AlertDialog.Builder(thread.activity);
		    alarm.setMessage("Your photo could not be submitted at this time, please try again later.");
		    alarm.setNeutralButton("Ok", new FinishActivityListener(this));
		    alarm.show();
		} else {
			AlertDialog.Builder alarm = new AlertDialog.Builder(thread.activity);
		    alarm.setMessage("Your photo has been submitted. Photos are reviewed prior to being posted and it may take up to 48 hours before it appears on the app.");
		    alarm.setNeutralButton("Ok", new FinishActivityListener(this));
		    alarm.show();
		}
	}
}
