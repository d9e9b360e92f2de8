// Stand-in for the React Native bridge (not served by any registry): called members only.
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * A map that holds what is put in it, in insertion order. Numbers are kept as doubles, as the
 * bridge carries them.
 */
public class WritableNativeMap implements WritableMap {

    private final Map<String, Object> values = new LinkedHashMap<>();

    public WritableNativeMap() {
    }

    private Object value(String name) {
        if (!values.containsKey(name)) {
            throw new NoSuchKeyException(name);
        }
        return values.get(name);
    }

    @Override
    public boolean hasKey(String name) {
        return values.containsKey(name);
    }

    @Override
    public boolean isNull(String name) {
        return value(name) == null;
    }

    @Override
    public boolean getBoolean(String name) {
        return (Boolean) value(name);
    }

    @Override
    public double getDouble(String name) {
        return ((Number) value(name)).doubleValue();
    }

    @Override
    public int getInt(String name) {
        return ((Number) value(name)).intValue();
    }

    @Override
    public String getString(String name) {
        return (String) value(name);
    }

    @Override
    public ReadableArray getArray(String name) {
        return (ReadableArray) value(name);
    }

    @Override
    public ReadableMap getMap(String name) {
        return (ReadableMap) value(name);
    }

    @Override
    public ReadableType getType(String name) {
        return ReadableType.of(value(name));
    }

    @Override
    public ReadableMapKeySetIterator keySetIterator() {
        final Iterator<String> keys = new ArrayList<>(values.keySet()).iterator();
        return new ReadableMapKeySetIterator() {
            @Override
            public boolean hasNextKey() {
                return keys.hasNext();
            }

            @Override
            public String nextKey() {
                return keys.next();
            }
        };
    }

    @Override
    public HashMap<String, Object> toHashMap() {
        HashMap<String, Object> result = new HashMap<>();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            result.put(entry.getKey(), WritableNativeArray.toPlain(entry.getValue()));
        }
        return result;
    }

    @Override
    public void putNull(String key) {
        values.put(key, null);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        values.put(key, value);
    }

    @Override
    public void putDouble(String key, double value) {
        values.put(key, value);
    }

    @Override
    public void putInt(String key, int value) {
        values.put(key, (double) value);
    }

    @Override
    public void putString(String key, String value) {
        values.put(key, value);
    }

    @Override
    public void putArray(String key, ReadableArray value) {
        values.put(key, value);
    }

    @Override
    public void putMap(String key, ReadableMap value) {
        values.put(key, value);
    }

    @Override
    public void merge(ReadableMap source) {
        ReadableMapKeySetIterator iterator = source.keySetIterator();
        while (iterator.hasNextKey()) {
            String key = iterator.nextKey();
            switch (source.getType(key)) {
                case Null:
                    putNull(key);
                    break;
                case Boolean:
                    putBoolean(key, source.getBoolean(key));
                    break;
                case Number:
                    putDouble(key, source.getDouble(key));
                    break;
                case String:
                    putString(key, source.getString(key));
                    break;
                case Map:
                    putMap(key, source.getMap(key));
                    break;
                case Array:
                    putArray(key, source.getArray(key));
                    break;
            }
        }
    }

    /** The map as JSON text. */
    @Override
    public String toString() {
        return WritableNativeArray.toJson(this).toString();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof WritableNativeMap && values.equals(((WritableNativeMap) other).values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }
}
