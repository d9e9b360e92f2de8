/*
 * Immutable wrapper around a possibly null ScopedEventBus, whose equality and hash code follow the
 * wrapped bus.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

public class WrappedHolder implements Marker2 {
  private final ScopedEventBus<DefaultCallback> wrapped;

  public WrappedHolder(ScopedEventBus<DefaultCallback> wrapped) {
    this.wrapped = wrapped;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Comparing getClass means that a subclass instance never equals a plain WrappedHolder.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    WrappedHolder that = (WrappedHolder) o;

    return wrapped != null
        ? wrapped.equals(that.wrapped)
        : that.wrapped == null;
  }

  @Override
  public int hashCode() {
    // Null maps to 0, consistent with equals treating two holders that wrap null as equal.
    return wrapped != null ? wrapped.hashCode() : 0;
  }

  public ScopedEventBus<DefaultCallback> getWrapped() {
    return wrapped;
  }

  @NonNull
  @Override
  public String toString() {
    // Uses Object's default form of class name and identity hash, not the wrapped bus.
    return super.toString();
  }
}
