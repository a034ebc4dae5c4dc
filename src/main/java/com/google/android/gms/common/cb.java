/*
 * Holds a static array with one instance each of cb$1 and cb$2.
 */
package com.google.android.gms.common;

final class cb {

    /**
     * This compiles only because bf, their superclass, is assignable to d.
     */
    static final d[] a = {
            new cb$1(d.a("")),
            new cb$2(d.a(""))
    };
}
