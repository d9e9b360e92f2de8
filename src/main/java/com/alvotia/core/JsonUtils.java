/*
 * Static helpers that convert between org.json values and plain Java collections, and between
 * JsonSerializable objects and JSON. toJsonValue and toJsonObject go from Java to JSON. toList,
 * toSerializableMap and toObjectArrayMap go back, the first two recursing through nested
 * containers. parseCollection and toJsonArray hand each element to its fromJson or toJson.
 */
package com.alvotia.core;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {

    /**
     * Checks run in this order: null gives null; JSON values pass through; a collection becomes a
     * JSONArray with each element converted recursively; a map goes to the JSONObject constructor;
     * boxed primitives and strings pass unchanged; other java.* types become their toString.
     * Anything else, or any exception, gives null. Example: a list holding 1 and a java.util.Date
     * gives [1, date.toString()].
     */
    public static Object toJsonValue(Object value) {
        if (value == null) {
            return null;
        }

        if (value instanceof JSONArray || value instanceof JSONObject) {
            return value;
        }

        try {

            if (value instanceof Collection) {
                Collection<?> collection = (Collection<?>) value;
                JSONArray result = new JSONArray();
                for (Object o : collection) {
                    result.put(toJsonValue(o));
                }
                return result;
            }

            if (value instanceof Map) {
                Map<?, ?> map = (Map<?, ?>) value;
                return new JSONObject(map);
            }

            if (value instanceof Boolean
                || value instanceof Byte
                || value instanceof Character
                || value instanceof Double
                || value instanceof Float
                || value instanceof Integer
                || value instanceof Long
                || value instanceof Short
                || value instanceof String) {
                return value;
            }

            if (value.getClass().getPackage().getName().startsWith("java.")) {
                return value.toString();
            }
        } catch (Exception ignored) {
        }

        return null;
    }

    /**
     * Nested arrays become ArrayLists and nested objects become HashMaps. Any element that is
     * still not Serializable is dropped, so the list can be shorter than the array.
     */
    public static ArrayList<Serializable> toList(JSONArray array) throws JSONException {
        ArrayList<Serializable> list = new ArrayList<>();

        for (int i = 0; i < array.length(); i++) {
            Object o = array.get(i);

            if (o instanceof JSONArray) {
                o = toList((JSONArray) o);
            } else if (o instanceof JSONObject) {
                o = toSerializableMap((JSONObject) o);
            }

            if (o instanceof Serializable) {
                list.add((Serializable) o);
            }
        }

        return list;
    }

    /**
     * clazz needs an accessible no-arg constructor, and each element must be a JSONObject. Errors
     * are wrapped in SerializationException, and elements added before the failure stay in the
     * caller's collection.
     */
    public static <T extends JsonSerializable> Collection<T> parseCollection(JSONArray jsonArray, Class<T> clazz, Collection<T> collection) throws SerializationException {
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                T data = clazz.newInstance();
                data.fromJson(jsonArray.getJSONObject(i));
                collection.add(data);
            }
            return collection;
        } catch (InstantiationException | JSONException | IllegalAccessException e) {
            throw new SerializationException("Failed to parse collection from JSON", e);
        }
    }

    /**
     * Null in gives null out; each value is read with getString.
     */
    public static HashMap<String, String> toStringMap(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return null;
        }

        HashMap<String, String> source = new HashMap<>();

        Iterator<String> it = jsonObject.keys();

        while (it.hasNext()) {
            String key = it.next();
            source.put(key, jsonObject.getString(key));
        }

        return source;
    }

    /**
     * Serialises elements in iteration order; the first toJson failure propagates and stops the
     * loop.
     */
    public static <T extends JsonSerializable> JSONArray toJsonArray(Collection<T> collection) throws SerializationException {
        JSONArray jsonArray = new JSONArray();

        for (T obj : collection) {
            jsonArray.put(obj.toJson());
        }

        return jsonArray;
    }

    /**
     * The Preconditions.isNetworkAllowed result picks the path. When it is true, the map goes
     * straight to the JSONObject constructor. Otherwise entries are copied one by one through
     * toJsonValue, putOpt leaves out values that convert to null, and a JSONException skips just
     * that entry. A null key throws NullPointerException and a non-String key throws
     * ClassCastException.
     */
    public static JSONObject toJsonObject(Map map) {
        if (Preconditions.isNetworkAllowed()) {
            return new JSONObject(map);
        } else {
            JSONObject result = new JSONObject();
            for (Iterator<Map.Entry> it = map.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry entry = it.next();
                String key = (String) entry.getKey();
                if (key == null) {
                    throw new NullPointerException("key == null");
                }
                try {
                    result.putOpt(key, JsonUtils.toJsonValue(entry.getValue()));
                } catch (JSONException ignored) {
                }
            }
            return result;
        }
    }

    /**
     * Decodes the bytes as UTF-8 explicitly rather than with the platform's default charset.
     */
    public static JSONObject fromUtf8Json(byte[] utf8Bytes) throws UnsupportedEncodingException, JSONException {
        return new JSONObject(new String(utf8Bytes, "UTF-8"));
    }

    /**
     * Copies each top-level key of source into result, overwriting keys that already exist. The
     * copy is shallow: nested values are shared references. A null argument does nothing.
     */
    public static void concat(final JSONObject source, JSONObject result) throws SerializationException {

        if (source == null || result == null) {
            return;
        }

        try {
            Iterator<String> it = source.keys();

            while (it.hasNext()) {
                String key = it.next();
                Object value = source.get(key);

                result.put(key, value);
            }
        } catch (JSONException e) {
            throw new SerializationException("Failed to concat: " + e.getMessage(), e);
        }
    }

    private JsonUtils() { // Prevents direct instance creation
    }

    /**
     * Arrays and collections become Object[] with their elements copied unchanged, not
     * recursively. Every other value, nested objects included, becomes its toString. jsonObject
     * must not be null.
     */
    public static HashMap<String, Object> toObjectArrayMap(JSONObject jsonObject) throws JSONException {
        Iterator<String> iterator = jsonObject.keys();
        HashMap<String, Object> map = new HashMap<>();

        while (iterator.hasNext()) {
            String key = iterator.next();
            Object value = jsonObject.get(key);
            if (value instanceof JSONArray) {
                JSONArray array = (JSONArray) value;
                int size = array.length();
                Object[] transformedArray = new Object[size];
                for (int i = 0; i < size; i++) {
                    transformedArray[i] = array.get(i);
                }
                map.put(key, transformedArray);
            } else if (value instanceof Collection) {
                Collection<?> array = (Collection<?>) value;
                int size = array.size();
                Object[] transformedArray = new Object[size];
                int index = 0;
                for (Object obj : array) {
                    transformedArray[index++] = obj;
                }
                map.put(key, transformedArray);
            } else {
                map.put(key, value.toString());
            }
        }

        return map;
    }

    /**
     * The recursive counterpart of toList: a value that is neither a JSON container nor
     * Serializable is skipped, so its key is missing from the result.
     */
    public static HashMap<String, Serializable> toSerializableMap(JSONObject jsonObject) throws JSONException {
        Iterator<String> iterator = jsonObject.keys();
        HashMap<String, Serializable> map = new HashMap<>();

        while (iterator.hasNext()) {
            String key = iterator.next();
            Object value = jsonObject.get(key);
            Serializable newValue = null;
            if (value instanceof JSONArray) {
                newValue = toList((JSONArray) value);
            } else if (value instanceof JSONObject) {
                newValue = toSerializableMap((JSONObject) value);
            } else if (value instanceof Serializable) {
                newValue = (Serializable) value;
            }

            if (newValue != null) {
                map.put(key, newValue);
            }
        }

        return map;
    }
}
