/*
 * Stand-in for Google Play Services' BitmapDescriptorFactory (model.b): a marker icon from a bitmap.
 * The stand-in's icon descriptor is the bitmap itself.
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class b {
	private b() {}

	public static Bitmap a(Bitmap image) {
		return image;
	}
}
