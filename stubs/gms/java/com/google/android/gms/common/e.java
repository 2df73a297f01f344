/*
 * Stand-in for Google Play Services' exception common.e: the services are not available. The maps
 * initializer declares it; the stand-in never throws it.
 */
package com.google.android.gms.common;

public final class e extends Exception {
	public e(String message) {
		super(message);
	}
}
