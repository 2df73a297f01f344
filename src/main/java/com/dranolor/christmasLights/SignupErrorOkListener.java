/*
 * Ok-button callback for AboutActivity's signup error alert; onClick does nothing, so tapping Ok
 * only closes the dialog.
 */
package com.dranolor.christmasLights;

import android.content.DialogInterface;

final class SignupErrorOkListener implements DialogInterface.OnClickListener {

	final EmailSignupHandler handler;
	
	SignupErrorOkListener( EmailSignupHandler signupHandler ) {
		handler = signupHandler;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {}

}
