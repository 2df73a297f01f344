package com.dranolor.christmasLights;

import android.content.DialogInterface;

/**
 * Second dialog button with the same effect: it closes the activity running the handler's thread.
 */
final class FinishActivityAltListener implements DialogInterface.OnClickListener {
	
	final PhotoUploadResultHandler holder;
	
	FinishActivityAltListener( PhotoUploadResultHandler resultHandler ) {
		holder = resultHandler;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		holder.thread.activity.finish();
	}
	
}
