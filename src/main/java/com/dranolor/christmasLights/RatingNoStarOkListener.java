/*
 * OK button of the missing-star alert; it does nothing, so the dialog closes and the user stays on
 * the form.
 */
package com.dranolor.christmasLights;

import android.content.DialogInterface;

final class RatingNoStarOkListener implements DialogInterface.OnClickListener {
	final RatingResultHandler handler;
	
	RatingNoStarOkListener(RatingResultHandler in_handler) {
		handler = in_handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}
	
}
