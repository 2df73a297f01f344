/*
 * Click handler that records a refusal in the shared RatingPrompter and saves it before it closes
 * the dialog. showPromptIfNeeded then skips the rating prompt until the app's version code
 * changes, because that change clears the flag.
 */
package com.dranolor.christmasLights;

import android.app.Dialog;
import android.view.View;

final class DeclineClickListener implements View.OnClickListener
{
    final RatingPrompter prompt;
	private final Dialog dialog;
	
	DeclineClickListener(RatingPrompter prompter, Dialog dialog)
	{
		prompt = prompter;
		this.dialog = dialog; 
	}
		@Override
		public final void onClick (View view)
		{	
			prompt.declinedToRate = true;
			prompt.saveState();
			dialog.dismiss();
		}
}
