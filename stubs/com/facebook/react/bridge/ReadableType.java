// Stand-in for the React Native bridge (not served by any registry): called members only.
package com.facebook.react.bridge;

public enum ReadableType {
    Null,
    Boolean,
    Number,
    String,
    Map,
    Array;

    /** The bridge type of a value held in a map or array. */
    static ReadableType of(Object value) {
        if (value == null) return Null;
        if (value instanceof java.lang.Boolean) return Boolean;
        if (value instanceof java.lang.Number) return Number;
        if (value instanceof java.lang.String) return String;
        if (value instanceof ReadableMap) return Map;
        if (value instanceof ReadableArray) return Array;
        throw new IllegalArgumentException("Unsupported value type: " + value.getClass().getName());
    }
}
