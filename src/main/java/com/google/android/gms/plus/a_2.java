/*
 * Implements GooglePlayServicesClient by handing every call, plus two extra methods named a,
 * straight to the ez held in field a, with no checks or state of its own.
 */
package com.google.android.gms.plus;

import android.net.Uri;

import com.google.android.gms.internal.ez;

public final class a_2 implements com.google.android.gms.common.GooglePlayServicesClient {

    /**
     * Every method calls through this field, so it must be set before any of them runs.
     */
    ez a;

    @Override
    public final void registerConnectionCallbacks(com.google.android.gms.common.GooglePlayServicesClient.ConnectionCallbacks callback) {
        a.a(callback);
    }

    @Override
    public final void registerConnectionFailedListener(com.google.android.gms.common.GooglePlayServicesClient.OnConnectionFailedListener listener) {
        a.a(listener);
    }

    /**
     * Answers with a.d(), the client's connected state.
     */
    @Override
    public final boolean isConnected() {
        return a.d();
    }

    @Override
    public final boolean isConnectionCallbacksRegistered(com.google.android.gms.common.GooglePlayServicesClient.ConnectionCallbacks callback) {
        return a.b(callback);
    }

    @Override
    public final boolean isConnectionFailedListenerRegistered(com.google.android.gms.common.GooglePlayServicesClient.OnConnectionFailedListener listener) {
        return a.b(listener);
    }

    @Override
    public final void unregisterConnectionCallbacks(com.google.android.gms.common.GooglePlayServicesClient.ConnectionCallbacks callback) {
        a.c(callback);
    }

    @Override
    public final void unregisterConnectionFailedListener(com.google.android.gms.common.GooglePlayServicesClient.OnConnectionFailedListener listener) {
        a.c(listener);
    }

    public final void a(b listener, Uri imageUri, int placeholderResourceId) {
        // Forwards the listener, image URI and placeholder resource id to a unchanged.
        a.a(listener, imageUri, placeholderResourceId);
    }

    public final void a(c callback, String personId) {
        // Forwards the callback and person id unchanged; c's only method receives a
        // ConnectionResult and an eo.
        a.a(callback, personId);
    }
}
