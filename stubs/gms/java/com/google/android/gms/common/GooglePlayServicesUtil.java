/*
 * Stand-in for Google Play Services' GooglePlayServicesUtil: the availability check. The stand-in is
 * compiled into the app, so the services are always there.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public final class GooglePlayServicesUtil {
	private GooglePlayServicesUtil() {}

	public static int isGooglePlayServicesAvailable(Context context) {
		return ConnectionResult.SUCCESS;
	}

	/** Missing (1), out of date (2) and disabled (3) services are the ones a user can put right. */
	public static boolean isUserRecoverableError(int errorCode) {
		return errorCode == 1 || errorCode == 2 || errorCode == 3;
	}

	/** A dialog telling of the error; none for success. */
	public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
		if (errorCode == ConnectionResult.SUCCESS) {
			return null;
		}
		// The library's dialog explains the error and can start its fix; this one only shows the
		// number with an OK button.
		return new AlertDialog.Builder(activity)
				.setMessage("Google Play services error " + errorCode)
				.setPositiveButton("OK", null)
				.create();
	}
}
