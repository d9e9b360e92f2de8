/*
 * Stores one object per interface in a static map keyed by canonical class name. Registering again
 * replaces the entry, and get casts without a check, returning null when nothing is registered.
 */
package com.alvotia.core;

import java.util.HashMap;

public class ServiceRegistry {
    private static final HashMap<String, Object> instances = new HashMap<>();

    public static <T extends Marker2> T get(Class<?> interfaceDef) {
        return (T) instances.get(interfaceDef.getCanonicalName());
    }

    public static void clearAll() {
        instances.clear();
    }

    public static void register(Class<?> interfaceDef, Object concreteDef) {
        instances.put(interfaceDef.getCanonicalName(), concreteDef);
    }
}
