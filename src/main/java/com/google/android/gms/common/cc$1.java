/*
 * Subclass of bf whose b() returns d.a applied to an empty string.
 */
package com.google.android.gms.common;

final class cc$1 extends bf {
	cc$1(byte[] integrityBytes) {
		super(integrityBytes);
	}

	@Override
	protected byte[] b() {
		return d.a("");
	}
}
