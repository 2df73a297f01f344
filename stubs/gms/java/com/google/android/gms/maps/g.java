/*
 * Stand-in for Google Play Services' info-window adapter (maps.g): makes the view shown when a marker
 * is tapped.
 */
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.j;

public interface g {
	/** The info window's view for the marker; null for the default (title and snippet). */
	View a(j marker);
}
