/*
 * Handler for the first star: only button one shows andrateit_1, the other four show andrateit_0,
 * and the activity's rating becomes 1.
 */
package com.dranolor.christmasLights;

import android.view.View;
import android.widget.ImageButton;

final class OneStarClickListener implements View.OnClickListener {
	final RatingSendActivity ratingActivity;
	
	OneStarClickListener(RatingSendActivity activity) {
		ratingActivity = activity;
	}
	
	@Override
	public void onClick(View v) {
		((ImageButton) ratingActivity.findViewById(R.id.ibtnStar1)).setImageDrawable(ratingActivity.getResources().getDrawable(R.drawable.andrateit_1));
		((ImageButton) ratingActivity.findViewById(R.id.ibtnStar2)).setImageDrawable(ratingActivity.getResources().getDrawable(R.drawable.andrateit_0));
		((ImageButton) ratingActivity.findViewById(R.id.ibtnStar3)).setImageDrawable(ratingActivity.getResources().getDrawable(R.drawable.andrateit_0));
		((ImageButton) ratingActivity.findViewById(R.id.ibtnStar4)).setImageDrawable(ratingActivity.getResources().getDrawable(R.drawable.andrateit_0));
		((ImageButton) ratingActivity.findViewById(R.id.ibtnStar5)).setImageDrawable(ratingActivity.getResources().getDrawable(R.drawable.andrateit_0));
		// 1 is the lowest accepted rating; RatingSubmitThread treats 0 or below as no star picked
		// and shows the choose-a-rating alert instead of sending.
		ratingActivity.rating = 1;
	}
	
}
