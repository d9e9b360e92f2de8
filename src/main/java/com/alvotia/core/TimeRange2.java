/*
 * Time window holding start and end milliseconds and a SnapshotRecord. It converts to and from a
 * TimestampedItem2 and to and from JSON through JsonMapper2.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public class TimeRange2 implements JsonSerializable {

    public long startMillis;

    public long endMillis;

    public SnapshotRecord window;

    public TimeRange2(final @NonNull TimestampedItem2 eventTimedContext) {
        this.window = new SnapshotRecord(eventTimedContext.getContext());
        this.startMillis = eventTimedContext.getLower();
        this.endMillis = eventTimedContext.getUpper();
    }

    /**
     * Runs the empty constructor first, then lets JsonMapper2 populate the fields from the given
     * object.
     */
    public TimeRange2(final @NonNull JSONObject json) throws SerializationException {
        this();
        fromJson(json);
    }

    public TimeRange2() {
    }

    /**
     * window must be non-null here. The lower bound becomes the timestamp, and endMillis is passed
     * to setDuration exactly as stored.
     */
    public TimestampedItem2 toEventRange() {
        return new TimestampedItem2
                .ItemBuilder()
                .setContext(window.toEvent())
                .setTimestamp(startMillis)
                .setDuration(endMillis).build();
    }

    @Override
    public JSONObject toJson() throws SerializationException {
        return JsonMapper2.toJson(this);
    }

    @Override
    public void fromJson(JSONObject json) throws SerializationException {
        JsonMapper2.fromJson(this, json);
    }
}
