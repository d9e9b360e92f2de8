package com.alvotia.core;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SessionSnapshot implements JsonSerializable {

    private static final long serialVersionUID = -4114341608229322411L;

    public Integer firstCount;
    public Long firstTimestamp;
    public Long secondTimestamp;
    public Integer secondCount;
    public Long thirdTimestamp;
    public Integer thirdCount;
    public Boolean firstFlag;
    public Boolean secondFlag;
    public Long fourthTimestamp;
    public Boolean thirdFlag;
    public HashMap<String, ConfigSnapshot> entries;

    public SessionSnapshot(CacheConfig settings) {
        firstCount = settings.getSizeLimit();
        firstTimestamp = settings.getTtlMillis();
        secondTimestamp = settings.getMaxTotalBytes();
        secondCount = settings.getMaxCount();
        thirdTimestamp = settings.getChunkBytes();
        thirdCount = settings.getBatchSize();
        firstFlag = settings.isUploadEnabled();
        secondFlag = settings.isRetryEnabled();
        fourthTimestamp = settings.getMinBytes();
        thirdFlag = settings.isDebugMode();
        Map<String, SyncSettings> compactSettings = settings.getSettings();
        if (compactSettings != null) {
            entries = new HashMap<>();
            for (Map.Entry<String, SyncSettings> entry : compactSettings.entrySet()) {
                entries.put(entry.getKey(), new ConfigSnapshot(entry.getValue()));
            }
        }
    }

    public void clear() {
        firstCount = null;
        firstTimestamp = null;
        secondTimestamp = null;
        secondCount = null;
        thirdTimestamp = null;
        thirdCount = null;
        firstFlag = null;
        secondFlag = null;
        fourthTimestamp = null;
        entries = null;
        thirdFlag = null;
    }

    public CacheConfig toSnapshot() {
        HashMap<String,SyncSettings> media = null;
        if (entries != null) {
            media = new HashMap<>();
            for (Map.Entry<String,ConfigSnapshot> entry : entries.entrySet()) {
                media.put(entry.getKey(), entry.getValue().toSettings());
            }
        }
        return new CacheConfig.Builder2()
                .setSizeLimit(firstCount)
                .setTtlMillis(firstTimestamp)
                .setMaxTotalBytes(secondTimestamp)
                .setMaxCount(secondCount)
                .setChunkBytes(thirdTimestamp)
                .setBatchSize(thirdCount)
                .setUploadEnabled(firstFlag)
                .setRetryEnabled(secondFlag)
                .setMinBytes(fourthTimestamp)
                .setDebugMode(thirdFlag)
                .setSettings(media)
                .build();
    }

    public SessionSnapshot() {
    }

    public SessionSnapshot(JSONObject json) throws SerializationException {
        fromJson(json);
    }

    @Override
    public JSONObject toJson() throws SerializationException {
        return SessionSnapshotJsonCodec.toJson(this);
    }

    @Override
    public void fromJson(JSONObject json) throws SerializationException {
        SessionSnapshotJsonCodec.fromJson(this, json);
    }
}
