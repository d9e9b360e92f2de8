/*
 * Event whose parameters come from a SessionEndedEvent. Builder2.setConfig stores that source, and
 * buildEvent hands the builder to the private constructor, which copies the source out.
 * createParams then reads three fields of source.get() into a fresh map. The source must be set
 * before createParams runs.
 */
package com.alvotia.core;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SdkStateEvent extends BaseEvent3 {

  private final SessionEndedEvent source;

  private SdkStateEvent(Builder2 builder) {
    super(builder);
    this.source = Builder2.getConfig(builder);
  }

  @Override
  public Map<String, Serializable> createParams() {
    Map<String, Serializable> params = new HashMap<>();

    // Label, first-seen and last-seen values of the source fill the installing-package,
    // package-source and initiating-package keys, in that order.
    params.put(EventParamKeys.installingPackageNameKey, source.get().getLabel());
    params.put(EventParamKeys.packageSourceKey, source.get().getFirstSeen());
    params.put(EventParamKeys.initiatingPackageNameKey, source.get().getLastSeen());

    return params;
  }

  @Override
  public String getAppId() {
    return EventTypes.DEVICE_ENV_BUILD_EVENT_TYPE;
  }

  public static class Builder2 extends BaseEvent2.Builder2<Builder2> {
    public static SessionEndedEvent getConfig(Builder2 builder2) {
      return builder2.config;
    }

    private SessionEndedEvent config;

    public Builder2 setConfig(SessionEndedEvent config) {
      this.config = config;
      return this;
    }

    /**
     * The only way to get an event; build() returns the builder itself.
     */
    public SdkStateEvent buildEvent() {
      return new SdkStateEvent(this);
    }

    @Override
    public Builder2 build() {
      return this;
    }
  }
}
