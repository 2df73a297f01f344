/*
 * Starts EditActivity for the place shown in DetailActivity, passing that activity's topic and
 * place id as extras, then slides the new screen in from the right while the detail screen fades
 * out.
 */
package com.dranolor.christmasLights;

import android.content.Intent;
import android.view.View;

/**
 * Opens the report-a-problem screen for this place.
 */
final class OpenEditListener implements View.OnClickListener {
	final DetailActivity activity;

	OpenEditListener(DetailActivity detailActivity) {
		activity = detailActivity;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(activity, EditActivity.class);
		intent.putExtra("com.dranolor.locatorBase.editTPC", activity.topic);
		intent.putExtra("com.dranolor.locatorBase.editID", activity.placeId);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.right_slide_in, R.anim.fade_out);
	}
}
