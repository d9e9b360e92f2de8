/*
 * Holds a public name and value pair that converts to and from Pair2 and to and from JSON, handing
 * both JSON directions to JsonSerializer2.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public class NamedValue2 implements JsonSerializable {
    public String name;
    public String value;

    public NamedValue2() {}

    public NamedValue2(@NonNull final Pair2 entry) {
        this.name = entry.getFirst();
        this.value = entry.getSecond();
    }

    @Override
    public void fromJson(final JSONObject jsonObject) throws SerializationException {
        JsonSerializer2.fromJson(this, jsonObject);
    }

    /**
     * Starts from the empty constructor and then fills the fields through fromJson; a
     * SerializationException escapes the constructor, so no instance is returned on failure.
     */
    public NamedValue2(@NonNull final JSONObject jsonObject) throws SerializationException {
        this();
        fromJson(jsonObject);
    }

    @Override
    public JSONObject toJson() throws SerializationException {
        return JsonSerializer2.toJson(this);
    }

    public Pair2 toRecord() {
        return new Pair2(this.name, this.value);
    }
}
