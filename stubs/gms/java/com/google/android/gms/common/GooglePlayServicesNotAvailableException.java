/*
 * Stand-in for Google Play Services' exception GooglePlayServicesNotAvailableException: the services are not available. The maps
 * initializer declares it; the stand-in never throws it.
 */
package com.google.android.gms.common;

public final class GooglePlayServicesNotAvailableException extends Exception {
	/**
	 * Takes a message here; the library's constructor takes an int error code.
	 */
	public GooglePlayServicesNotAvailableException(String message) {
		super(message);
	}
}
