/*
 * Stand-in for Google Play Services' UiSettings (maps.s). The stand-in draws no zoom, compass or
 * location controls, so these settings are accepted and change nothing.
 */
package com.google.android.gms.maps;

public final class s {
	s() {}

	public void a() {
	}

	public void b() {
	}

	public void c() {
	}
}
