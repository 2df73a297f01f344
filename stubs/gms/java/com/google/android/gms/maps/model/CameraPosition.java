/*
 * Stand-in for Google Play Services' CameraPosition: the map's centre (target) and zoom, zoom 0 showing
 * the whole world in one 256-pixel tile.
 */
package com.google.android.gms.maps.model;

public final class CameraPosition {
	/** The centre of the map. */
	public final LatLng target;
	public final float zoom;

	/**
	 * No tilt or bearing, unlike Play Services.
	 */
	public CameraPosition(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
