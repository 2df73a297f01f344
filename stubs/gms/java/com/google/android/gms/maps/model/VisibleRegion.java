/*
 * Stand-in for Google Play Services' VisibleRegion: the part of the world the map view shows, as the
 * box f.
 */
package com.google.android.gms.maps.model;

public final class VisibleRegion {
	/** The visible box. */
	public final LatLngBounds f;

	public VisibleRegion(LatLngBounds bounds) {
		this.f = bounds;
	}
}
