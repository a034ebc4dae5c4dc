/*
 * Holds a two-element array, built once at class initialization, with one instance of each bf
 * subclass.
 */
package com.google.android.gms.common;

final class av {

    static final d[] a = new d[]{new av$1(d.a("")), new av$2(d.a(""))};
}
