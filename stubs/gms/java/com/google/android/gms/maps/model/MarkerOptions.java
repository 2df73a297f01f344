/*
 * Stand-in for Google Play Services' MarkerOptions: position, title, snippet and icon of a marker to
 * add.
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class MarkerOptions {
	LatLng position;
	String title;
	String snippet;
	Bitmap icon;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}

	public MarkerOptions snippet(String snippet) {
		this.snippet = snippet;
		return this;
	}

	/** Icon, from BitmapDescriptorFactory. */
	public MarkerOptions icon(Bitmap icon) {
		// A Bitmap here; Play Services' icon() takes a BitmapDescriptor.
		this.icon = icon;
		return this;
	}
}
