/*
 * Stand-in for Google Play Services' client interface GooglePlayServicesClient (a client's registration
 * of connection callbacks and failure listeners), as plus.a_2 implements it.
 */
package com.google.android.gms.common;

public interface GooglePlayServicesClient {
	/** Told when a client has connected. */
	interface ConnectionCallbacks {
		/**
		 * Takes no Bundle here, unlike the library's onConnected(Bundle), and there is no
		 * onDisconnected.
		 */
		void onConnected();
	}

	interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	void registerConnectionCallbacks(ConnectionCallbacks callbacks);

	void registerConnectionFailedListener(OnConnectionFailedListener listener);

	boolean isConnected();

	boolean isConnectionCallbacksRegistered(ConnectionCallbacks callbacks);

	boolean isConnectionFailedListenerRegistered(OnConnectionFailedListener listener);

	void unregisterConnectionCallbacks(ConnectionCallbacks callbacks);

	void unregisterConnectionFailedListener(OnConnectionFailedListener listener);
}
