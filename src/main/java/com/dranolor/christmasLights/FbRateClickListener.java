/*
 * Click handler for the second prompt's accept button. It marks that prompt as done, saves and
 * closes the dialog, then opens a fixed web page through a view intent.
 */
package com.dranolor.christmasLights;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class FbRateClickListener implements View.OnClickListener
{
    final RatingPrompter prompt;
	private final Dialog dialog;
	
	FbRateClickListener(RatingPrompter prompter, Dialog dialog)
	{
		prompt = prompter;
		this.dialog = dialog;
	}
	
		@Override
		public final void onClick (View view)
		{	
			// The state is committed before startActivity runs, so the flag persists even if no
			// activity can handle the intent.
			prompt.fbRatedCurrentVersion = true;
			prompt.saveState();
			dialog.dismiss();
			
			Uri uri = Uri.parse("http://www.facebook.com/pages/PlaceFinder/100000000000000");
            Intent intent = new Intent(Intent.ACTION_VIEW).setData(uri);
            prompt.context.startActivity(intent);
		}
}
