// Stand-in for a Play Services type (outside code, not served): a table entry holding bytes; toBytes turns a literal into its bytes.
package com.google.android.gms.common;

import java.nio.charset.Charset;

abstract class ByteCodec {
    static byte[] toBytes(String s) {
        return s.getBytes(Charset.forName("ISO-8859-1"));
    }
}
