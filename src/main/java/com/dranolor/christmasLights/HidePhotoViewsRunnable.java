package com.dranolor.christmasLights;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Hides the photo, its credit and the see-more button; 8 is View.GONE, so none of them keep layout
 * space.
 */
final class HidePhotoViewsRunnable implements Runnable {
	final DetailLoader owner;

	HidePhotoViewsRunnable(DetailLoader loader) {
		owner = loader;
	}

	@Override
	public final void run() {
		((ImageView)owner.activity.findViewById(R.id.imgUphoto)).setVisibility(8);
		((TextView)owner.activity.findViewById(R.id.txtUphotoCredit)).setVisibility(8);
		((Button)owner.activity.findViewById(R.id.btnUphotoView)).setVisibility(8);
	}
}
