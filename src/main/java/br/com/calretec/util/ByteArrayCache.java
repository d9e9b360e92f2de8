/*
 * Process-wide map from path strings to byte arrays, shared through static members so every caller
 * sees the same entries. Entries stay until remove is called, and arrays are stored and returned
 * as the same references.
 */
package br.com.calretec.util;

import java.util.LinkedHashMap;

public class ByteArrayCache {
    public static LinkedHashMap<String, byte[]> cache = new LinkedHashMap<String, byte[]>();

    public static void remove(String path) {
        cache.remove(path);
    }

    public static void put(String path, byte[] content) {
        cache.put(path, content);
    }

    public static byte[] get(String path) {
        return cache.get(path);
    }

    public static boolean contains(String path) {
        return cache.containsKey(path);
    }
}
