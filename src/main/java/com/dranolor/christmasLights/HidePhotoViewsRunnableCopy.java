package com.dranolor.christmasLights;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Same as HidePhotoViewsRunnable: hides photo, credit and see-more button with View.GONE,
 * freeing their layout space.
 */
final class HidePhotoViewsRunnableCopy implements Runnable {
	final DetailLoader owner;

	HidePhotoViewsRunnableCopy(DetailLoader loader) {
		owner = loader;
	}

	@Override
	public final void run() {
		((ImageView)owner.activity.findViewById(R.id.imgUphoto)).setVisibility(View.GONE);
		((TextView)owner.activity.findViewById(R.id.txtUphotoCredit)).setVisibility(View.GONE);
		((Button)owner.activity.findViewById(R.id.btnUphotoView)).setVisibility(View.GONE);
	}
}
