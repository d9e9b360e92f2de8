/*
 * Answers whether a class, or a public method with given parameter types, can be loaded by
 * reflection, and remembers each answer. Results go into two static concurrent maps, one keyed by
 * class name and one by a MethodKey built from class name, method name and parameter types. Blank
 * or null names return false without touching either map. clearCaches empties both, so later
 * checks load again.
 */
package com.alvotia.core;

import androidx.annotation.VisibleForTesting;

import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Thread-safe cache for reflection class and method presence checks.
 */
public final class ReflectionCache {
    private static final String logTag = Logger.tagFor(ReflectionCache.class);

    /**
     * Public and mutable so tests can inspect or reset the cached answers directly.
     */
    @VisibleForTesting
    public static ConcurrentHashMap<MethodKey, Boolean> methodExistsCache = new ConcurrentHashMap<>();

    @VisibleForTesting
    public static ConcurrentHashMap<String, Boolean> classExistsCache = new ConcurrentHashMap<>();

    @VisibleForTesting
    public static MethodKey newMethodKey(String className, String methodName, Class<?>... params) {
        return new MethodKey(className, methodName, params);
    }

    public static void clearCaches() {
        classExistsCache.clear();
        methodExistsCache.clear();
    }

    public static boolean classExists(String className) {
        Boolean cached = null;

        // Null or whitespace-only names are answered false and never cached.
        if (className == null || className.trim().isEmpty()) {
            cached = false;
        } else if (classExistsCache.containsKey(className)) {
            cached = classExistsCache.get(className);
        } else {
            try {
                // Class.forName also initializes the class on first load. Only
                // ClassNotFoundException is turned into a cached false; other errors propagate,
                // and nothing is cached for them.
                Class.forName(className);
                cached = true;
            } catch (ClassNotFoundException e) {
                cached = false;
            }

            classExistsCache.put(className, cached);
        }

        return cached != null ? cached : false;
    }

    /**
     * Returns whether the given method exists on the named class, caching the result.
     *
     * @param className The target class for the method.
     * @param methodName The name of the method to load
     * @param params Parameter types of the method
     * @return true if the method was found, otherwise false
     */
    public static boolean methodExists(String className, String methodName, Class<?>... params) {
        Boolean cached = null;

        if (methodName == null || methodName.trim().isEmpty()
                || className == null || className.trim().isEmpty()) {
            cached = false;
        } else {
            MethodKey key = newMethodKey(className, methodName, params);

            if (methodExistsCache.containsKey(key)) {
                cached = methodExistsCache.get(key);
            } else {
                try {
                    // getMethod finds public methods only, including inherited ones, and needs an
                    // exact parameter-type match; calling with no params looks for a no-argument
                    // method.
                    Class.forName(className).getMethod(methodName, params);
                    cached = true;
                } catch (ClassNotFoundException | NoSuchMethodException e) {
                    cached = false;
                }

                methodExistsCache.put(key, cached);
            }
        }

        return cached != null ? cached : false;
    }

    @VisibleForTesting
    public static class MethodKey {
        private final String className;
        private final String methodName;
        private final Class<?>[] parameterTypes;

        public MethodKey(String className, String methodName, Class<?>... parameterTypes) {
            this.className = className;
            this.methodName = methodName;
            this.parameterTypes = parameterTypes;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            MethodKey methodKey = (MethodKey) o;
            return ((className != null) ? className.equals(methodKey.className)
                    : methodKey.className == null) && ((methodName != null)
                    ? methodName.equals(methodKey.methodName) : methodKey.methodName == null)
                    && Arrays.equals(parameterTypes, methodKey.parameterTypes);
        }

        @Override
        public int hashCode() {
            // Combines the same three fields that equals compares, using the usual 31 multiplier,
            // so equal keys hash alike.
            int result = (className != null) ? className.hashCode() : 0;
            result = 31 * result + ((methodName != null) ? methodName.hashCode() : 0);
            result = 31 * result + Arrays.hashCode(parameterTypes);
            return result;
        }
    }
}
