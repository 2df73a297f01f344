/*
 * Stand-in for Google Play Services' LatLngBounds: a box from its south-west corner (b) to its
 * north-east corner (c). Where the west edge lies east of the east edge the box crosses the 180th
 * meridian.
 */
package com.google.android.gms.maps.model;

public final class LatLngBounds {
	/** South-west corner. */
	public final LatLng b;
	/** North-east corner. */
	public final LatLng c;

	public LatLngBounds(LatLng southwest, LatLng northeast) {
		this.b = southwest;
		this.c = northeast;
	}

	/** Whether the point lies in the box (edges included). */
	public boolean a(LatLng point) {
		if (point.b < b.b || point.b > c.b) {
			return false;
		}
		if (b.c <= c.c) {
			return point.c >= b.c && point.c <= c.c;
		}
		return point.c >= b.c || point.c <= c.c;
	}
}
