package com.alvotia;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

/**
 * Properties attached to a custom event.
 */
@Keep
public class EventProperties {
    /**
     * Every value is stored as its string form, so toMap() loses the original type; for example
     * put("n", 2) and put("n", "2") are the same.
     */
    private final Map<String, String> properties = new HashMap<>();

    /**
     * Add a generic property.
     * @param key Key for the property.
     * @param value Value of the property.
     */
    public EventProperties put(@NonNull String key, double value) {
        // Uses Double.toString, so 1 is stored as "1.0" and NaN as "NaN".
        this.properties.put(key, Double.toString(value));
        return this;
    }

    /**
     * Add a generic property.
     * @param key Key for the property.
     * @param value Value of the property.
     */
    public EventProperties put(@NonNull String key, int value) {
        this.properties.put(key, Integer.toString(value));
        return this;
    }

    /**
     * Add a generic property.
     * @param key Key for the property.
     * @param value Value of the property.
     */
    public EventProperties put(@NonNull String key, long value) {
        this.properties.put(key, Long.toString(value));
        return this;
    }

    /**
     * Add a generic property.
     * @param key Key for the property.
     * @param value Value of the property.
     */
    public EventProperties put(@NonNull String key, @NonNull String value) {
        // A later put with the same key replaces the earlier value, whatever its type.
        this.properties.put(key, value);
        return this;
    }

    /**
     * Add a generic property.
     * @param key Key for the property.
     * @param value Value of the property.
     */
    public EventProperties put(@NonNull String key, boolean value) {
        this.properties.put(key, Boolean.toString(value));
        return this;
    }

    /**
     * Private so that instances come only from newProperties().
     */
    private EventProperties() {}

    public static EventProperties newProperties() {
        return new EventProperties();
    }

    /**
     *  Removes the property with the given key.
     */
    public EventProperties remove(@NonNull String key) {
        this.properties.remove(key);
        return this;
    }

    /**
     * Returns a copy, so changes made by the caller do not reach this object.
     */
    public Map<String, String> toMap() {
        return new HashMap<>(this.properties);
    }

    @NonNull
    @Override
    public String toString() {
        return "EventProperties{" +
                "properties=" + properties +
                '}';
    }
}
