/*
 * Reports a rating submission on the UI thread: the submit thread's message dismisses the progress
 * dialog, then one of three alerts appears depending on the thread's flags.
 */
package com.dranolor.christmasLights;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

final class RatingResultHandler extends Handler {
	final RatingSubmitThread thread;
	
	RatingResultHandler(RatingSubmitThread in_thread) {
		thread = in_thread;
	}
	
	@Override
	public void handleMessage(Message msg) {
		thread.activity.progressDialog.dismiss();
		
		// failed is tested before noStars, though the thread sets at most one of them. The error
		// and success alerts finish the activity on OK, while the missing-star alert leaves the
		// form open.
		if (thread.failed) {
			// notify that something went wrong
			AlertDialog.Builder alarm = new AlertDialog.Builder(thread.activity);
		    alarm.setMessage("Your rating could not be submitted at this time, please try again later.");
		    alarm.setNeutralButton("Ok", new RatingErrorOkListener(this));
		    alarm.show();
		} else if (thread.noStars) {			
			AlertDialog.Builder alarm = new AlertDialog.Builder(thread.activity);
		    alarm.setMessage("You must choose a star rating to assign to this place.");
		    alarm.setNeutralButton("Ok", new RatingNoStarOkListener(this));
		    alarm.show();
		} else {
			AlertDialog.Builder alarm = new AlertDialog.Builder(thread.activity);
		    alarm.setMessage("Your rating and review have been submitted. It may take up to 48 hours before they are available to other users. You may write as many reviews as you like but only your first rating will be counted towards the average rating.");
		    alarm.setNeutralButton("Ok", new RatingSuccessOkListener(this));
		    alarm.show();
		}
	}
}
