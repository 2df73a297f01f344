/*
 * On click, copies the place's id, topic, topic display name, name and reviews XML from
 * DetailActivity into RatingActivity extras under the rat-prefixed keys, then plays the slide-in
 * transition. Every value is read from the activity's fields at click time, not when the listener
 * is built.
 */
package com.dranolor.christmasLights;

import android.content.Intent;
import android.view.View;

/**
 * Opens the ratings screen with the place's reviews XML that DetailLoader fetched.
 */
final class OpenRatingListener implements View.OnClickListener {
	final DetailActivity activity;

	OpenRatingListener(DetailActivity detailActivity) {
		activity = detailActivity;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(activity, RatingActivity.class);
		intent.putExtra("com.dranolor.locatorBase.ratID", activity.placeId);
		intent.putExtra("com.dranolor.locatorBase.ratTPC", activity.topic);
		intent.putExtra("com.dranolor.locatorBase.ratTPCDISP", activity.topicDisplay);
		intent.putExtra("com.dranolor.locatorBase.ratNAME", activity.name);
		intent.putExtra("com.dranolor.locatorBase.ratXUS", activity.reviewsXml);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.right_slide_in, R.anim.fade_out);
	}
}
