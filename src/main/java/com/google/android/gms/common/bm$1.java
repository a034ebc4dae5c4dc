/*
 * Subclass of bf whose b() returns the bytes produced by d.a from an empty string.
 */
package com.google.android.gms.common;

final class bm$1 extends bf {

    bm$1(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] b() {
        return d.a("");
    }
}
