/*
 * Runs the photo upload off the UI thread. The bitmap is compressed to JPEG and saved to a private
 * temp file. MultipartUploader then streams that file to a URL carrying the photo id, topic code,
 * credit and orientation. Failures only set failed, and the run ends by messaging
 * PhotoUploadResultHandler.
 */
package com.dranolor.christmasLights;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.EditText;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;

final class PhotoUploadThread extends Thread {
	Boolean failed = false;
	final UphotoSendActivity activity;
	
	PhotoUploadThread(UphotoSendActivity photoSendActivity) {
		activity = photoSendActivity;
	}
	
	/**
	 * Built during construction, so the handler belongs to the constructing thread rather than to
	 * this one.
	 */
	private Handler handler = new PhotoUploadResultHandler(this);
	
	@Override
	public void run() {
		// convert the bitmap to byte array
    	ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    	activity.selectedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, buffer);
    	byte[] b = buffer.toByteArray();
    	
    	// write to local storage
    	try {
    		// A failed write only sets failed; the upload is still attempted from whatever file
    		// exists.
    		FileOutputStream fos = activity.openFileOutput("tempImg.jpg", Context.MODE_PRIVATE);
    		fos.write(b);
    		fos.close();
    	} catch (FileNotFoundException e) {
			e.printStackTrace();
			failed = true;
		} catch (IOException e) {
			e.printStackTrace();
			failed = true;
		}
    	
    	// get orientation
    	String strOrient = "landscape";
		// Only a height greater than the width counts as portrait, so square images go as
		// landscape.
		if (activity.selectedBitmap.getHeight() > activity.selectedBitmap.getWidth()) {
			// portrait
			strOrient = "portrait";
		}
		
		// get credit
		String strCredit = ((EditText) activity.findViewById(R.id.edtPhotoCredit)).getText().toString();
		// The credit goes into the query string; this one-argument form uses the platform default
		// charset.
		strCredit = URLEncoder.encode(strCredit);
    	
    	// upload photo to the image proxy
    	String imgProxyUrl = "http://image.photohost.example/images/iphonePhotoUploader.php?topicID=" + activity.photoId + "&topicPT=" + activity.topicCode + "&credit=" + strCredit + "&orient=" + strOrient;
    	
    	try {
    		FileInputStream fis = activity.openFileInput("tempImg.jpg");
    		MultipartUploader mu = new MultipartUploader(imgProxyUrl, "", "tempImg.jpg");
			if (!mu.upload(fis)) {
				failed = true;
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			failed = true;
		}
    	
		handler.sendEmptyMessage(0);
	}
}
