/*
 * Mutable, JSON-ready copy of a SignalSnapshot. Its public fields take the snapshot's values,
 * toSignalSnapshot rebuilds a SignalSnapshot from them, and JSON reading and writing go to
 * SnapshotJsonCodec. The fields use their own names: name holds the device id, type the session
 * id, source the token, target the reason, level the retry count and sequence the timestamp. The
 * no-argument constructor leaves strings null and numbers zero or false.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

public class SignalSnapshotJson implements JsonSerializable
{
    @Nullable
    public String name;
    @Nullable
    public String type;
    public int code;
    public long startTime;
    public long endTime;
    @Nullable
    public String source;
    @Nullable
    public String target;
    public int level;
    public int priority;
    public long sequence;
    public boolean enabled;

    public SignalSnapshotJson(@NonNull SignalSnapshot signalSnapshot)
    {
        this.name = signalSnapshot.getDeviceId();
        this.type = signalSnapshot.getSessionId();
        this.code = signalSnapshot.getStatusCode();
        this.startTime = signalSnapshot.getStartTime();
        this.endTime = signalSnapshot.getEndTime();
        this.source = signalSnapshot.getToken();
        this.target = signalSnapshot.getReason();
        this.level = signalSnapshot.getRetryCount();
        this.priority = signalSnapshot.getPriority();
        this.sequence = signalSnapshot.getTimestamp();
        this.enabled = signalSnapshot.isEnabled();
    }

    /**
     * Must keep the same field pairing as the snapshot constructor, so that converting a snapshot
     * here and back keeps every value.
     */
    public SignalSnapshot toSignalSnapshot()
    {
        return new SignalSnapshot.SignalSnapshotBuilder()
            .setDeviceId(this.name)
            .setSessionId(this.type)
            .setStatusCode(this.code)
            .setStartTime(this.startTime)
            .setEndTime(this.endTime)
            .setToken(this.source)
            .setReason(this.target)
            .setRetryCount(this.level)
            .setPriority(this.priority)
            .setTimestamp(this.sequence)
            .setEnabled(this.enabled)
            .build();
    }

    public SignalSnapshotJson(@NonNull JSONObject json) throws SerializationException
    {
        fromJson(json);
    }

    @Override
    public void fromJson(JSONObject json) throws SerializationException {
        SnapshotJsonCodec.fillFromJson(this, json);
    }

    @Override
    public JSONObject toJson() throws SerializationException {
        return SnapshotJsonCodec.toJson(this);
    }

    public SignalSnapshotJson()
    {
        super();
    }
}
