/*
 * Stand-in for Google Play Services' Marker: a marker on a GoogleMap, with its position,
 * title, snippet and icon.
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

import com.google.android.gms.maps.GoogleMap;

public final class Marker {
	private final GoogleMap map;
	private LatLng position;
	/**
	 * Title, snippet and icon are fixed here; Play Services' Marker has setTitle, setSnippet and
	 * setIcon.
	 */
	private final String title;
	private final String snippet;
	private final Bitmap icon;

	public Marker(GoogleMap map, MarkerOptions options) {
		this.map = map;
		this.position = options.position;
		this.title = options.title;
		this.snippet = options.snippet;
		this.icon = options.icon;
	}

	/** Removes the marker from its map. */
	public void remove() {
		map.removeMarker(this);
	}

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng position) {
		this.position = position;
		map.markerChanged(this);
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}

	/** Icon; null draws the default pin. */
	public Bitmap getIcon() {
		return icon;
	}

	/** Opens the marker's info window, as a tap on the marker does. */
	public void showInfoWindow() {
		map.showInfoWindow(this);
	}
}
