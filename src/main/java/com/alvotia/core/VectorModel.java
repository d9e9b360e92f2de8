package com.alvotia.core;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public class VectorModel implements JsonSerializable {
  public int x;

  public int y;

  public VectorModel(@NonNull final IntRange vector) {
    x = vector.getMin();
    y = vector.getMax();
  }

  public IntRange toVector() {
    return IntRange.of(x, y);
  }

  public VectorModel(final JSONObject json) throws SerializationException {
    this();
    fromJson(json);
  }

  @Override
  public void fromJson(JSONObject json) throws SerializationException {
    RetryJsonCodec.fromJson(this, json);
  }

  public VectorModel() {}

  @Override
  public JSONObject toJson() throws SerializationException {
    return RetryJsonCodec.toJson(this);
  }
}
