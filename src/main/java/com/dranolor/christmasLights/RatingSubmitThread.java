/*
 * Submits the chosen rating off the UI thread and reports through RatingResultHandler with one
 * empty message.
 */
package com.dranolor.christmasLights;

import android.os.Handler;
import android.widget.EditText;

final class RatingSubmitThread extends Thread {
	Boolean failed = false;
	Boolean noStars = false;
	final RatingSendActivity activity;
	
	RatingSubmitThread(RatingSendActivity ratingAct) {
		activity = ratingAct;
	}
	
	private Handler handler = new RatingResultHandler(this);
	
	@Override
	public void run() {
		// A rating of zero or less means no star was picked: nothing is saved or sent, and only
		// noStars is set.
		if (activity.rating <= 0) {
			noStars = true;
		} else {
			EditText edtMyNick = (EditText) activity.findViewById(R.id.edtMyNickname);
			LocatorApplication.database.saveSetting("nickname", edtMyNick.getText().toString());
			EditText edtMyReview = (EditText) activity.findViewById(R.id.edtMyReview);
			// The nickname setting is saved before sending; submitReview's result becomes failed,
			// so true brings up the error alert.
			failed = LocatorApplication.database.submitReview(activity.topicCode, activity.ratingId, edtMyNick.getText().toString(), edtMyReview.getText().toString(), String.valueOf(activity.rating));
		}
		handler.sendEmptyMessage(0);
	}
}
