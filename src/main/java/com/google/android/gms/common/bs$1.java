/*
 * Passes a byte array up to bf and overrides b to return another array from d.a.
 */
package com.google.android.gms.common;

final class bs$1 extends bf {
	bs$1(byte[] cpy) {
		super(cpy);
	}

	@Override
	protected byte[] b() {
		return d
				.a("");
	}
}
