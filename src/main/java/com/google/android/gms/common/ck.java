package com.google.android.gms.common;

/**
 * Table holding a single encoded key entry.
 */
final class ck {
  static final d[] a = new d[] {
    new bf(d.a("")) {
      @Override
      protected byte[] b() {
        return d.a("");
      }
    }
  };
}
