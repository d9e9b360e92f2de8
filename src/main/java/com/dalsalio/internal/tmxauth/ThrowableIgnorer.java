/*
 * Provides a no-op handler that discards any throwable passed to it, plus static guard fields and
 * a constant accessor.
 */
package com.dalsalio.internal.tmxauth;

public class ThrowableIgnorer {
  public static int _ignores;
  public static int _seed = 24;
  public static int _addend = 1;
  public static int _modulus = 2;

  public static int value51() {
    return 51;
  }

  public static void ignore(Throwable t) {
    // Deliberately discards the throwable.
  }
}
