/*
 * Holds a static d array with one ca$1 and one ca$2 instance, so bf is assignable to d.
 */
package com.google.android.gms.common;

final class ca {
    static final d[] a = new d[] {
            new ca$1(d.a("")),
            new ca$2(d.a(""))
    };
}
