// Stand-in for a Play Services type (outside code, not served): an entry built from bytes, whose subclasses give b().
package com.google.android.gms.common;

abstract class bf extends d {
    bf(byte[] bytes) {
    }

    protected abstract byte[] b();
}
