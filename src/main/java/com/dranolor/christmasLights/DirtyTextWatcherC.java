package com.dranolor.christmasLights;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Any change marks autoFilled true, including text set from code, since setText also fires
 * watchers.
 */
final class DirtyTextWatcherC implements TextWatcher {
	
	final AddPlaceActivity2 activity; 
	
	DirtyTextWatcherC( AddPlaceActivity2 addPlaceActivity ) {
    	activity = addPlaceActivity;
    }
	
	@Override
	public final void afterTextChanged( Editable s ) {
		activity.autoFilled = true;
	}
	@Override
	public final void beforeTextChanged( CharSequence s, int start, int before, int after ) {}
	@Override
	public final void onTextChanged( CharSequence s, int start, int before, int count ) {}

}
