package com.alvotia.core;

public interface ResultListener2 {
  void onStart();
  void onResult(AlvotiaException exception);
}
