/*
 * Rating-screen handler for the fifth star: a click sets all five star buttons to the andrateit_1
 * image and stores 5 in the activity's rating field, which RatingSubmitThread reads when sending.
 */
package com.dranolor.christmasLights;

import android.view.View;
import android.widget.ImageButton;

final class FiveStarClickListener implements View.OnClickListener {
	final RatingSendActivity ratingActivity;
	
	FiveStarClickListener(RatingSendActivity activity) {
		ratingActivity = activity;
	}
	
	@Override
	public void onClick(View v) {
		((ImageButton) ratingActivity.findViewById(R.id.ibtnStar1)).setImageDrawable(ratingActivity.getResources().getDrawable(R.drawable.andrateit_1));
		((ImageButton) ratingActivity.findViewById(R.id.ibtnStar2)).setImageDrawable(ratingActivity.getResources().getDrawable(R.drawable.andrateit_1));
		((ImageButton) ratingActivity.findViewById(R.id.ibtnStar3)).setImageDrawable(ratingActivity.getResources().getDrawable(R.drawable.andrateit_1));
		((ImageButton) ratingActivity.findViewById(R.id.ibtnStar4)).setImageDrawable(ratingActivity.getResources().getDrawable(R.drawable.andrateit_1));
		((ImageButton) ratingActivity.findViewById(R.id.ibtnStar5)).setImageDrawable(ratingActivity.getResources().getDrawable(R.drawable.andrateit_1));
		// Every button is rewritten on each click, so the last star tapped wins whatever was shown
		// before.
		ratingActivity.rating = 5;
	}
	
}
