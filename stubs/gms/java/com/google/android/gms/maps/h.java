/*
 * Stand-in for Google Play Services' camera-change listener (maps.h): told on the main thread after
 * each camera move.
 */
package com.google.android.gms.maps;

public interface h {
	void a();
}
