/*
 * Starts UphotoSendActivity with the place's id, topic, topic display name and name, read from
 * DetailActivity at click time. It uses the same uph-prefixed keys as the photo viewer but sends
 * no photo list XML, then plays the slide-in transition.
 */
package com.dranolor.christmasLights;

import android.content.Intent;
import android.view.View;

/**
 * Opens the photo upload screen for this place.
 */
final class SendUserPhotoListener implements View.OnClickListener {
	final DetailActivity activity;

	SendUserPhotoListener(DetailActivity detailActivity) {
		activity = detailActivity;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(activity, UphotoSendActivity.class);
		intent.putExtra("com.dranolor.locatorBase.uphID", activity.placeId);
		intent.putExtra("com.dranolor.locatorBase.uphTPC", activity.topic);
		intent.putExtra("com.dranolor.locatorBase.uphTPCDISP", activity.topicDisplay);
		intent.putExtra("com.dranolor.locatorBase.uphNAME", activity.name);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.right_slide_in, R.anim.fade_out);
	}
}
