/*
 * Mutable, JSON-serializable copy of SyncSettings whose fields take the settings under other
 * names: retryCount from limit, enabled from batching, debugMode from paused and sampling from
 * active, with verbose kept as verbose. toSettings sends each field back to the setter it came
 * from, so a round trip keeps every value. JSON reading and writing go through StateJson.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public class ConfigSnapshot implements JsonSerializable {

  public Boolean enabled;
  public Boolean debugMode;
  public Boolean sampling;
  public Integer retryCount;
  public Boolean verbose;

  public ConfigSnapshot(@NonNull SyncSettings settings) {
    super();
    this.retryCount = settings.getLimit();
    this.enabled = settings.getBatching();
    this.debugMode = settings.getPaused();
    this.sampling = settings.getActive();
    this.verbose = settings.getVerbose();
  }

  public ConfigSnapshot(JSONObject jsonObject) throws SerializationException {
    super();
    this.fromJson(jsonObject);
  }

  public ConfigSnapshot() {
    super();
  }

  @Override
  public void fromJson(JSONObject jsonObject) throws SerializationException {
    StateJson.fromJson(this, jsonObject);
  }

  @Override
  public JSONObject toJson() throws SerializationException {
    return StateJson.toJson(this);
  }

  public SyncSettings toSettings() {
    return new SyncSettings.SyncSettingsBuilder()
            .setActive(sampling)
            .setLimit(retryCount)
            .setBatching(enabled)
            .setPaused(debugMode)
            .setVerbose(verbose)
            .build();
  }
}
