/*
 * Click handler that stamps the second prompt's reminder time with now and saves it.
 * showPromptIfNeeded then holds that prompt back for 86400000 ms, which is one day.
 */
package com.dranolor.christmasLights;

import android.app.Dialog;
import android.view.View;

import java.util.Date;

final class FbRemindLaterClickListener implements View.OnClickListener
{
    final RatingPrompter prompt;
	private final Dialog dialog;
	
	FbRemindLaterClickListener(RatingPrompter prompter, Dialog dialog)
	{
		prompt = prompter;
		this.dialog = dialog;
	}
	
		@Override
		public final void onClick (View view)
		{	
			prompt.fbReminderRequestDate = new Date();
			prompt.saveState();
			dialog.dismiss();
		}
}
