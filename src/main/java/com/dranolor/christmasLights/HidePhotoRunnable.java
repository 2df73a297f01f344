/*
 * Hides the photo view and its credit after a failed download. The photo view is passed in
 * directly. The loader is used only to reach its activity, where the credit view is looked up by
 * id.
 */
package com.dranolor.christmasLights;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Runs on the UI thread after a failed download. GONE hides the photo and the credit without
 * leaving blank space in the layout.
 */
final class HidePhotoRunnable implements Runnable {
	
	final PhotoLoaderThread loader;
	private final ImageView imageView;
	
	HidePhotoRunnable( PhotoLoaderThread loaderThread, ImageView imageView ) {
    	loader = loaderThread;
    	this.imageView = imageView;
    }
	
    @Override
    public final void run() {
    	// If there was a problem loading the photo, hide it
		imageView.setVisibility(View.GONE);
		
		// Also hide the photo credit
		TextView txtCredit = (TextView)loader.activity.findViewById(R.id.txtUphotoCredit);
		// Requires txtUphotoCredit in the activity's current layout, since findViewById gives null
		// otherwise.
		txtCredit.setVisibility(View.GONE);
    }
    
}
