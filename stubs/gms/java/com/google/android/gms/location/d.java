/*
 * Stand-in for Google Play Services' location listener (location.d): told of each location fix.
 */
package com.google.android.gms.location;

import android.location.Location;

public interface d {
	void a(Location location);
}
