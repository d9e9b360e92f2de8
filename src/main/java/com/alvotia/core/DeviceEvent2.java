/*
 * Flat, serializable snapshot of a recorded activity. One constructor copies each value out of a
 * CacheEntry, and another fills the fields from JSON through DeviceEventJsonCodec. toMap flattens
 * the fields into a map of Serializable values.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DeviceEvent2 implements JsonSerializable
{
  public String userId;
  public String appId;
  public long createdAt;
  public String category;
  public ResponseModel device;
  public EventDetails geo;
  public String networkType;
  public String sdkVersion;
  public Long sequence;
  public String trigger;
  public String source;
  public Long count;

  public DeviceEvent2(@NonNull CacheEntry activity) {
    // Field names do not match the getters they copy from; for example, userId takes getCategory
    // and category takes getLabel. Follow the getters when changing this mapping.
    this.userId = activity.getCategory();
    this.appId = activity.getAppId();
    this.createdAt = activity.getTimestamp();
    this.category = activity.getLabel();
    this.device = new ResponseModel(activity.getMetadata());
    // geo stays null when the entry has no source, and toMap then leaves it out.
    if (activity.hasSource()) {
      this.geo = new EventDetails(activity.getSource());
    }

    this.networkType = activity.getLocale();
    this.sdkVersion = activity.getTag();
    this.sequence = activity.getDuration();
    this.trigger = activity.getSignature();
    this.source = activity.getDescription();
    this.count = activity.getCount();
  }

  public Map<String, Serializable> toMap() {
    // createdAt is a primitive and is always written. The other scalars are added only when
    // non-null, and device is never written to the map.
    Map map = new HashMap();
    map.put(DeviceEventKeys.CREATED_AT, this.createdAt);
    MapUtils.putIfNotNull(map, DeviceEventKeys.COUNT, this.count);
    MapUtils.putIfNotNull(map, DeviceEventKeys.USER_ID, this.userId);
    MapUtils.putIfNotNull(map, DeviceEventKeys.APP_ID, this.appId);
    MapUtils.putIfNotNull(map, DeviceEventKeys.CATEGORY, this.category);
    MapUtils.putIfNotNull(map, DeviceEventKeys.SDK_VERSION, this.sdkVersion);
    MapUtils.putIfNotNull(map, DeviceEventKeys.NETWORK_TYPE, this.networkType);
    MapUtils.putIfNotNull(map, DeviceEventKeys.SEQUENCE, this.sequence);
    MapUtils.putIfNotNull(map, DeviceEventKeys.TRIGGER, this.trigger);
    MapUtils.putIfNotNull(map, DeviceEventKeys.SOURCE, this.source);
    if (this.geo != null) {
      // The nested map from geo.toMap() is copied into a new HashMap before it is stored.
      map.put(DeviceEventKeys.GEO, new HashMap(this.geo.toMap()));
    }

    return map;
  }

  public DeviceEvent2(@NonNull JSONObject jsonObject) throws SerializationException
  {
    // Starts from the empty constructor, so every field holds its default before the codec fills
    // it.
    this();
    this.fromJson(jsonObject);
  }

  @Override
  public void fromJson(JSONObject jsonObject) throws SerializationException
  {
    DeviceEventJsonCodec.fromJson(this, jsonObject);
  }

  public DeviceEvent2()
  {
  }

  @Override
  public JSONObject toJson() throws SerializationException
  {
    return DeviceEventJsonCodec.toJson(this);
  }
}
