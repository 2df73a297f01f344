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

	/** Position. */
	public MarkerOptions a(LatLng position) {
		this.position = position;
		return this;
	}

	/** Title. */
	public MarkerOptions a(String title) {
		this.title = title;
		return this;
	}

	/** Snippet. */
	public MarkerOptions b(String snippet) {
		this.snippet = snippet;
		return this;
	}

	/** Icon, from BitmapDescriptorFactory (model.b). */
	public MarkerOptions a(Bitmap icon) {
		this.icon = icon;
		return this;
	}
}
