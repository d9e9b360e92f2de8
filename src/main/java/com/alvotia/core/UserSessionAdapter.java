package com.alvotia.core;

import androidx.annotation.NonNull;

import org.json.JSONObject;

/**
 * JSON form of a session record: its key, when it started and when it was last seen.
 */
public class UserSessionAdapter implements JsonSerializable {
    public String sessionKey;
    public long startTimestamp;
    public long lastTimestamp;

    public UserSessionAdapter() {
    }

    public UserSessionAdapter(@NonNull SeenRecord record) {
        this.sessionKey = record.getLabel();
        this.startTimestamp = record.getFirstSeen();
        this.lastTimestamp = record.getLastSeen();
    }

    public SeenRecord toRecord() {
        return new SeenRecord(sessionKey, startTimestamp, lastTimestamp);
    }

    @Override
    public JSONObject toJson() throws SerializationException {
        return UserSessionAdapterJsonCodec.toJson(this);
    }

    @Override
    public void fromJson(JSONObject json) throws SerializationException {
        UserSessionAdapterJsonCodec.fromJson(this, json);
    }
}
