/*
 * Opens the donation page in WebActivity. The fragment, not its activity, is stored, so
 * getActivity is resolved at tap time. The fragment must therefore still be attached when the
 * button is pressed.
 */
package com.dranolor.christmasLights;

import android.app.Fragment;
import android.content.Intent;
import android.view.View;

/**
 * Opens the donation page inside the app's WebActivity, passing its URL as an extra. Made by the
 * Donate tab and by the map tab's daily donation dialog.
 */
final class DonationOkListener implements View.OnClickListener {
	
	final Fragment fragment;
	
	DonationOkListener( Fragment fragment ) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		
		Intent myIntent = new Intent( fragment.getActivity(), WebActivity.class );
		myIntent.putExtra( "com.dranolor.locatorBase.webURL", "http://apps.example/donate/" );
		// Started through the fragment. The transition override just below is applied to the
		// fragment's current activity.
		fragment.startActivity( myIntent );
		// Must follow startActivity, so the slide-in replaces the default transition.
		fragment.getActivity().overridePendingTransition(R.anim.right_slide_in, R.anim.fade_out);
	}

}
