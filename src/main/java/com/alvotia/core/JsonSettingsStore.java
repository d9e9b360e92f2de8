/*
 * Serves typed settings from one JSONObject held in an AtomicReference. The constructor starts
 * from an optional CacheEntry's payload, and dispatch swaps in a newer payload as a whole object.
 * Each getter reads the current object and returns the caller's default when the key is missing,
 * has the wrong type, or holds a nested value that fails to parse.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonSettingsStore implements SettingsProvider {
  @VisibleForTesting
  public AtomicReference<JSONObject> settings;

  public JsonSettingsStore(@Nullable CacheEntry e) {
    this.settings = new AtomicReference<>(
        e != null && e.getPayload() != null
        ? e.getPayload()
        : new JSONObject());
  }

  @Override
  public void dispatch(@NonNull CacheEntry entry) {
    // A null payload is ignored, so the previous settings stay in effect.
    if (entry.getPayload() != null) {
      settings.set(entry.getPayload());
    }
  }

  @Override
  public float getSetting(String key, float defaultVal) {
    // Routed through the double overload: 1.5f is widened to 1.5, passed to optDouble and narrowed
    // back to a float.
    return (float) getSetting(key, (double) defaultVal);
  }

  @Override
  public int getSetting(String key, int defaultVal) {
    return settings.get().optInt(key, defaultVal);
  }

  @Override
  public long getSetting(String key, long defaultVal) {
    return settings.get().optLong(key, defaultVal);
  }

  @Override
  public double getSetting(String key, double defaultVal) {
    return settings.get().optDouble(key, defaultVal);
  }

  @Override
  public boolean getSetting(String key, boolean defaultVal) {
    return settings.get().optBoolean(key, defaultVal);
  }

  @Override
  public List<String> getSetting(String key, @NonNull List<String> defaultVal) {
    JSONArray array = settings.get().optJSONArray(key);
    // A missing key, or a value that is not an array, yields the default.
    if (array == null) {
      return defaultVal;
    }
    List<String> ss = new ArrayList<>();
    try {
      for(int i = 0; i < array.length(); i++) {
        ss.add(array.getString(i));
      }
    } catch (JSONException e) {
      // If reading any element fails, the whole default is returned instead of a partial list.
      return defaultVal;
    }
    return ss;
  }

  @Override
  public List<String> getSettingList(String key, @NonNull List<String> defaultVal) {
    List<String> secrets = getSetting(key, defaultVal);
    // When the stored list equals the default by content, the default is returned undecrypted;
    // otherwise each element goes through decryptAll.
    return secrets.equals(defaultVal) ? defaultVal : StringCrypto.decryptAll(secrets);
  }

  @Override
  public Set<String> getStringSet(String key, Set<String> defaultVal) {
    // Duplicates collapse in the set, so ["a", "a", "b"] gives {a, b}; a missing key returns a new
    // HashSet copied from the default, not the same instance.
    List<String> vals = getSetting(key, new ArrayList<>(defaultVal));
    return new HashSet<>(vals);
  }

  @Override
  public Map<String, JSONObject> getSetting(String key, Map<String, JSONObject> defaultVal) {
    JSONObject nested = settings.get().optJSONObject(key);
    if (nested == null) {
      return defaultVal;
    }
    final Map<String, JSONObject> result = new HashMap<>();
    final Iterator<String> itr = nested.keys();
    while (itr.hasNext()) {
      final String k = itr.next();
      // optJSONObject returns null for values that are not objects before they reach putIfNotNull;
      // an empty nested object yields an empty map, not the default.
      MapUtils.putIfNotNull(result, k, nested.optJSONObject(k));
    }
    return result;
  }

  @Override
  public IntRange getSetting(String key, IntRange defaultVal) {
    JSONObject inner = settings.get().optJSONObject(key);
    if (inner == null) {
      return defaultVal;
    }
    try {
      // A SerializationException from VectorModel yields the default.
      VectorModel model = new VectorModel(inner);
      return model.toVector();
    } catch (SerializationException e) {
      return defaultVal;
    }
  }

  @Override
  public Set<ConfigRule> getSetting(String key, Set<ConfigRule> defaultVal) {
    JSONArray nests = settings.get().optJSONArray(key);
    if (nests == null) {
      return defaultVal;
    }
    Set<ConfigRule> sets = new HashSet<>();
    try {
      for(int i = 0; i < nests.length(); i++) {
        JSONObject inner = nests.getJSONObject(i);
        ValuePair pair = new ValuePair(inner);
        sets.add(pair.toPair());
      }
    } catch (SerializationException | JSONException e) {
      // One malformed element discards the whole set and returns the default.
      return defaultVal;
    }
    return sets;
  }

  @Override
  public Set<ConfigRule> getSettingSet(String key, Set<ConfigRule> defaultVal) {
    JSONArray nests = settings.get().optJSONArray(key);
    if (nests == null) {
      return defaultVal;
    }

    Set<ConfigRule> sets = new HashSet<>();
    try {
      for(int i = 0; i < nests.length(); i++) {
        JSONObject inner = nests.getJSONObject(i);
        // Same shape as the previous getter, except that each element is parsed as a
        // LocationSnapshot.
        LocationSnapshot snapshot = new LocationSnapshot(inner);
        sets.add(snapshot.toSnapshot());
      }
    } catch (SerializationException | JSONException e) {
      return defaultVal;
    }
    return sets;
  }
}
