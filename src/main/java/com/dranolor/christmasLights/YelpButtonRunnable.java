/*
 * Fills in the review button on the detail screen from parsed business data. The label shows the
 * first review count, and the first rating string picks the rating image. The button is then made
 * visible and set to open the first listing's mobile page. It touches views, so it must run on the
 * UI thread.
 */
package com.dranolor.christmasLights;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;

final class YelpButtonRunnable implements Runnable {
	final DetailLoader owner;
	private final BusinessListParser reviewInfo;

	YelpButtonRunnable(DetailLoader loader, BusinessListParser parser) {
		owner = loader;
		reviewInfo = parser;
	}

	@Override
	public final void run() {
		Button button = (Button)owner.activity.findViewById(R.id.btnYelp);
		String s = reviewInfo.getFirstReviewCount();
		// Only exactly 1 takes the singular; any other value, including 0, takes reviews, so 12
		// gives "    12 reviews".
		if (s.equals("1")) {
			button.setText("    1 review");
		} else {
			button.setText((new StringBuilder("    ")).append(s).append(" reviews").toString());
		}
		s = reviewInfo.getFirstRating();
		// Whole ratings 1 to 5 and the half steps 1half to 4half each have their own image; any
		// other string, such as 0, falls to andyelp_0.
		if (s.equals("5")) {
			Drawable drawable = owner.activity.getResources().getDrawable(R.drawable.andyelp_5);
			// setCompoundDrawables draws using the drawable's bounds, so the bounds are set first;
			// every rating image is drawn at 180 by 36.
			drawable.setBounds(0, 0, 180, 36);
			button.setCompoundDrawables(drawable, null, null, null);
		} else if (s.equals("4")) {
			Drawable drawable = owner.activity.getResources().getDrawable(R.drawable.andyelp_4);
			drawable.setBounds(0, 0, 180, 36);
			button.setCompoundDrawables(drawable, null, null, null);
		} else if (s.equals("3")) {
			Drawable drawable = owner.activity.getResources().getDrawable(R.drawable.andyelp_3);
			drawable.setBounds(0, 0, 180, 36);
			button.setCompoundDrawables(drawable, null, null, null);
		} else if (s.equals("2")) {
			Drawable drawable = owner.activity.getResources().getDrawable(R.drawable.andyelp_2);
			drawable.setBounds(0, 0, 180, 36);
			button.setCompoundDrawables(drawable, null, null, null);
		} else if (s.equals("1")) {
			Drawable drawable = owner.activity.getResources().getDrawable(R.drawable.andyelp_1);
			drawable.setBounds(0, 0, 180, 36);
			button.setCompoundDrawables(drawable, null, null, null);
		} else if (s.equals("4half")) {
			Drawable drawable = owner.activity.getResources().getDrawable(R.drawable.andyelp_4half);
			drawable.setBounds(0, 0, 180, 36);
			button.setCompoundDrawables(drawable, null, null, null);
		} else if (s.equals("3half")) {
			Drawable drawable = owner.activity.getResources().getDrawable(R.drawable.andyelp_3half);
			drawable.setBounds(0, 0, 180, 36);
			button.setCompoundDrawables(drawable, null, null, null);
		} else if (s.equals("2half")) {
			Drawable drawable = owner.activity.getResources().getDrawable(R.drawable.andyelp_2half);
			drawable.setBounds(0, 0, 180, 36);
			button.setCompoundDrawables(drawable, null, null, null);
		} else if (s.equals("1half")) {
			Drawable drawable = owner.activity.getResources().getDrawable(R.drawable.andyelp_1half);
			drawable.setBounds(0, 0, 180, 36);
			button.setCompoundDrawables(drawable, null, null, null);
		} else {
			Drawable drawable = owner.activity.getResources().getDrawable(R.drawable.andyelp_0);
			drawable.setBounds(0, 0, 180, 36);
			button.setCompoundDrawables(drawable, null, null, null);
		}
		button.setVisibility(View.VISIBLE);
		// The listener gets the same parser so that it can open the first business's mobile
		// address.
		button.setOnClickListener(new YelpClickListener(this, reviewInfo));
	}
}
