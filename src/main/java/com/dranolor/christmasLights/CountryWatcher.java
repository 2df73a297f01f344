/*
 * Sets the activity's autoFilled flag after any change to the watched text, which makes the next
 * submit in AddPlaceDialogHost geocode the form again instead of reusing its stored location.
 */
package com.dranolor.christmasLights;

import android.text.Editable;
import android.text.TextWatcher;

final class CountryWatcher implements TextWatcher {
	
	final  AddPlaceActivity2 activity;

	CountryWatcher(AddPlaceActivity2 act) {
		activity = act;
	}
	
	@Override
	public final void afterTextChanged(Editable editable) {
		activity.autoFilled = true;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {

	}
	

}
