/*
 * Closes the not-found dialog by cancelling it when Ok is pressed, so any cancel listener set on
 * that dialog also runs.
 */
package com.dranolor.christmasLights;

import android.content.DialogInterface;

/**
 * Ok button of the not-found dialog. Cancelling it leaves the user on the form.
 */
final class NotFoundDialogListener implements DialogInterface.OnClickListener {

	final  AddPlaceDialogHost parent;
	
	NotFoundDialogListener(AddPlaceDialogHost host) {
		parent = host;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		 dialog.cancel();
	}

}
