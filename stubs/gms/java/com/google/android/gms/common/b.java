/*
 * Stand-in for Google Play Services' client interface common.b (a client's registration of connection
 * callbacks and failure listeners), as plus.a_2 implements it.
 */
package com.google.android.gms.common;

public interface b {
	/** Registers connection callbacks. */
	void a(c callback);

	/** Registers a connection-failure listener. */
	void a(d listener);

	/** Whether the client is connected. */
	boolean a();

	/** Whether the callbacks are registered. */
	boolean b(c callback);

	/** Whether the listener is registered. */
	boolean b(d listener);

	/** Unregisters connection callbacks. */
	void c(c callback);

	/** Unregisters a connection-failure listener. */
	void c(d listener);
}
