/*
 * Stand-in for Google Play Services' LocationListener: told of each location fix.
 */
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
	void onLocationChanged(Location location);
}
