/*
 * Stand-in for Google Play Services' internal.eo: the people a Plus person lookup answers with, as the
 * plus.c callback receives them. The code reads nothing from it.
 */
package com.google.android.gms.internal;

public final class eo {
}
