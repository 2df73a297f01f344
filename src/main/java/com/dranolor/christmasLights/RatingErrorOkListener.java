/*
 * OK button of the rating-failure alert: finishes the rating activity, reached through the result
 * handler's thread.
 */
package com.dranolor.christmasLights;

import android.content.DialogInterface;

final class RatingErrorOkListener implements DialogInterface.OnClickListener {
	final RatingResultHandler handler;
	
	RatingErrorOkListener(RatingResultHandler in_handler) {
		handler = in_handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		handler.thread.activity.finish();
	}
	
}
