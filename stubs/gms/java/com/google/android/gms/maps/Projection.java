/*
 * Stand-in for Google Play Services' Projection: between the map's points and the view's pixels, by
 * Web Mercator with 256-pixel tiles (the world is 256 * 2^zoom pixels across), for a camera and view
 * size taken when it was made.
 */
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

/**
 * Has no fromScreenLocation, unlike the library's Projection, so pixels cannot be turned back into
 * map points.
 */
public final class Projection {
	/** Mercator stops short of the poles. */
	static final double MAX_LATITUDE = 85.05112878;

	private final double worldSize;
	private final double left;
	private final double top;
	private final int width;
	private final int height;

	Projection(CameraPosition camera, int width, int height) {
		this.width = width;
		this.height = height;
		worldSize = worldSize(camera.zoom);
		left = x(camera.target.longitude) * worldSize - width / 2.0;
		top = y(camera.target.latitude) * worldSize - height / 2.0;
	}

	public VisibleRegion getVisibleRegion() {
		double south = latitude(Math.min(1.0, (top + height) / worldSize));
		double north = latitude(Math.max(0.0, top / worldSize));
		double west;
		double east;
		if (width >= worldSize) {
			west = -180.0;
			east = 180.0;
		} else {
			west = left / worldSize * 360.0 - 180.0;
			east = (left + width) / worldSize * 360.0 - 180.0;
		}
		return new VisibleRegion(new LatLngBounds(new LatLng(south, west), new LatLng(north, east)));
	}

	/** Pixel of a point in the view, the copy of the world nearest the centre. */
	public Point toScreenLocation(LatLng point) {
		double px = x(point.longitude) * worldSize - left;
		double center = width / 2.0;
		while (px - center > worldSize / 2.0) {
			px -= worldSize;
		}
		while (center - px > worldSize / 2.0) {
			px += worldSize;
		}
		double py = y(point.latitude) * worldSize - top;
		return new Point((int) Math.round(px), (int) Math.round(py));
	}

	static double worldSize(double zoom) {
		return 256.0 * Math.pow(2.0, zoom);
	}

	/** Longitude to 0..1 across the world. */
	static double x(double longitude) {
		return (longitude + 180.0) / 360.0;
	}

	/** Latitude to 0..1 down the world. */
	static double y(double latitude) {
		double sin = Math.sin(Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude))));
		return 0.5 - Math.log((1.0 + sin) / (1.0 - sin)) / (4.0 * Math.PI);
	}

	/** 0..1 down the world to latitude. */
	static double latitude(double y) {
		return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1.0 - 2.0 * y))));
	}

	/** 0..1 across the world to longitude. */
	static double longitude(double x) {
		return x * 360.0 - 180.0;
	}
}
