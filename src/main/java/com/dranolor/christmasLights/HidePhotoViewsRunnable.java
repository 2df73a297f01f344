package com.dranolor.christmasLights;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Hides the photo, its credit and the see-more button with View.GONE, so none of them keep layout
 * space.
 */
final class HidePhotoViewsRunnable implements Runnable {
	final DetailLoader owner;

	HidePhotoViewsRunnable(DetailLoader loader) {
		owner = loader;
	}

	@Override
	public final void run() {
		((ImageView)owner.activity.findViewById(R.id.imgUphoto)).setVisibility(View.GONE);
		((TextView)owner.activity.findViewById(R.id.txtUphotoCredit)).setVisibility(View.GONE);
		((Button)owner.activity.findViewById(R.id.btnUphotoView)).setVisibility(View.GONE);
	}
}
