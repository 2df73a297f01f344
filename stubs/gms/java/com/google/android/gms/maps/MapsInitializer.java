/*
 * Stand-in for Google Play Services' MapsInitializer. The stand-in's maps need no set-up, so
 * initializing is accepted and does nothing.
 */
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
	private MapsInitializer() {}

	public static void initialize(Context context) throws com.google.android.gms.common.GooglePlayServicesNotAvailableException {
	}
}
