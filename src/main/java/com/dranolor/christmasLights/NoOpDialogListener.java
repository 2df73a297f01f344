/*
 * Serves as the listener for dialog buttons that need no follow-up work beyond closing the dialog.
 */
package com.dranolor.christmasLights;

import android.content.DialogInterface;

/**
 * Does nothing; an AlertDialog button dismisses its dialog on its own.
 */
final class NoOpDialogListener implements android.content.DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
