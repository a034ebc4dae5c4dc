/*
 * Subclass of bf that forwards its constructor bytes upward and overrides b().
 */
package com.google.android.gms.common;

final class h$2 extends bf {
    h$2(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] b() {
        return d.a("");
    }
}
