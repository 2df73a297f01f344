/*
 * Click handler that moves the photo viewer forward by calling navigate(1) on the
 * UphotoViewActivity.
 */
package com.dranolor.christmasLights;

import android.view.View;

final class NextPhotoClickListener implements View.OnClickListener {

	final UphotoViewActivity activity;
	
	NextPhotoClickListener( UphotoViewActivity photoViewActivity ) {
		activity = photoViewActivity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.navigate(1);
	}

}
