/*
 * Subclass of bf whose b() override returns the result of d.a.
 */
package com.google.android.gms.common;

final class cb$1 extends bf {

    cb$1(byte[] b) {
        super(b);
    }

    @Override
    protected byte[] b() {
        return d.a("");
    }
}
