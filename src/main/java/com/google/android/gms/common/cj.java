/*
 * Holds a static array of two anonymous entries, each passing one d.a result to its constructor
 * and returning another from b.
 */
package com.google.android.gms.common;

/**
 * Table of encoded key entries.
 */
final class cj {
  /**
   * Both entries are created once, when the class is initialized.
   */
  static final d[] a = new d[] {
    new bf(d.a("")) {
      @Override
      protected byte[] b() {
        return d.a("");
      }
    },

    new bf(d.a("")) {
      @Override
      protected byte[] b() {
        return d.a("");
      }
    },
  };
}
