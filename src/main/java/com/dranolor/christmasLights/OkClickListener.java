/*
 * Dialog button listener whose click handler does nothing; the constructor argument is ignored.
 */
package com.dranolor.christmasLights;

import android.content.DialogInterface;

final class OkClickListener implements DialogInterface.OnClickListener {

	OkClickListener(LocatorDatabase database) {
		super();
	}

	public final void onClick(DialogInterface dialog, int which) {

	}
}
