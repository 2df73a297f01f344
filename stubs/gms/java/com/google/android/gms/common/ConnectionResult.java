/*
 * Stand-in for Google Play Services' ConnectionResult: the outcome of connecting a client, with the
 * intent that resolves a failure where there is one.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;

public final class ConnectionResult {
	public static final int SUCCESS = 0;

	private final int errorCode;
	private final PendingIntent resolution;

	public ConnectionResult(int errorCode, PendingIntent resolution) {
		this.errorCode = errorCode;
		this.resolution = resolution;
	}

	/** Whether the failure has an intent that resolves it. */
	public boolean hasResolution() {
		return resolution != null;
	}

	/** Starts the resolving intent from the activity. */
	public void startResolutionForResult(Activity activity) throws IntentSender.SendIntentException {
		if (hasResolution()) {
			// The request code is always 0 here; the library's startResolutionForResult takes it
			// as a second argument.
			activity.startIntentSenderForResult(resolution.getIntentSender(), 0, null, 0, 0, 0);
		}
	}

	public int getErrorCode() {
		return errorCode;
	}
}
