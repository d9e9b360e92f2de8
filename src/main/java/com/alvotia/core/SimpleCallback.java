package com.alvotia.core;

public interface SimpleCallback {
  void run2();
}
