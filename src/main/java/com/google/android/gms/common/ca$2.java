/*
 * Same shape as ca$1: it passes its bytes to bf and overrides b.
 */
package com.google.android.gms.common;

final class ca$2 extends bf {
    ca$2(byte[] arr) {
        super(arr);
    }

    @Override
    protected byte[] b() {
        return d.a("");
    }
}
