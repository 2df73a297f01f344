/*
 * No button of the update prompt: closes it and shows a follow-up alert, built on the stored
 * context, that points to the about tab and whose OK uses UpdateDeclineOkListener.
 */
package com.dranolor.christmasLights;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

final class UpdateDeclineListener implements DialogInterface.OnClickListener {
	final UIActivity activity;
	private final Context inContext;
	
	UpdateDeclineListener(UIActivity act, Context context) {
		activity = act;
		inContext = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		AlertDialog.Builder builder = new AlertDialog.Builder(inContext);
		builder.setMessage("No problem, you can always check for new and updated places at any time on the about tab.");
		builder.setNeutralButton("Ok", new UpdateDeclineOkListener(this));
		builder.show();
	}
	
}
