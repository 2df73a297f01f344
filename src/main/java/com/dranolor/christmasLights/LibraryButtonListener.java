package com.dranolor.christmasLights;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Starts an image pick from the library (request 1338), for the place being added or for the
 * photo upload; the activity's onActivityResult decodes the picked image from the returned data.
 */
final class LibraryButtonListener implements View.OnClickListener {
	final Activity activity;

	LibraryButtonListener(Activity ownerActivity) {
		activity = ownerActivity;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		activity.startActivityForResult(intent, 1338);
	}
}
