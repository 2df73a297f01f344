/*
 * Fixes its link at construction, so each link needs its own instance. The same class serves both
 * the website and the second link, and the two differ only in the string passed.
 */
package com.dranolor.christmasLights;

import android.content.Intent;
import android.view.View;

/**
 * Opens the place's website, or its second link (More about this Place), in the app's
 * WebActivity, passing the link through the webURL extra.
 */
final class OpenWebsiteListener implements View.OnClickListener {
	final DetailActivity activity;
	private final String webLink;

	OpenWebsiteListener(DetailActivity detailActivity, String link) {
		activity = detailActivity;
		webLink = link;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(activity, WebActivity.class);
		intent.putExtra("com.dranolor.locatorBase.webURL", webLink);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.right_slide_in, R.anim.fade_out);
	}
}
