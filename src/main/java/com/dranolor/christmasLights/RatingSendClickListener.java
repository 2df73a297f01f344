/*
 * A send click shows an indeterminate progress dialog, stores it for RatingResultHandler to
 * dismiss, and starts a RatingSubmitThread to do the work off the UI thread.
 */
package com.dranolor.christmasLights;

import android.app.ProgressDialog;
import android.view.View;

final class RatingSendClickListener implements View.OnClickListener {
	final RatingSendActivity ratingActivity;
	
	RatingSendClickListener(RatingSendActivity activity) {
		ratingActivity = activity;
	}
	
	@Override
	public void onClick(View v) {
		ratingActivity.progressDialog = ProgressDialog.show(ratingActivity, "", 
                "Sending rating...", true);
		new RatingSubmitThread(ratingActivity).start();
	}
	
}
