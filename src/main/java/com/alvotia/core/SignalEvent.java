/*
 * Mutable, JSON-serialisable form of a MotionActivity. The sessionId field holds the activity
 * type, token holds the location's session id, score holds the accuracy, and config holds an
 * EventSnapshot of the signal. The MotionActivity constructor flattens an activity. buildRecord
 * and toRecordLite rebuild one, and differ only in whether a location is restored. JSON goes
 * through SignalEventJsonCodec.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public class SignalEvent implements JsonSerializable {

    public String token;

    public double score;

    public String sessionId;

    public EventSnapshot config;

    /**
     * The location is rebuilt by parsing the payload's fingerprint string, not from token. A null
     * secret gives no location, and a given secret must have a non-null fingerprint.
     */
    public MotionActivity buildRecord(Payload secret) throws SerializationException, JSONException {
        DeviceSession location = secret != null ? EventDetails.parse(secret.getFingerprint().toString()) : null;
        return new MotionActivity.Builder()
                .setType(sessionId)
                .setAccuracy(score)
                .setLocation(location)
                .setSignal((config != null) ? config.toModel() : null)
                .build();
    }

    /**
     * A null location leaves token null, and a missing signal leaves config null.
     */
    public SignalEvent(@NonNull MotionActivity activity) {
        DeviceSession activityLocation = activity.getLocation();
        RiskAssessment assessment = activity.getSignal();

        this.token = activityLocation != null ? activityLocation.getSessionId() : null;
        this.score = activity.getAccuracy();
        this.sessionId = activity.getType();
        this.config = (assessment != null) ? new EventSnapshot(activity.getSignal()) : null;
    }

    public SignalEvent(@NonNull JSONObject payload) throws SerializationException {
        this();
        fromJson(payload);
    }

    @Override
    public void fromJson(JSONObject json) throws SerializationException {
        SignalEventJsonCodec.fromJson(this, json);
    }

    /**
     * Builds the same record as buildRecord, but with no location set.
     */
    public MotionActivity toRecordLite() {
        return new MotionActivity.Builder()
                .setType(sessionId)
                .setAccuracy(score)
                .setSignal((config != null) ? config.toModel() : null)
                .build();
    }

    @Override
    public JSONObject toJson() throws SerializationException {
        return SignalEventJsonCodec.toJson(this);
    }

    public SignalEvent() {
    }

    public String getToken() {
        return token;
    }
}
