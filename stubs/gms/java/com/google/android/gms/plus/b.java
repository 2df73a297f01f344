/*
 * Stand-in for Google Play Services' plus.b: the listener that plus.a_2 passes on with an
 * image to load. The code calls nothing on it.
 */
package com.google.android.gms.plus;

public interface b {
}
