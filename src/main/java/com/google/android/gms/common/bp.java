/*
 * Holds a static two-element array of anonymous bf subclasses, each overriding b() to return bytes
 * from d.a.
 */
package com.google.android.gms.common;

final class bp {
	static final d[] a =
		{
				new bf(d.a(""))
	            {
					@Override
					protected byte[] b() {
						return d.a("");
					}
	            }, new bf(d.a(""))
	            {
					@Override
					protected byte[] b() {
						return d.a("");
					}
	            }
		};
}
