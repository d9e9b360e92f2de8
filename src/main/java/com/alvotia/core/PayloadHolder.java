/*
 * Wraps one non-null DeviceSession as a Marker2. Equality and hash come only from the session, so
 * holders of equal sessions are interchangeable as map or set keys.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

public class PayloadHolder implements Marker2 {

  @NonNull
  private final DeviceSession payload;

  public PayloadHolder(@NonNull DeviceSession payload) {
    this.payload = payload;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    PayloadHolder that = (PayloadHolder) o;

    return payload.equals(that.payload);
  }

  @Override
  public int hashCode() {
    return payload.hashCode();
  }

  @NonNull
  public DeviceSession getPayload() {
    return payload;
  }

  @Override
  @NonNull
  public String toString() {
    // Returns Object's default form, not the session's.
    return super.toString();
  }
}
