/*
 * Network-set event: getAppId returns EventNames.networkSet and createParams puts the payload's
 * networks under ParamKeys.networksKey.
 */
package com.alvotia.core;

import com.alvotia.core.AppSettings.EventNames;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class TrackingEvent2 extends LocationSensor {

  private final NetworkSetEvent payload;

  private TrackingEvent2(Builder2 builder) {
    super(builder);
    payload = Builder2.getData(builder);
  }

  @Override
  public String getAppId() {
    return EventNames.networkSet;
  }

  @Override
  public Map<String, Serializable> createParams() {
    Map<String, Serializable> map = new HashMap<>();
    map.put(ParamKeys.networksKey, payload.getNetworks());
    return map;
  }

  /**
   * build() returns this same builder, not an event; buildEvent() creates the event, and setData
   * has to come first because createParams reads that data.
   */
  public static class Builder2 extends BaseEvent2.Builder2<Builder2> {

    private NetworkSetEvent data;

    public Builder2 setData(NetworkSetEvent data) {
      this.data = data;
      return this;
    }

    public static NetworkSetEvent getData(Builder2 from) {
      return from.data;
    }

    @Override
    public Builder2 build() {
      return this;
    }

    public TrackingEvent2 buildEvent() {
      return new TrackingEvent2(this);
    }
  }
}
