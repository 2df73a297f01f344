/*
 * Starts a photo upload: a click shows an indeterminate progress dialog, stores it in
 * progressDialog for the result handler to dismiss, then runs PhotoUploadThread.
 */
package com.dranolor.christmasLights;

import android.app.ProgressDialog;
import android.view.View;

final class PhotoSendClickListener implements View.OnClickListener {
	final UphotoSendActivity photoSendActivity;
	
	PhotoSendClickListener(UphotoSendActivity activity) {
		photoSendActivity = activity;
	}
	
	@Override
	public void onClick(View v) {
		photoSendActivity.progressDialog = ProgressDialog.show(photoSendActivity, "", "Sending photo...", true);
	    PhotoUploadThread thread = new PhotoUploadThread(photoSendActivity);
	    thread.start();
	}
	
}
