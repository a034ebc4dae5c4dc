/*
 * Subclass of bf that passes its constructor bytes to super; b() returns d.a's result.
 */
package com.google.android.gms.common;

final class av$1 extends bf {

    av$1(byte[] bArr) {
        super(bArr);
    }

    @Override
    protected byte[] b() {
        return d.a("");
    }
}
