/*
 * Builds a directions URL whose destination is the static directionsQuery, read at tap time. The
 * stored activity only supplies the context for startActivity.
 */
package com.dranolor.christmasLights;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Asks the maps app (or the browser) for directions to the place's address, already joined with
 * '+' in DetailActivity.directionsQuery.
 */
final class DirectionsClickListener implements View.OnClickListener {
	final DetailActivity activity;

	DirectionsClickListener(DetailActivity detailActivity) {
		activity = detailActivity;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?daddr=" + DetailActivity.directionsQuery));
		activity.startActivity(intent);
	}
}
