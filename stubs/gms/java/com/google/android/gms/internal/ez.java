/*
 * Stand-in for Google Play Services' internal.ez: the Plus client that plus.a_2
 * forwards to. It keeps the registered connection callbacks and failure listeners. There is no Plus
 * service here: it never connects, a person lookup answers that the service is missing (code 1), and
 * an image load has nothing to deliver.
 */
package com.google.android.gms.internal;

import android.net.Uri;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;

import java.util.ArrayList;
import java.util.List;

public class ez {
	private final List<GooglePlayServicesClient.ConnectionCallbacks> callbacks = new ArrayList<GooglePlayServicesClient.ConnectionCallbacks>();
	private final List<GooglePlayServicesClient.OnConnectionFailedListener> listeners = new ArrayList<GooglePlayServicesClient.OnConnectionFailedListener>();

	public void a(GooglePlayServicesClient.ConnectionCallbacks callback) {
		if (!callbacks.contains(callback)) {
			callbacks.add(callback);
		}
	}

	public void a(GooglePlayServicesClient.OnConnectionFailedListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/** Whether the client is connected: never, with no Plus service. */
	public boolean d() {
		return false;
	}

	public boolean b(GooglePlayServicesClient.ConnectionCallbacks callback) {
		return callbacks.contains(callback);
	}

	public boolean b(GooglePlayServicesClient.OnConnectionFailedListener listener) {
		return listeners.contains(listener);
	}

	public void c(GooglePlayServicesClient.ConnectionCallbacks callback) {
		callbacks.remove(callback);
	}

	public void c(GooglePlayServicesClient.OnConnectionFailedListener listener) {
		listeners.remove(listener);
	}

	/** Image load: no Plus service, so the listener gets nothing. */
	public void a(com.google.android.gms.plus.b listener, Uri imageUri, int placeholderResourceId) {
	}

	/** Person lookup: answers that the service is missing. */
	public void a(com.google.android.gms.plus.c callback, String personId) {
		callback.a(new ConnectionResult(1, null), null);
	}
}
