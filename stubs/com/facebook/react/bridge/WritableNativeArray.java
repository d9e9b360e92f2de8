// Stand-in for the React Native bridge (not served by any registry): called members only.
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** An array that holds what is pushed into it. Numbers are kept as doubles, as the bridge carries them. */
public class WritableNativeArray implements WritableArray {

    private final List<Object> values = new ArrayList<>();

    public WritableNativeArray() {
    }

    @Override
    public int size() {
        return values.size();
    }

    @Override
    public boolean isNull(int index) {
        return values.get(index) == null;
    }

    @Override
    public boolean getBoolean(int index) {
        return (Boolean) values.get(index);
    }

    @Override
    public double getDouble(int index) {
        return ((Number) values.get(index)).doubleValue();
    }

    @Override
    public int getInt(int index) {
        return ((Number) values.get(index)).intValue();
    }

    @Override
    public String getString(int index) {
        return (String) values.get(index);
    }

    @Override
    public ReadableArray getArray(int index) {
        return (ReadableArray) values.get(index);
    }

    @Override
    public ReadableMap getMap(int index) {
        return (ReadableMap) values.get(index);
    }

    @Override
    public ReadableType getType(int index) {
        return ReadableType.of(values.get(index));
    }

    @Override
    public ArrayList<Object> toArrayList() {
        ArrayList<Object> result = new ArrayList<>();
        for (Object value : values) {
            result.add(toPlain(value));
        }
        return result;
    }

    @Override
    public void pushNull() {
        values.add(null);
    }

    @Override
    public void pushBoolean(boolean value) {
        values.add(value);
    }

    @Override
    public void pushDouble(double value) {
        values.add(value);
    }

    @Override
    public void pushInt(int value) {
        values.add((double) value);
    }

    @Override
    public void pushString(String value) {
        values.add(value);
    }

    @Override
    public void pushArray(ReadableArray array) {
        values.add(array);
    }

    @Override
    public void pushMap(ReadableMap map) {
        values.add(map);
    }

    /** The array as JSON text. */
    @Override
    public String toString() {
        return toJson(this).toString();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof WritableNativeArray && values.equals(((WritableNativeArray) other).values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    /** Nested maps and arrays as HashMap and ArrayList. */
    static Object toPlain(Object value) {
        if (value instanceof ReadableMap) return ((ReadableMap) value).toHashMap();
        if (value instanceof ReadableArray) return ((ReadableArray) value).toArrayList();
        return value;
    }

    /** A map or array as org.json values; whole numbers are written without a fraction. */
    static Object toJson(Object value) {
        try {
            if (value == null) return JSONObject.NULL;
            if (value instanceof ReadableMap) return toJson(((ReadableMap) value).toHashMap());
            if (value instanceof ReadableArray) return toJson(((ReadableArray) value).toArrayList());
            if (value instanceof Map) {
                JSONObject object = new JSONObject();
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                    object.put(String.valueOf(entry.getKey()), toJson(entry.getValue()));
                }
                return object;
            }
            if (value instanceof List) {
                JSONArray array = new JSONArray();
                for (Object item : (List<?>) value) {
                    array.put(toJson(item));
                }
                return array;
            }
            if (value instanceof Double && ((Double) value) == Math.rint((Double) value)
                    && !Double.isInfinite((Double) value)) {
                return ((Double) value).longValue();
            }
            return value;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
