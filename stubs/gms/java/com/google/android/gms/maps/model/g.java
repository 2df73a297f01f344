/*
 * Stand-in for Google Play Services' LatLngBounds builder (model.g): the smallest box holding every
 * point included.
 */
package com.google.android.gms.maps.model;

public final class g {
	private double south = Double.POSITIVE_INFINITY;
	private double north = Double.NEGATIVE_INFINITY;
	private double west = Double.POSITIVE_INFINITY;
	private double east = Double.NEGATIVE_INFINITY;

	/** Includes a point. */
	public g a(LatLng point) {
		south = Math.min(south, point.b);
		north = Math.max(north, point.b);
		west = Math.min(west, point.c);
		east = Math.max(east, point.c);
		return this;
	}

	/** Builds the box; at least one point must have been included. */
	public LatLngBounds a() {
		if (south > north) {
			throw new IllegalStateException("no included points");
		}
		return new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
	}
}
