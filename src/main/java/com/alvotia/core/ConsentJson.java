package com.alvotia.core;

import androidx.annotation.NonNull;

import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

/**
 * JSON form of a detailed consent: one record per consent entry.
 */
public class ConsentJson implements JsonSerializable {
    public Set<JsonRecord> items;

    public ConsentJson() {
    }

    public ConsentJson(@NonNull ConsentState2 consent) {
        items = new HashSet<>();
        for (RequestMetadata entry : consent.getEntries()) {
            items.add(new JsonRecord(entry));
        }
    }

    public ConsentJson(@NonNull JSONObject json) throws SerializationException {
        this();
        fromJson(json);
    }

    public ConsentState2 toConsent() {
        Set<RequestMetadata> entries = new HashSet<>();
        if (items != null) {
            for (JsonRecord item : items) {
                entries.add(item.toCachedLocation());
            }
        }
        return new ConsentState2(entries);
    }

    @Override
    public JSONObject toJson() throws SerializationException {
        return SetJsonCodec.toJson(this);
    }

    @Override
    public void fromJson(JSONObject json) throws SerializationException {
        SetJsonCodec.fromJson(this, json);
    }
}
