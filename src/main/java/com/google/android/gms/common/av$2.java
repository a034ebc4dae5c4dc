/*
 * Second bf subclass, shaped the same way: bytes go to super, and b() returns d.a's result.
 */
package com.google.android.gms.common;

final class av$2 extends bf {

    av$2(byte[] bArr) {
        super(bArr);
    }

    @Override
    protected byte[] b() {
        return d.a("");
    }
}
