/*
 * A string-keyed byte-array cache on disk, by default in the app's cache directory, delegating to
 * ByteArrayDiskCache. It absorbs IOExceptions: put drops a failed write and get returns null. So
 * null from get covers both a missing key and a failed read, and failures are logged only when
 * SdkConfig4.isReleaseBuild returns true.
 */
package com.alvotia.core;

import android.content.Context;
import android.util.Log;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.IOException;

public class XmlCache {

  private static final String TAG = Logger.tagFor(XmlCache.class);
  private final ByteArrayDiskCache store;

  public XmlCache(Context context, String name) {
    this(context.getCacheDir(), name);
  }

  public XmlCache(File directory, String name) {
    // Markers around each entry come from name; for name "item" the prefix is <item name=".
    this.store = new ByteArrayDiskCache(directory, "<" + name + " name=\"", "\"><\\" + name + ">");
  }

  /**
   * Only clear is synchronized; the other methods rely on the store for thread safety.
   */
  public synchronized void clear() {
    store.clear();
  }

  public void remove(String key) {
    store.remove(key);
  }

  public void put(String key, byte[] data) {
    try {
      store.put(key, data);
    } catch (IOException e) {
      if (SdkConfig4.isReleaseBuild()) {
        Log.w(TAG, "Writing the key '" + key + "' from the cache has failed", e);
      }
    }
  }

  @Nullable
  public byte[] get(String key) {
    byte[] result = null;
    try {
      result = store.get(key);
    } catch (IOException e) {
      if (SdkConfig4.isReleaseBuild()) {
        Log.w(TAG, "Reading the key '" + key + "' from the cache has failed", e);
      }
    }
    return result;
  }

  public boolean contains(String hash) {
    return store.contains(hash);
  }
}
