/*
 * Stand-in for Google Play Services' connection callbacks (common.c): told when a client has connected.
 */
package com.google.android.gms.common;

public interface c {
	/** The client has connected. */
	void a();
}
