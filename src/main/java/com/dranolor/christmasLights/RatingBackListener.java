/*
 * Routes a back-button click on the rating screen to the activity's openRatingSend.
 */
package com.dranolor.christmasLights;

import android.view.View;

final class RatingBackListener implements View.OnClickListener {
	final RatingActivity ratingActivity;
	
	RatingBackListener(RatingActivity activity) {
		ratingActivity = activity;
	}
	
	@Override
	public void onClick(View v) {
		ratingActivity.openRatingSend();
	}
	
}
