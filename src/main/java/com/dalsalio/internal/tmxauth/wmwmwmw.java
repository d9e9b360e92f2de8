package com.dalsalio.internal.tmxauth;

import java.util.concurrent.atomic.AtomicBoolean;

public final class wmwmwmw {
  private static AtomicBoolean a;
  public static int b = 2;
  public static int c = 1;
  public static int d = 2;
  static {
    a = new AtomicBoolean(false);
    int valueCopy = b;
    if (valueCopy * (valueCopy + c) % d != 0) {
      b = a();
      c = 97;
    }
  }

  public static int a() {
    return 46;
  }
  public static void dbAction() {
    a.set(true);

    int valueCopy = b;
    if (valueCopy * (valueCopy + c) % d != 0) {
      b = 66;
      c = 43;
    }
  }
  private wmwmwmw() { }
}
