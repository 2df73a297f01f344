/*
 * The number comes from the static DetailActivity.phoneNumber, read at tap time. The stored
 * activity only launches the intent.
 */
package com.dranolor.christmasLights;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the dialer with the place's phone number filled in; the user still places the call.
 */
final class DialPhoneListener implements View.OnClickListener {
	final DetailActivity activity;

	DialPhoneListener(DetailActivity detailActivity) {
		activity = detailActivity;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + DetailActivity.phoneNumber));
		activity.startActivity(intent);
	}
}
