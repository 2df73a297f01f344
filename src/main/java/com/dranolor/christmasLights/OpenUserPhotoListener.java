/*
 * On click, passes the place's id, topic, topic display name, name and photo list XML from
 * DetailActivity to UphotoViewActivity under the uph-prefixed keys. SendUserPhotoListener uses the
 * same keys for its first four values. All values are read at click time.
 */
package com.dranolor.christmasLights;

import android.content.Intent;
import android.view.View;

/**
 * Opens the photo viewer with the place's photo list XML that DetailLoader fetched.
 */
final class OpenUserPhotoListener implements View.OnClickListener {
	final DetailActivity activity;

	OpenUserPhotoListener(DetailActivity detailActivity) {
		activity = detailActivity;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(activity, UphotoViewActivity.class);
		intent.putExtra("com.dranolor.locatorBase.uphID", activity.placeId);
		intent.putExtra("com.dranolor.locatorBase.uphTPC", activity.topic);
		intent.putExtra("com.dranolor.locatorBase.uphTPCDISP", activity.topicDisplay);
		intent.putExtra("com.dranolor.locatorBase.uphNAME", activity.name);
		intent.putExtra("com.dranolor.locatorBase.uphXUU", activity.userPhotoXml);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.right_slide_in, R.anim.fade_out);
	}
}
