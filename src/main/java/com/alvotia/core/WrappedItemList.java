/*
 * Wraps a collection of Envelope entries, each built from a PolicyConfig, and converts it to and
 * from JSON through ListJsonMapper. toMap unwraps the entries again and indexes them by the
 * identifier of their category.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import org.json.JSONObject;

public class WrappedItemList implements JsonSerializable {

    public Collection<Envelope> entries;

    public WrappedItemList() {}

    public WrappedItemList(@NonNull final JSONObject json) throws SerializationException {
        this();
        fromJson(json);
    }

    /**
     * Wraps each config in an Envelope, keeping the collection's iteration order.
     */
    public WrappedItemList(@NonNull final Collection<PolicyConfig> itemList) {
        this.entries = new ArrayList<>();
        for (PolicyConfig status: itemList) {
            this.entries.add(new Envelope(status));
        }
    }

    @Override
    public JSONObject toJson() throws SerializationException {
        return ListJsonMapper.toJson(this);
    }

    @Override
    public void fromJson(final JSONObject json) throws SerializationException {
        ListJsonMapper.fromJson(this, json);
    }

    /**
     * Entries whose category is null are left out. When two entries share an identifier, the later
     * one in iteration order overwrites the earlier. A null entries collection gives an empty map.
     */
    public HashMap<String, PolicyConfig> toMap() {
        final HashMap<String, PolicyConfig> map = new HashMap<>();
        if (entries != null) {
            for (Envelope entry : entries) {
                final PolicyConfig status = entry.toPolicyConfig();
                final EntryKey entryKey = status.getCategory();
                if (entryKey != null) {
                    map.put(entryKey.toIdentifier(), status);
                }
            }
        }

        return map;
    }
}
