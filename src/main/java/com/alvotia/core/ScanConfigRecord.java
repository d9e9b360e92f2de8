package com.alvotia.core;

import android.util.Log;

import androidx.annotation.NonNull;

import java.util.Map;

import org.json.JSONObject;

/**
 * Persistable record model for scan configuration signals.
 */
public class ScanConfigRecord implements JsonSerializable {
    private static final String TAG = Logger.tagFor(ScanConfigRecord.class);
    public Long lastSeen;
    public long interval;
    public String className;
    public long elapsed;
    public boolean active;
    public long timestamp;
    public int code;
    public int priority;
    public boolean enabled;
    public String tag;
    public String label;
    public Map<String, Object> extras;
    public int count;
    public boolean flagA;

    public ScanConfigRecord() {
    }

    /**
     * Creates a new record instance from the provided scan config.
     *
     * @param config the scan config.
     */
    public ScanConfigRecord(@NonNull ScanConfig config) {
        this.priority = config.getRetryCount();
        this.timestamp = config.getTimeoutMillis();
        this.elapsed = config.getStartTimestamp();
        this.interval = config.getEndTimestamp();
        this.className = config.getListenerClass() != null ? config.getListenerClass().getCanonicalName() : null;
        this.tag = config.getSessionId();
        this.label = config.getDeviceTag();
        this.extras = config.getPolicy() != null ? config.getPolicy().getMap() : null;
        this.count = config.getBatchSize();
        this.code = config.getMaxAttempts();
        this.flagA = config.isEnabled();
        this.lastSeen = config.getLastSeen();
        this.enabled = config.isVerbose();
        this.active = config.isDebug();
    }

    /**
     * @return the record as a ScanConfig.
     */
    public ScanConfig toRecord() {
        Map<String, Object> bags = this.extras;
        BundleMap policy = bags != null ? new BundleMap(bags) : null;
        Class<?> listenerClazz = null;
        try {
            listenerClazz = this.className != null ? Class.forName(this.className) : null;
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "Could not find class " + className, e);
        }
        return new ScanConfig.ScanConfigBuilder()
                .setRetryCount(this.priority)
                .setTimeoutMillis(this.timestamp)
                .setStartTimestamp(this.elapsed)
                .setEndTimestamp(this.interval)
                .setListenerClass(listenerClazz)
                .setSessionId(this.tag)
                .setDeviceTag(this.label)
                .setPolicy(policy)
                .setBatchSize(this.count)
                .setMaxAttempts(this.code)
                .setEnabled(this.flagA)
                .setLastSeen(this.lastSeen)
                .setVerbose(this.enabled)
                .setDebug(this.active)
                .build();
    }

    /**
     * Creates a record from a JSON object.
     *
     * @param json the JSON object.
     * @throws SerializationException thrown if it cannot parse the JSON.
     */
    public ScanConfigRecord(@NonNull JSONObject json) throws SerializationException {
        this();
        fromJson(json);
    }

    /**
     * Populates the record from a JSON object.
     *
     * @param json the JSON object.
     * @throws SerializationException thrown if it cannot parse the JSON.
     */
    @Override
    public void fromJson(JSONObject json) throws SerializationException {
        SignalRecordJsonCodec.fromJson(this, json);
    }

    /**
     * @return a JSON version of the record.
     * @throws SerializationException thrown if it cannot parse the record
     */
    @Override
    public JSONObject toJson() throws SerializationException {
        return SignalRecordJsonCodec.toJson(this);
    }
}
