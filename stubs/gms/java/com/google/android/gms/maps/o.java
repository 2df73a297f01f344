/*
 * Stand-in for Google Play Services' MapsInitializer (maps.o). The stand-in's maps need no set-up, so
 * initializing is accepted and does nothing.
 */
package com.google.android.gms.maps;

import android.content.Context;

public final class o {
	private o() {}

	public static void a(Context context) throws com.google.android.gms.common.e {
	}
}
