/*
 * Callback with a single method taking a ConnectionResult status and an eo.
 */
package com.google.android.gms.plus;

import com.google.android.gms.internal.eo;

public interface c {

    void a(com.google.android.gms.common.ConnectionResult status, eo people);
}
