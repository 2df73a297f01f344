/*
 * OK button of the rating-success alert: closes the rating activity through the handler's thread
 * reference.
 */
package com.dranolor.christmasLights;

import android.content.DialogInterface;

final class RatingSuccessOkListener implements DialogInterface.OnClickListener {
	final RatingResultHandler handler;
	
	RatingSuccessOkListener(RatingResultHandler in_handler) {
		handler = in_handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		handler.thread.activity.finish();
	}
	
}
