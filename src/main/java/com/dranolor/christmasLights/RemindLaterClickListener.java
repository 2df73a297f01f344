/*
 * Click handler that stamps the rating reminder time with now and saves it. showPromptIfNeeded
 * skips the rating prompt for 86400000 ms (one day), or until a version change clears the stamp.
 */
package com.dranolor.christmasLights;

import android.app.Dialog;
import android.view.View;

import java.util.Date;

final class RemindLaterClickListener implements View.OnClickListener
{
    final RatingPrompter prompt;
	private final Dialog dialog;
	
	RemindLaterClickListener(RatingPrompter prompter, Dialog promptDialog)
	{
		prompt = prompter;
		dialog = promptDialog; 
	}
	
		@Override
		public final void onClick (View view)
		{	
			prompt.reminderRequestDate = new Date();
			prompt.saveState();
			dialog.dismiss();	
		}
}
