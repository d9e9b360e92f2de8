package com.alvotia.core;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.Map;

public class ClientPayload
    implements Marker2 {

  private final String name;
  private final String source;
  private final String id;
  private final String trackingId;
  private final Map<String, Serializable> extras;
  private final boolean urgent;

  private ClientPayload(PayloadBuilder builder) {
    this.extras = builder.extras;
    this.name = builder.name;
    this.id = builder.id;
    this.urgent = builder.urgent;
    this.source = builder.source;
    this.trackingId = builder.trackingId;
  }

  public PayloadBuilder toBuilder() {
    return new PayloadBuilder().setExtras(extras).setName(name).setId(id).setUrgent(urgent).setSource(source)
        .setTrackingId(trackingId);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) { return true; }
    if (o == null || getClass() != o.getClass()) { return false; }

    ClientPayload that = (ClientPayload) o;

    if (urgent != that.urgent) { return false; }
    if (extras != null ? !extras.equals(that.extras) : that.extras != null) { return false; }
    if (name != null ? !name.equals(that.name) : that.name != null) { return false; }
    if (id != null ? !id.equals(that.id) : that.id != null) { return false; }
    if (source != null ? !source.equals(that.source) : that.source != null) { return false; }
    return trackingId != null ? trackingId.equals(that.trackingId) : that.trackingId == null;
  }

  @Override
  public int hashCode() {
    int result = extras != null ? extras.hashCode() : 0;
    result = 31 * result + (name != null ? name.hashCode() : 0);
    result = 31 * result + (id != null ? id.hashCode() : 0);
    result = 31 * result + (urgent ? 1 : 0);
    result = 31 * result + (source != null ? source.hashCode() : 0);
    result = 31 * result + (trackingId != null ? trackingId.hashCode() : 0);
    return result;
  }

  @Override
  @NonNull
  public String toString() {
    return super.toString();
  }

  public Map<String, Serializable> getExtras() {
    return extras;
  }

  public boolean isUrgent() {
    return urgent;
  }

  public String getId() {
    return id;
  }

  public String getSource() {
    return source;
  }

  public String getName() {
    return name;
  }

  public String getTrackingId() {
    return trackingId;
  }

  public static class PayloadBuilder {

    private String name;
    private String source;
    private String id;
    private String trackingId;
    private Map<String, Serializable> extras;
    private boolean urgent;

    public PayloadBuilder setTrackingId(String trackingId) {
      this.trackingId = trackingId;
      return this;
    }

    public PayloadBuilder setId(String id) {
      this.id = id;
      return this;
    }

    public PayloadBuilder setName(String name) {
      this.name = name;
      return this;
    }

    public PayloadBuilder setSource(String source) {
      this.source = source;
      return this;
    }

    public PayloadBuilder setExtras(Map<String, Serializable> extras) {
      this.extras = extras;
      return this;
    }

    public PayloadBuilder setUrgent(boolean urgent) {
      this.urgent = urgent;
      return this;
    }

    public ClientPayload build() {
      return new ClientPayload(this);
    }

    public static Map getExtras(PayloadBuilder payloadBuilder) {
      return payloadBuilder.extras;
    }

    public static String getSource(PayloadBuilder builder) {
      return builder.source;
    }

    public static String getId(PayloadBuilder builder) {
      return builder.id;
    }

    public static String getName(PayloadBuilder builder) {
      return builder.name;
    }

    public static boolean isUrgent(PayloadBuilder builder) {
      return builder.urgent;
    }

    public static String getTrackingId(PayloadBuilder builder) {
      return builder.trackingId;
    }
  }
}
