/*
 * Launches the image-capture intent with an output file in the external cache directory. imageUri
 * is set on the upload activity before launching, so the result handler knows which file to read.
 */
package com.dranolor.christmasLights;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;

/**
 * Starts the camera for the photo upload (request 1337). The picture is written to the file in imageUri,
 * which onActivityResult then decodes.
 */
final class CameraSourceListener implements View.OnClickListener {
	final UphotoSendActivity activity;

	CameraSourceListener(UphotoSendActivity ownerActivity) {
		activity = ownerActivity;
	}

	@Override
	public final void onClick(View view) {
		// The file name is fixed, so each capture overwrites the previous upload photo.
		File photoFile = new File(activity.getExternalCacheDir(), "userPhoto.jpg");
		activity.imageUri = Uri.fromFile(photoFile);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, activity.imageUri);
		activity.startActivityForResult(intent, 1337);
	}
}
