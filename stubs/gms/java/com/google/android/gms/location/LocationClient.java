/*
 * Stand-in for Google Play Services' LocationClient: connecting tells the connection
 * callbacks (on the main thread), and location updates are handed on to the device's
 * android.location.LocationManager, whose fixes go to the listener on the main thread.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.GooglePlayServicesClient;

public final class LocationClient {
	private final Context context;
	private final GooglePlayServicesClient.ConnectionCallbacks connectionCallbacks;
	private boolean connected = false;
	private final java.util.List<android.location.LocationListener> forwarders = new java.util.ArrayList<android.location.LocationListener>();

	/** The failure listener is not kept: the stand-in's connection does not fail. */
	public LocationClient(Context context, GooglePlayServicesClient.ConnectionCallbacks connectionCallbacks,
			GooglePlayServicesClient.OnConnectionFailedListener connectionFailedListener) {
		this.context = context;
		this.connectionCallbacks = connectionCallbacks;
	}

	/** Connects; the callbacks hear of it once per connection. */
	public void connect() {
		if (connected) {
			return;
		}
		connected = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				connectionCallbacks.onConnected();
			}
		});
	}

	/** Disconnects; the location updates asked for through this client end. */
	public void disconnect() {
		connected = false;
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		for (android.location.LocationListener forwarder : forwarders) {
			manager.removeUpdates(forwarder);
		}
		forwarders.clear();
	}

	/** Asks the device's location providers of the request for updates to the listener. */
	public void requestLocationUpdates(LocationRequest request, final LocationListener listener) {
		// Works whether or not connect has run; the library's client throws IllegalStateException
		// when it is not connected.
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		android.location.LocationListener forwarder = new android.location.LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				listener.onLocationChanged(location);
			}
		};
		forwarders.add(forwarder);
		for (String provider : request.providers()) {
			if (manager.getAllProviders().contains(provider)) {
				// Fixes always come on the main looper here, whatever thread asked.
				manager.requestLocationUpdates(provider, request.minTimeMs(), 0f, forwarder, Looper.getMainLooper());
			}
		}
	}
}
