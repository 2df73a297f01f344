/*
 * Stand-in for Google Play Services' CameraPosition: the map's centre (b) and zoom (c), zoom 0 showing
 * the whole world in one 256-pixel tile.
 */
package com.google.android.gms.maps.model;

public final class CameraPosition {
	/** Target: the centre of the map. */
	public final LatLng b;
	/** Zoom level. */
	public final float c;

	public CameraPosition(LatLng target, float zoom) {
		this.b = target;
		this.c = zoom;
	}
}
