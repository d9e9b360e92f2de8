/*
 * A value key made of an id and a version, built from a CacheEntry's label and category. Equality
 * and hash compare both fields and treat null as a value.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

public class EntryKey {

  public static EntryKey from(@NonNull CacheEntry item) {
    return new EntryKey(item.getLabel(), item.getCategory());
  }

  private final String id;
  private final String version;

  public String getId() {
    return id;
  }

  public EntryKey(String id, String version) {
    this.id = id;
    this.version = version;
  }

  public String getVersion() {
    return version;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    EntryKey entryKey = (EntryKey) o;

    // Two keys with null ids and equal versions are equal.
    return (id != null ? id.equals(entryKey.id) : entryKey.id == null) && (version != null ? version.equals(entryKey.version) : entryKey.version == null);
  }

  @Override
  public int hashCode() {
    int result = id != null ? id.hashCode() : 0;
    result = 31 * result + (version != null ? version.hashCode() : 0);
    return result;
  }

  @Override
  @NonNull
  public String toString() {
    // Returns Object's default form, not the id and version; use toIdentifier for a readable key.
    return super.toString();
  }

  public String toIdentifier() {
    // Joins with a hyphen, so id "a" and version "2" give "a-2"; a null field prints as "null".
    return id + "-" + version;
  }
}
