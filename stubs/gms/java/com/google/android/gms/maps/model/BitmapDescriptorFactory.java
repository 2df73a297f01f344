/*
 * Stand-in for Google Play Services' BitmapDescriptorFactory: a marker icon from a bitmap.
 * The stand-in's icon descriptor is the bitmap itself.
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {
	private BitmapDescriptorFactory() {}

	public static Bitmap fromBitmap(Bitmap image) {
		// Play Services returns a BitmapDescriptor instead.
		return image;
	}
}
