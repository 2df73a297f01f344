/*
 * Sends WebActivity a single URL through the webURL extra and starts it from the stored activity
 * with the app's slide-in transition. A null siteUrl marks the detail-screen case. Only then does
 * onClick read the static DetailActivity.googleQuery, taking whatever value it holds at the moment
 * of the click.
 */
package com.dranolor.christmasLights;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * Opens a site in WebActivity: from the detail screen the web search for the place
 * (DetailActivity.googleQuery), from the about screen the app maker's site.
 */
final class OpenFindSiteListener implements View.OnClickListener {
	final Activity activity;
	private final Context context;
	// null on the detail screen, where the search address is read at click time
	private final String siteUrl;

	OpenFindSiteListener(DetailActivity detailActivity) {
		activity = detailActivity;
		context = detailActivity;
		siteUrl = null;
	}

	/**
	 * Here the intent is built from ownerContext while aboutActivity starts it and runs the
	 * transition, so the two may be different objects.
	 */
	OpenFindSiteListener(AboutActivity aboutActivity, Context ownerContext) {
		activity = aboutActivity;
		context = ownerContext;
		siteUrl = "http://apps.example/";
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(context, WebActivity.class);
		if (siteUrl == null)
			intent.putExtra("com.dranolor.locatorBase.webURL", DetailActivity.googleQuery);
		else
			intent.putExtra("com.dranolor.locatorBase.webURL", siteUrl);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.right_slide_in, R.anim.fade_out);
	}
}
