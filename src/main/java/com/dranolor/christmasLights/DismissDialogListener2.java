package com.dranolor.christmasLights;

import android.content.DialogInterface;

/**
 * Ok button of the not-found dialog. Cancelling it leaves the user on the form.
 */
final class DismissDialogListener2 implements DialogInterface.OnClickListener {

	final  AddPlaceDialogHost parent;
	
	DismissDialogListener2(AddPlaceDialogHost host) {
		parent = host;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		 dialog.cancel();
	}

}
