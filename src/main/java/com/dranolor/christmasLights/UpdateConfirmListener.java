/*
 * Yes button of the update prompt: closes the dialog and asks LocatorApplication.database to check
 * for updates with the context given at construction.
 */
package com.dranolor.christmasLights;

import android.content.Context;
import android.content.DialogInterface;

final class UpdateConfirmListener implements DialogInterface.OnClickListener {
	final UIActivity activity;
	private final Context inContext;
	
	UpdateConfirmListener(UIActivity act, Context context) {
		activity = act;
		inContext = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The prompt closes before checkForUpdates runs with the stored context.
		dialog.cancel();
		LocatorApplication.database.checkForUpdates(inContext);
	}
}
