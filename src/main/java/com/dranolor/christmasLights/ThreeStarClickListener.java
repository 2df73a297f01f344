/*
 * Handler for the third star: the first three buttons show andrateit_1, the last two show
 * andrateit_0, and the activity's rating field is set to 3.
 */
package com.dranolor.christmasLights;

import android.view.View;
import android.widget.ImageButton;

final class ThreeStarClickListener implements View.OnClickListener {
	final RatingSendActivity ratingActivity;
	
	ThreeStarClickListener(RatingSendActivity activity) {
		ratingActivity = activity;
	}
	
	@Override
	public void onClick(View v) {
		((ImageButton) ratingActivity.findViewById(R.id.ibtnStar1)).setImageDrawable(ratingActivity.getResources().getDrawable(R.drawable.andrateit_1));
		((ImageButton) ratingActivity.findViewById(R.id.ibtnStar2)).setImageDrawable(ratingActivity.getResources().getDrawable(R.drawable.andrateit_1));
		((ImageButton) ratingActivity.findViewById(R.id.ibtnStar3)).setImageDrawable(ratingActivity.getResources().getDrawable(R.drawable.andrateit_1));
		((ImageButton) ratingActivity.findViewById(R.id.ibtnStar4)).setImageDrawable(ratingActivity.getResources().getDrawable(R.drawable.andrateit_0));
		((ImageButton) ratingActivity.findViewById(R.id.ibtnStar5)).setImageDrawable(ratingActivity.getResources().getDrawable(R.drawable.andrateit_0));
		// Any value above 0 passes RatingSubmitThread's no-star check, so 3 is sent as the text
		// "3" along with the nickname and review.
		ratingActivity.rating = 3;
	}
	
}
