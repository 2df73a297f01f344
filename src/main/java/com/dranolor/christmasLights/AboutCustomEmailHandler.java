/*
 * Receives the completion message from AboutCustomEmailThread on the looper it was created on and
 * reports the outcome. It reads the thread's failed flag to choose between a thank-you alert and
 * an error alert, both built on the static AboutCustomActivity.currentContext.
 */
package com.dranolor.christmasLights;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

final class AboutCustomEmailHandler extends Handler {

	final AboutCustomEmailThread thread;
	
	AboutCustomEmailHandler( AboutCustomEmailThread signupThread ) {
    	super();
    	thread = signupThread;
    }

	@Override
	public final void handleMessage( Message msg ) {
		// Closed before either alert opens, so progressDialog must already be set on the activity
		// when the message arrives.
		thread.activity.progressDialog.dismiss();
		
		// Successfully signed up
		if ( thread.failed == false )
		{
			AlertDialog.Builder builder = new AlertDialog.Builder( AboutCustomActivity.currentContext );
			builder.setMessage("Your email address has been added to our mailing list.  Thank you!");
			builder.setNeutralButton("Ok", new AboutCustomSuccessOkListener( this ));
			builder.show();
		}
		
		// There was a problem signing up
		else
		{
			AlertDialog.Builder builder = new AlertDialog.Builder( AboutCustomActivity.currentContext );
			builder.setMessage("An unexpected error occurred while signing up, please try again later.");
			builder.setNeutralButton("Ok", new AboutCustomErrorOkListener( this ));
			builder.show();
		}
	}

}
