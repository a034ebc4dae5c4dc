/*
 * Holds a static two-element d array, one bs$1 and one bs$2, built when bs is initialized.
 */
package com.google.android.gms.common;

final class bs {
	static final d[] a = new d[] {
			new bs$1(d.a("")),
			new bs$2(d.a("")) };
}
