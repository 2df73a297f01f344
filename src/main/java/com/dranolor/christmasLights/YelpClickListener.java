/*
 * Opens the first business's mobile page from the parsed review data with a view intent. The
 * intent is started from the detail activity, reached through the button runnable and its loader.
 */
package com.dranolor.christmasLights;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class YelpClickListener implements android.view.View.OnClickListener {
	final YelpButtonRunnable owner;
	private final BusinessListParser reviewInfo;

	YelpClickListener(YelpButtonRunnable runnable, BusinessListParser parser) {
		owner = runnable;
		reviewInfo = parser;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(reviewInfo.getFirstMobileUrl()));
		owner.owner.activity.startActivity(intent);
	}
}
