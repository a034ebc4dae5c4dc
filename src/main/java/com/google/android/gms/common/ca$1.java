/*
 * Subclass of bf that hands its byte array to the bf constructor and overrides b.
 */
package com.google.android.gms.common;

final class ca$1 extends bf {
    ca$1(byte[] arr) {
        super(arr);
    }

    @Override
    protected byte[] b() {
        return d.a("");
    }
}
