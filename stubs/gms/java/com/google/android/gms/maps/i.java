/*
 * Stand-in for Google Play Services' info-window click listener (maps.i): told when the open info
 * window of a marker is tapped.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.j;

public interface i {
	void a(j marker);
}
