// Stand-in for a Play Services type (outside code, not served): an entry built from bytes, whose subclasses give buildBytes().
package com.google.android.gms.common;

abstract class SignatureBytes extends ByteCodec {
    SignatureBytes(byte[] bytes) {
    }

    protected abstract byte[] buildBytes();
}
