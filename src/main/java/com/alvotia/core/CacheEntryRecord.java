package com.alvotia.core;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import org.json.JSONException;
import org.json.JSONObject;

public class CacheEntryRecord implements JsonSerializable {
    public String installId;

    public CacheEntryRecord() {
    }

    @VisibleForTesting
    public CacheEntry toModel() {
        return new CacheEntry.Builder2()
            .metadata(deviceInfo != null ? deviceInfo.toPojo() : null)
            .timestamp(timestamp)
            .appId(installId)
            .count(lastSeen)
            .category(sessionId)
            .label(label)
            .priority(priority)
            .locale(locale)
            .tag(tag)
            .duration(duration)
            .signature(signature)
            .description(description)
            .build();
    }

    public CacheEntryRecord(@NonNull CacheEntry cacheEntry) {
        this.token = cacheEntry.hasSource() ? cacheEntry.getSource().getSessionId() : null;
        this.deviceInfo = new ResponseModel(cacheEntry.getMetadata());
        this.installId = cacheEntry.getAppId();
        this.sessionId = cacheEntry.getCategory();
        this.timestamp = cacheEntry.getTimestamp();
        this.lastSeen = cacheEntry.getCount();
        this.label = cacheEntry.getLabel();
        this.priority = cacheEntry.getPriority();
        this.locale = cacheEntry.getLocale();
        this.tag = cacheEntry.getTag();
        this.duration = cacheEntry.getDuration();
        this.signature = cacheEntry.getSignature();
        this.description = cacheEntry.getDescription();
    }

    public CacheEntry toModel(Payload payload) throws SerializationException, JSONException {
        DeviceSession source = payload != null ? EventDetails.parse(payload.getFingerprint().toString()) : null;
        return new CacheEntry.Builder2()
                .source(source)
                .metadata(deviceInfo != null ? deviceInfo.toPojo() : null)
                .timestamp(timestamp)
                .appId(installId)
                .count(lastSeen)
                .category(sessionId)
                .label(label)
                .priority(priority)
                .locale(locale)
                .tag(tag)
                .duration(duration)
                .signature(signature)
                .description(description)
                .build();
    }

    public String getToken() {
        return token;
    }

    public CacheEntryRecord(@NonNull JSONObject json) throws SerializationException {
        this();

        fromJson(json);
    }

    public String token;
    public String signature;
    public String sessionId;
    public Long duration;
    public long timestamp;
    public String label;
    public Long priority;
    public String tag;
    public String description;
    public Long lastSeen;

    public String locale;

    public ResponseModel deviceInfo;

    @Override
    public JSONObject toJson() throws SerializationException {
        return ReportJson.toJson(this);
    }

    @Override
    public void fromJson(JSONObject json) throws SerializationException {
        ReportJson.fromJson(this, json);
    }
}
