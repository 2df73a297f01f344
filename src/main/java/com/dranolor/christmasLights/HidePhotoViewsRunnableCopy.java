package com.dranolor.christmasLights;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Same as HidePhotoViewsRunnable: hides photo, credit and see-more button with View.GONE (8),
 * freeing their layout space.
 */
final class HidePhotoViewsRunnableCopy implements Runnable {
	final DetailLoader owner;

	HidePhotoViewsRunnableCopy(DetailLoader loader) {
		owner = loader;
	}

	@Override
	public final void run() {
		((ImageView)owner.activity.findViewById(R.id.imgUphoto)).setVisibility(8);
		((TextView)owner.activity.findViewById(R.id.txtUphotoCredit)).setVisibility(8);
		((Button)owner.activity.findViewById(R.id.btnUphotoView)).setVisibility(8);
	}
}
