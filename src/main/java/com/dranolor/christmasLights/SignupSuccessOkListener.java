/*
 * Ok-button callback for AboutActivity's thank-you alert; onClick is empty, so tapping Ok only
 * closes the dialog.
 */
package com.dranolor.christmasLights;

import android.content.DialogInterface;

final class SignupSuccessOkListener implements DialogInterface.OnClickListener {

	final EmailSignupHandler handler;
	
	SignupSuccessOkListener( EmailSignupHandler signupHandler ) {
		handler = signupHandler;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {}

}
