/*
 * Dialog button callback that finishes the activity reached through the result handler's thread,
 * closing that screen when the button is tapped.
 */
package com.dranolor.christmasLights;

import android.content.DialogInterface;

final class FinishActivityListener implements DialogInterface.OnClickListener {
	
	final PhotoUploadResultHandler holder;
	
	FinishActivityListener( PhotoUploadResultHandler resultHandler ) {
		holder = resultHandler;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		holder.thread.activity.finish();
	}
	
}
