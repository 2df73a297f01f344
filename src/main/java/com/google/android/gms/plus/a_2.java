package com.google.android.gms.plus;

import android.net.Uri;

import com.google.android.gms.internal.ez;

/**
 * Every method forwards its arguments unchanged to field a, so a must be assigned before any call
 * is made.
 */
public final class a_2 implements com.google.android.gms.common.b {

    ez a;

    @Override
    public final void a(com.google.android.gms.common.c callback) {
        a.a(callback);
    }

    @Override
    public final void a(com.google.android.gms.common.d listener) {
        a.a(listener);
    }

    /**
     * The no-argument a() answers with a.d(), not a.a().
     */
    @Override
    public final boolean a() {
        return a.d();
    }

    @Override
    public final boolean b(com.google.android.gms.common.c callback) {
        return a.b(callback);
    }

    @Override
    public final boolean b(com.google.android.gms.common.d listener) {
        return a.b(listener);
    }

    @Override
    public final void c(com.google.android.gms.common.c callback) {
        a.c(callback);
    }

    @Override
    public final void c(com.google.android.gms.common.d listener) {
        a.c(listener);
    }

    public final void a(b listener, Uri imageUri, int placeholderResourceId) {
        a.a(listener, imageUri, placeholderResourceId);
    }

    public final void a(c callback, String personId) {
        a.a(callback, personId);
    }
}
