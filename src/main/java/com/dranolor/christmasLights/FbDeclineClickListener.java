/*
 * Click handler that sets the second prompt's refusal flag on the shared RatingPrompter and saves
 * it. The shown code never clears this flag, so that prompt stays off for good.
 */
package com.dranolor.christmasLights;

import android.app.Dialog;
import android.view.View;

final class FbDeclineClickListener implements View.OnClickListener
{
    final RatingPrompter prompt;
	private final Dialog dialog;
	
	FbDeclineClickListener(RatingPrompter prompter, Dialog dialog)
	{
		prompt = prompter;
		this.dialog = dialog; 
	}
		@Override
		public final void onClick (View view)
		{
			prompt.fbDeclinedToRate = true;
			prompt.saveState();
			dialog.dismiss();
		}
}
