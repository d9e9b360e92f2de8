/*
 * Mutable, JSON-serializable mirror of a CacheConfig: the CacheConfig constructor copies every
 * setting and converts each SyncSettings entry into a ConfigSnapshot, and toSnapshot rebuilds a
 * CacheConfig by the reverse conversion. JSON reading and writing is delegated to
 * SessionSnapshotJsonCodec, which works on the public fields directly.
 */
package com.alvotia.core;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SessionSnapshot implements JsonSerializable {

    private static final long serialVersionUID = -4114341608229322411L;

    /**
     * Boxed types let each field be null, which clear uses to mark every value unset.
     */
    public Integer sizeLimit;
    public Long ttlMillis;
    public Long maxTotalBytes;
    public Integer maxCount;
    public Long chunkBytes;
    public Integer batchSize;
    public Boolean uploadEnabled;
    public Boolean retryEnabled;
    public Long minBytes;
    public Boolean debugMode;
    public HashMap<String, ConfigSnapshot> entries;

    public SessionSnapshot(CacheConfig settings) {
        sizeLimit = settings.getSizeLimit();
        ttlMillis = settings.getTtlMillis();
        maxTotalBytes = settings.getMaxTotalBytes();
        maxCount = settings.getMaxCount();
        chunkBytes = settings.getChunkBytes();
        batchSize = settings.getBatchSize();
        uploadEnabled = settings.isUploadEnabled();
        retryEnabled = settings.isRetryEnabled();
        minBytes = settings.getMinBytes();
        debugMode = settings.isDebugMode();
        Map<String, SyncSettings> compactSettings = settings.getSettings();
        // A null settings map leaves entries null rather than empty, and toSnapshot passes that
        // null back, so the two cases survive a round trip.
        if (compactSettings != null) {
            entries = new HashMap<>();
            for (Map.Entry<String, SyncSettings> entry : compactSettings.entrySet()) {
                entries.put(entry.getKey(), new ConfigSnapshot(entry.getValue()));
            }
        }
    }

    /**
     * After clear, toSnapshot passes null for every setting to the builder.
     */
    public void clear() {
        sizeLimit = null;
        ttlMillis = null;
        maxTotalBytes = null;
        maxCount = null;
        chunkBytes = null;
        batchSize = null;
        uploadEnabled = null;
        retryEnabled = null;
        minBytes = null;
        entries = null;
        debugMode = null;
    }

    public CacheConfig toSnapshot() {
        HashMap<String,SyncSettings> media = null;
        // Each ConfigSnapshot converts back via toSettings, keeping the same keys.
        if (entries != null) {
            media = new HashMap<>();
            for (Map.Entry<String,ConfigSnapshot> entry : entries.entrySet()) {
                media.put(entry.getKey(), entry.getValue().toSettings());
            }
        }
        return new CacheConfig.Builder2()
                .setSizeLimit(sizeLimit)
                .setTtlMillis(ttlMillis)
                .setMaxTotalBytes(maxTotalBytes)
                .setMaxCount(maxCount)
                .setChunkBytes(chunkBytes)
                .setBatchSize(batchSize)
                .setUploadEnabled(uploadEnabled)
                .setRetryEnabled(retryEnabled)
                .setMinBytes(minBytes)
                .setDebugMode(debugMode)
                .setSettings(media)
                .build();
    }

    /**
     * Leaves every field null, for callers that fill the object through fromJson or direct field
     * writes.
     */
    public SessionSnapshot() {
    }

    /**
     * Fails with SerializationException if the codec cannot read the JSON.
     */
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
