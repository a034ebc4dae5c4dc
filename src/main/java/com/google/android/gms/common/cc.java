/*
 * Builds a fixed two-entry d array once, when the class first loads.
 */
package com.google.android.gms.common;

final class cc {
	static final d[] a;

	static {
		d[] signatures = new d[2];
		signatures[0] = new cc$1(d.a(""));
		signatures[1] = new cc$2(d.a(""));
		a = signatures;
	}
}
