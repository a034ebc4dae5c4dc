/*
 * Exposes a static two-element ByteCodec array, built once at class initialization.
 */
package com.google.android.gms.common;

final class EntryTable2 {
   static final ByteCodec[] entries = new ByteCodec[]{new FirstByteEntry(ByteCodec.toBytes("")), new SecondByteEntry(ByteCodec.toBytes(""))};
}
