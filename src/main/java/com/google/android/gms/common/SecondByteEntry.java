/*
 * Same shape as FirstByteEntry: constructor bytes go to SignatureBytes, and buildBytes converts
 * its own ByteCodec string.
 */
package com.google.android.gms.common;

final class SecondByteEntry extends SignatureBytes {
   SecondByteEntry(byte[] bytes) {
      super(bytes);
   }

   @Override
   protected final byte[] buildBytes() {
      return ByteCodec.toBytes("");
   }
}
