/*
 * SignatureBytes subclass: passes constructor bytes upward, and buildBytes returns
 * ByteCodec.toBytes output on each call.
 */
package com.google.android.gms.common;

final class FirstByteEntry extends SignatureBytes {
   FirstByteEntry(byte[] bytes) {
      super(bytes);
   }

   @Override
   protected final byte[] buildBytes() {
      return ByteCodec.toBytes("");
   }
}
