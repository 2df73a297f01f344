/*
 * Stand-in for Google Play Services' connection-failure listener (common.d).
 */
package com.google.android.gms.common;

public interface d {
	/** The client could not connect. */
	void a(ConnectionResult result);
}
