/*
 * Cancel click handler that, like the back listener, simply calls the activity's openRatingSend.
 */
package com.dranolor.christmasLights;

import android.view.View;

final class RatingCancelListener implements View.OnClickListener {
	final RatingActivity ratingActivity;
	
	RatingCancelListener(RatingActivity activity) {
		ratingActivity = activity;
	}
	
	@Override
	public void onClick(View v) {
		ratingActivity.openRatingSend();
	}
	
}
