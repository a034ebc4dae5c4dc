/*
 * Same shape as bs$1: forwards its bytes to bf and overrides b.
 */
package com.google.android.gms.common;

final class bs$2 extends bf {
	bs$2(byte[] cpy) {
		super(cpy);
	}

	@Override
	protected byte[] b() {
		return d
				.a("");
	}
}
