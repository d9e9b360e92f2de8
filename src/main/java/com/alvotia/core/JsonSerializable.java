package com.alvotia.core;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Contract for models that can be serialised to and from JSON objects.
 */
public interface JsonSerializable extends Serializable {
    /**
     * @return a JSONObject representation of the instance.
     * @throws SerializationException if the conversion fails
     */
    JSONObject toJson() throws SerializationException;

    /**
     * Populates itself with the JSONObject's fields values.
     *
     * @param jsonObject the json object.
     * @throws SerializationException if the conversion fails
     */
    void fromJson(JSONObject jsonObject) throws SerializationException;
}
