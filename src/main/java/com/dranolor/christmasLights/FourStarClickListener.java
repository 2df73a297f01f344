/*
 * Handler for the fourth star: buttons one to four get andrateit_1, button five gets andrateit_0,
 * and the activity's rating becomes 4.
 */
package com.dranolor.christmasLights;

import android.view.View;
import android.widget.ImageButton;

final class FourStarClickListener implements View.OnClickListener {
	final RatingSendActivity ratingActivity;
	
	FourStarClickListener(RatingSendActivity activity) {
		ratingActivity = activity;
	}
	
	@Override
	public void onClick(View v) {
		((ImageButton) ratingActivity.findViewById(R.id.ibtnStar1)).setImageDrawable(ratingActivity.getResources().getDrawable(R.drawable.andrateit_1));
		((ImageButton) ratingActivity.findViewById(R.id.ibtnStar2)).setImageDrawable(ratingActivity.getResources().getDrawable(R.drawable.andrateit_1));
		((ImageButton) ratingActivity.findViewById(R.id.ibtnStar3)).setImageDrawable(ratingActivity.getResources().getDrawable(R.drawable.andrateit_1));
		((ImageButton) ratingActivity.findViewById(R.id.ibtnStar4)).setImageDrawable(ratingActivity.getResources().getDrawable(R.drawable.andrateit_1));
		((ImageButton) ratingActivity.findViewById(R.id.ibtnStar5)).setImageDrawable(ratingActivity.getResources().getDrawable(R.drawable.andrateit_0));
		// The images and this number are set separately, and RatingSubmitThread sends only the
		// number, so a change to one must be mirrored in the other to keep the screen and the
		// submitted rating equal.
		ratingActivity.rating = 4;
	}
	
}
