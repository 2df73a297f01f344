/*
 * Stand-in for Google Play Services' UiSettings. The stand-in draws no zoom, compass or
 * location controls, so these settings are accepted and change nothing.
 */
package com.google.android.gms.maps;

public final class UiSettings {
	UiSettings() {}

	public void a() {
	}

	public void b() {
	}

	public void c() {
	}
}
