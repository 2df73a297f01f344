/*
 * On each click, reads the static DetailActivity.wikiQuery, so it sends whatever query was last
 * stored there, and starts WebActivity with it.
 */
package com.dranolor.christmasLights;

import android.content.Intent;
import android.view.View;

/**
 * Opens the wiki search for the place's name (DetailActivity.wikiQuery) in WebActivity.
 */
final class OpenWebLinkListener implements View.OnClickListener {
	final DetailActivity activity;

	OpenWebLinkListener(DetailActivity detailActivity) {
		activity = detailActivity;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(activity, WebActivity.class);
		intent.putExtra("com.dranolor.locatorBase.webURL", DetailActivity.wikiQuery);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.right_slide_in, R.anim.fade_out);
	}
}
