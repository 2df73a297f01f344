/*
 * Stand-in for Google Play Services' CameraUpdateFactory: works out where the camera
 * goes. The stand-in's camera update is the camera position itself.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
	/**
	 * Every zoom is held to 2..21 here, whatever the map type; the library takes its limits from
	 * the map itself, and some types go less deep.
	 */
	static final float MIN_ZOOM = 2f;
	static final float MAX_ZOOM = 21f;

	private CameraUpdateFactory() {}

	/** Centres on the point at the zoom. */
	public static CameraPosition newLatLngZoom(LatLng target, float zoom) {
		return new CameraPosition(target, clampZoom(zoom));
	}

	/**
	 * Centres the box and takes the largest zoom at which it fits in width - 2 * padding by
	 * height - 2 * padding pixels.
	 */
	public static CameraPosition newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
		double west = Projection.x(bounds.southwest.longitude);
		double east = Projection.x(bounds.northeast.longitude);
		if (east < west) {
			east += 1.0; // crosses the 180th meridian
		}
		double north = Projection.y(bounds.northeast.latitude);
		double south = Projection.y(bounds.southwest.latitude);
		double fitWidth = width - 2.0 * padding;
		double fitHeight = height - 2.0 * padding;
		double zoom = MAX_ZOOM;
		if (fitWidth <= 0 || fitHeight <= 0) {
			zoom = MIN_ZOOM;
		} else {
			if (east > west) {
				zoom = Math.min(zoom, log2(fitWidth / ((east - west) * 256.0)));
			}
			if (south > north) {
				zoom = Math.min(zoom, log2(fitHeight / ((south - north) * 256.0)));
			}
		}
		double centerX = (west + east) / 2.0;
		if (centerX >= 1.0) {
			centerX -= 1.0;
		}
		LatLng target = new LatLng(Projection.latitude((north + south) / 2.0), Projection.longitude(centerX));
		return new CameraPosition(target, clampZoom((float) zoom));
	}

	private static double log2(double value) {
		return Math.log(value) / Math.log(2.0);
	}

	private static float clampZoom(float zoom) {
		return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
	}
}
