/*
 * Stand-in for Google Play Services' LocationClient (location.c): connecting tells the connection
 * callbacks (on the main thread), and location updates are handed on to the device's
 * android.location.LocationManager, whose fixes go to the listener on the main thread.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public final class c {
	private final Context context;
	private final com.google.android.gms.common.c connectionCallbacks;
	private boolean connected = false;
	private final java.util.List<LocationListener> forwarders = new java.util.ArrayList<LocationListener>();

	/** The failure listener is not kept: the stand-in's connection does not fail. */
	public c(Context context, com.google.android.gms.common.c connectionCallbacks,
			com.google.android.gms.common.d connectionFailedListener) {
		this.context = context;
		this.connectionCallbacks = connectionCallbacks;
	}

	/** Connects; the callbacks hear of it once per connection. */
	public void a() {
		if (connected) {
			return;
		}
		connected = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				connectionCallbacks.a();
			}
		});
	}

	/** Disconnects; the location updates asked for through this client end. */
	public void b() {
		connected = false;
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		for (LocationListener forwarder : forwarders) {
			manager.removeUpdates(forwarder);
		}
		forwarders.clear();
	}

	/** Asks the device's location providers of the request for updates to the listener. */
	public void a(LocationRequest request, final d listener) {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		LocationListener forwarder = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				listener.a(location);
			}
		};
		forwarders.add(forwarder);
		for (String provider : request.providers()) {
			if (manager.getAllProviders().contains(provider)) {
				manager.requestLocationUpdates(provider, request.minTimeMs(), 0f, forwarder, Looper.getMainLooper());
			}
		}
	}
}
