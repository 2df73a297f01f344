package com.dranolor.christmasLights;

import android.content.DialogInterface;

final class OkClickListener implements DialogInterface.OnClickListener {

	OkClickListener(LocatorDatabase observeinst) {
		super();
	}

	/**
	 * Does nothing; the dialog closes by itself when its button is pressed.
	 */
	public final void onClick(DialogInterface arg0, int arg1) {

	}
}
