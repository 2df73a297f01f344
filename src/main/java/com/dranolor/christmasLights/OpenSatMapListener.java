/*
 * Captures the place's coordinates when built and, on click, hands them to SatMapActivity as
 * double extras. Unlike the other detail-screen listeners, it reads nothing from DetailActivity
 * when clicked.
 */
package com.dranolor.christmasLights;

import android.content.Intent;
import android.view.View;

/**
 * Opens the satellite map centred on the place.
 */
final class OpenSatMapListener implements View.OnClickListener {
	final DetailActivity activity;
	private final double latitude;
	private final double longitude;

	OpenSatMapListener(DetailActivity detailActivity, double lat, double lon) {
		activity = detailActivity;
		latitude = lat;
		longitude = lon;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(activity, SatMapActivity.class);
		intent.putExtra("com.dranolor.locatorBase.newLat", latitude);
		intent.putExtra("com.dranolor.locatorBase.newLng", longitude);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.right_slide_in, R.anim.fade_out);
	}
}
