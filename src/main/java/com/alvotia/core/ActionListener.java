package com.alvotia.core;

public interface ActionListener {
  void onAction();
}
