/*
 * Stand-in for Google Play Services' LocationRequest: which of the device's location providers to ask
 * and how often. The code sets it up with three calls that take no value.
 */
package com.google.android.gms.location;

import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;

public final class LocationRequest {
	private boolean highAccuracy = false;
	private long intervalMs = 60000;
	private long fastestIntervalMs = 60000;

	public static LocationRequest create() {
		return new LocationRequest();
	}

	/** High accuracy: the GPS provider as well as the network one. */
	public LocationRequest b() {
		highAccuracy = true;
		return this;
	}

	/** Updates as often as fixes come (interval 0). */
	public LocationRequest c() {
		intervalMs = 0;
		return this;
	}

	/** No least time between updates (fastest interval 0). */
	public LocationRequest d() {
		fastestIntervalMs = 0;
		return this;
	}

	List<String> providers() {
		List<String> providers = new ArrayList<String>();
		if (highAccuracy) {
			providers.add(LocationManager.GPS_PROVIDER);
		}
		providers.add(LocationManager.NETWORK_PROVIDER);
		return providers;
	}

	long minTimeMs() {
		return Math.min(intervalMs, fastestIntervalMs);
	}
}
