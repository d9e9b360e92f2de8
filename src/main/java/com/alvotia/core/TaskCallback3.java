package com.alvotia.core;

public interface TaskCallback3 {
  void onComplete();
  void onFailure();
  void onDelay(long delay);
}
