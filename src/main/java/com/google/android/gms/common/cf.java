/*
 * Builds a static two-element array of anonymous bf subclasses, each overriding b to return the
 * result of d.a.
 */
package com.google.android.gms.common;

final class cf {
    static final d[] a = new d[]{new bf(d.a("")) {
        @Override
        protected byte[] b() {
            return d.a("");
        }
    }, new bf(d.a("")) {
        @Override
        protected byte[] b() {
            return d.a("");
        }
    }};
}
