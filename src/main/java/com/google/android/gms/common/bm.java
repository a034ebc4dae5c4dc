/*
 * Holds one static two-element array of d, with one instance each of bm$1 and bm$2.
 */
package com.google.android.gms.common;

final class bm {
    static final d[] a = new d[] {
            new bm$1(d.a("")),
            new bm$2(d.a(""))
    };
}
