package com.alvotia.core;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public interface SettingsProvider {
  float getSetting(String key, float defaultValue);

  IntRange getSetting(String key, IntRange defaultValue);

  List<String> getSetting(String key, List<String> defaultValue);

  Map<String, JSONObject> getSetting(String key, Map<String, JSONObject> defaultValue);

  Set<ConfigRule> getSetting(String key, Set<ConfigRule> defaultValue);

  double getSetting(String key, double defaultValue);

  long getSetting(String key, long defaultValue);

  boolean getSetting(String key, boolean defaultValue);

  int getSetting(String key, int defaultValue);

  List<String> getSettingList(String key, List<String> defaultValues);

  Set<ConfigRule> getSettingSet(String key, Set<ConfigRule> defaultValues);

  Set<String> getStringSet(String key, Set<String> defaultValues);

  void dispatch(CacheEntry entry);
}
