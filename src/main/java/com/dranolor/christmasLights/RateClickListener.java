/*
 * Click handler for the rating prompt's accept button. It records the rating for this version,
 * saves and closes the dialog, then opens the app's store listing.
 */
package com.dranolor.christmasLights;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class RateClickListener implements View.OnClickListener
{
    final RatingPrompter prompt;
	private final Dialog dialog;
	
	RateClickListener(RatingPrompter prompter, Dialog dialog)
	{
		prompt = prompter;
		this.dialog = dialog; 
	}
	
	
		@Override
		public final void onClick (View view)
		{	
			prompt.ratedCurrentVersion = true;
			prompt.saveState();
			dialog.dismiss();
			// The market URI is built from the context's package name, so it points at whichever
			// package is running.
			Uri uri = Uri.parse(String.format("market://details?id=%s", prompt.context.getPackageName()));
			Intent intent = new Intent(Intent.ACTION_VIEW).setData(uri);
			prompt.context.startActivity(intent);	
		}
}
