package com.dranolor.christmasLights;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

/**
 * Hosts an already-built Dialog. setDialog must be called before show. dia is not saved, so a
 * recreated instance has none and shows nothing.
 */
public final class DialogHolderFragment extends DialogFragment {
	private Dialog dia = null;
	
	public DialogHolderFragment() {}

	public void setDialog(Dialog d) {this.dia = d;}	    
	
	@Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
		if (this.dia == null)
			setShowsDialog(false);
	    return this.dia;
	}
}
