/*
 * Holds one static array, built once, with one h$1 and one h$2 instance.
 */
package com.google.android.gms.common;

final class h {
    static final d[] a = new d[]{new h$1(d.a("")), new h$2(d.a(""))};
}
