/*
 * UI-thread step of photo loading, posted by PhotoLoaderThread. It puts the downloaded bitmap into
 * the image view, sizes the view from the screen width, and shows the credit taken from the
 * element's photoCREDIT text.
 */
package com.dranolor.christmasLights;

import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.TextView;

import org.w3c.dom.Element;

final class PhotoDisplayRunnable implements Runnable {
	
	final PhotoLoaderThread loader;
	private final Bitmap bitmap;
	private final ImageView imageView;
	private final Element photoElement;
	
	PhotoDisplayRunnable( PhotoLoaderThread loaderThread, Bitmap bitmap, ImageView imageView, Element photoElement ) {
    	loader = loaderThread;
    	this.bitmap = bitmap;
    	this.imageView = imageView;
    	this.photoElement = photoElement;
    }
	
    @Override
    public final void run() {
    	
    	// Scale the photo to the screen width
		DisplayMetrics metrics = new DisplayMetrics();
		loader.activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int screenWidth = metrics.widthPixels;
		
		int imgWidth = bitmap.getWidth();
		int imgHeight = bitmap.getHeight();
		// Keeps the photo's aspect ratio, and multiplying before dividing limits truncation: a
		// 480-pixel-wide screen and an 800x600 image give 480*600/800 = 360.
		int screenHeight = screenWidth * imgHeight / imgWidth;
		
		imageView.setImageBitmap( bitmap );
		// Only minimum sizes are set, so the layout can still make the view larger.
		imageView.setMinimumHeight( screenHeight );
		imageView.setMinimumWidth( screenWidth );
    	
		TextView txtCredit = (TextView)loader.activity.findViewById(R.id.txtUphotoCredit);
		String photoCredit = "Photo by " + ApiXmlHelper.getTextValue(photoElement, "photoCREDIT");
		txtCredit.setText(photoCredit);
    }
    
}
