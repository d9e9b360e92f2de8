package com.alvotia.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

/**
 * An immutable cache record. Two entries are equal only when timestamp, expiry and payload all
 * match.
 */
public class CacheEntry {

  private long timestamp;

  private long expiry;

  private JSONObject payload;

  public long getTimestamp() {
    return timestamp;
  }

  public CacheEntry(long timestamp, long expiry, @Nullable JSONObject payload) {
    this.timestamp = timestamp;
    this.expiry = expiry;
    this.payload = payload;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) return true;
    if (object == null || getClass() != object.getClass()) return false;

    CacheEntry entry = (CacheEntry) object;

    if (timestamp != entry.timestamp) return false;
    if (expiry != entry.expiry) return false;
    // JSONObject does not override equals, so payloads only match when they are the same instance.
    return payload != null ? payload.equals(entry.payload) : entry.payload == null;

  }

  @Override
  public int hashCode() {
    // Folds each long into an int with the standard high-XOR-low mix, then combines the parts with
    // the usual multiplier of 31.
    int result = (int) (timestamp ^ (timestamp >>> 32));
    result = 31 * result + (int) (expiry ^ (expiry >>> 32));
    result = 31 * result + (payload != null ? payload.hashCode() : 0);
    return result;
  }

  @Nullable
  public JSONObject getPayload() {
    return payload;
  }

  @NonNull
  @Override
  public String toString() {
    return super.toString();
  }

  public long getExpiry() {
    return expiry;
  }
}
