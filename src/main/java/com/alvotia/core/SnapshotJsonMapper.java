/*
 * Converts a TimedCollectionPayload to and from a JSONObject with an items array and a timestamp,
 * reading and writing the payload's fields directly. Both directions wrap any JSONException in a
 * SerializationException that keeps the cause.
 */
package com.alvotia.core;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SnapshotJsonMapper {
    private static final String ITEMS_KEY = StringCrypto.decryptDefault(new byte[]{});
    private static final String TIMESTAMP_KEY = StringCrypto.decryptDefault(new byte[]{});

    /**
     * Writes the items key only when locations is non-null, skipping null entries; the timestamp
     * is always written.
     */
    public static JSONObject toJson(TimedCollectionPayload batch) throws SerializationException {
        try {
            final JSONObject jsonObject = new JSONObject();

            if(batch.locations != null) {
                final JSONArray array = new JSONArray();

                for(ProfileData item : batch.locations) {
                    if(item != null) {
                        array.put(item.toJson());
                    }
                }

                jsonObject.put(ITEMS_KEY, array);
            }

            jsonObject.put(TIMESTAMP_KEY, batch.timestamp);

            return jsonObject;
        } catch(JSONException e) {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
    }

    /**
     * Fills the given payload in place. A present, non-null items key replaces locations with a
     * new Vector, which stays empty if the value is not an array. An absent timestamp leaves the
     * old value untouched.
     */
    public static void fromJson(TimedCollectionPayload batch, JSONObject jsonObject) throws SerializationException {
        try {
            if(!jsonObject.isNull(ITEMS_KEY)) {
                batch.locations = new Vector<>();
                final JSONArray array = jsonObject.optJSONArray(ITEMS_KEY);

                if(array != null) {

                    for(int i = 0; i < array.length(); ++i) {
                        final ProfileData book = new ProfileData();
                        // An element that is not a JSON object throws here and aborts the whole
                        // parse, leaving locations partly filled.
                        book.fromJson(array.getJSONObject(i));
                        batch.locations.add(book);
                    }
                }
            }

            if(!jsonObject.isNull(TIMESTAMP_KEY)) {
                batch.timestamp = jsonObject.getLong(TIMESTAMP_KEY);
            }
        } catch(JSONException e) {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
    }
}
