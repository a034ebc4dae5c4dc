/*
 * Builds a fixed two-entry array once, while the class loads.
 */
package com.google.android.gms.common;

final class f {
    static final d[] a;

    static {
        // Each entry is an anonymous bf subclass whose b() calls d.a again each time it is
        // invoked.
        d[] entries = {new bf(d.a("")) {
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
        a = entries;
    }
}
