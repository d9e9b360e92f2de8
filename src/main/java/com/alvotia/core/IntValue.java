package com.alvotia.core;

import androidx.annotation.NonNull;

public class IntValue
    implements Marker2 {

  private int value;

  public IntValue(int value) {
    this.value = value;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) { return true; }
    if (o == null || getClass() != o.getClass()) { return false; }

    IntValue intValue = (IntValue) o;

    return value == intValue.value;
  }

  @Override
  public int hashCode() {
    return value;
  }

  public int getValue() {
    return value;
  }

  @Override
  @NonNull
  public String toString() {
    return super.toString();
  }
}
