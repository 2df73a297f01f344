package com.dranolor.christmasLights;

import android.content.Intent;
import android.view.View;

/**
 * Starts an image pick from the library for the photo upload (request 1338); onActivityResult decodes
 * the picked image from the returned intent's data.
 */
final class LibrarySourceListener implements View.OnClickListener {
	final UphotoSendActivity activity;

	LibrarySourceListener(UphotoSendActivity ownerActivity) {
		activity = ownerActivity;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		activity.startActivityForResult(intent, 1338);
	}
}
