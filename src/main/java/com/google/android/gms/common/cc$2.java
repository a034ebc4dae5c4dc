/*
 * Second bf subclass; b() likewise returns d.a of an empty string.
 */
package com.google.android.gms.common;

final class cc$2 extends bf {
	cc$2(byte[] integrityBytes) {
		super(integrityBytes);
	}

	@Override
	protected byte[] b() {
		return d.a("");
	}
}
