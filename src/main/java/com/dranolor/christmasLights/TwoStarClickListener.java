/*
 * Handler for the second star: buttons one and two get andrateit_1, buttons three to five get
 * andrateit_0, and rating is set to 2 on the activity.
 */
package com.dranolor.christmasLights;

import android.view.View;
import android.widget.ImageButton;

final class TwoStarClickListener implements View.OnClickListener {
	final RatingSendActivity ratingActivity;
	
	TwoStarClickListener(RatingSendActivity activity) {
		ratingActivity = activity;
	}
	
	@Override
	public void onClick(View v) {
		((ImageButton) ratingActivity.findViewById(R.id.ibtnStar1)).setImageDrawable(ratingActivity.getResources().getDrawable(R.drawable.andrateit_1));
		((ImageButton) ratingActivity.findViewById(R.id.ibtnStar2)).setImageDrawable(ratingActivity.getResources().getDrawable(R.drawable.andrateit_1));
		((ImageButton) ratingActivity.findViewById(R.id.ibtnStar3)).setImageDrawable(ratingActivity.getResources().getDrawable(R.drawable.andrateit_0));
		((ImageButton) ratingActivity.findViewById(R.id.ibtnStar4)).setImageDrawable(ratingActivity.getResources().getDrawable(R.drawable.andrateit_0));
		((ImageButton) ratingActivity.findViewById(R.id.ibtnStar5)).setImageDrawable(ratingActivity.getResources().getDrawable(R.drawable.andrateit_0));
		// The handler keeps no state of its own; the activity's rating field is the single value
		// the later send reads, so tapping another star simply overwrites it.
		ratingActivity.rating = 2;
	}
	
}
