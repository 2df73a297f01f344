package com.dranolor.christmasLights;

import com.google.android.gms.maps.model.LatLng;

public final class DistanceCalculator {

	// Earth radius in kilometres, statute miles and nautical miles.
	private static final double earthRadii[] = {
		6378.1D, 3963.1676D, 3443.89849D
	};

	// Great-circle distance between two points, in statute miles.
	public static double distance(LatLng pointA, LatLng pointB) {
		double lat1 = pointA.latitude;
		double lon1 = pointA.longitude;
		double lat2 = pointB.latitude;
		double lon2 = pointB.longitude;

		// 57.29577951... is degrees per radian (180/pi), so dividing converts degrees to radians.
		double latRadians1 = lat1 / 57.295779513082321D;
		double lonRadians1 = lon1 / 57.295779513082321D;
		double latRadians2 = lat2 / 57.295779513082321D;
		double lonRadians2 = lon2 / 57.295779513082321D;

		// Law of cosines; the longitude terms sum to cos(lon1 - lon2). Equator points 1° apart:
		// 0.01745 rad × 3963.1676 ≈ 69.2 miles.
		double d = (Math.cos(latRadians1) * Math.cos(lonRadians1) * Math.cos(latRadians2) * Math.cos(lonRadians2) + Math
				.cos(latRadians1)
				* Math.sin(lonRadians1)
				* Math.cos(latRadians2)
				* Math.sin(lonRadians2))
				+ Math.sin(latRadians1) * Math.sin(latRadians2);
		// Rounding can take d just past 1 for the same point twice, where acos gives NaN.
		return Math.acos(Math.min(d, 1)) * earthRadii[1];
	}
}
