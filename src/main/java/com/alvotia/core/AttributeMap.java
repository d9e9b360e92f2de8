package com.alvotia.core;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Map of keys to TimeRange2 values, converted to and from TimestampedItem2 maps and JSON.
 */
public class AttributeMap implements JsonSerializable {
    public HashMap<String, TimeRange2> entries;

    // Converte de Map para esta classe.
    public AttributeMap(Map<String, TimestampedItem2> items) {
        // Each value is wrapped in a new TimeRange2. items must not be null.
        entries = new HashMap<>();

        for(Map.Entry<String, TimestampedItem2> ev : items.entrySet()) {
            entries.put(ev.getKey(), new TimeRange2(ev.getValue()));
        }
    }

    // Converte de JSON para esta classe.
    public AttributeMap(@NonNull JSONObject json) throws SerializationException {
        fromJson(json);
    }

    // Converte esta classe de volta para um Map.
    public Map<String, TimestampedItem2> toMap() {
        // This local map shadows the field. The result is empty when entries is null, as after the
        // no-argument constructor.
        Map<String, TimestampedItem2> entries = new HashMap<>();

        if(this.entries != null) {
            for (Map.Entry<String, TimeRange2> ev : this.entries.entrySet()) {
                entries.put(ev.getKey(), ev.getValue().toEventRange());
            }
        }

        return entries;
    }

    // Converte do objeto para o JSON.
    @Override
    public JSONObject toJson() throws SerializationException {
        return ConfigJsonCodec.toJson(this);
    }

    // Converte do JSON para o objeto.
    @Override
    public void fromJson(JSONObject json) throws SerializationException {
        ConfigJsonCodec.fromJson(this, json);
    }

    public AttributeMap() {}
}
