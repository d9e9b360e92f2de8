/*
 * Looks up app resources by name and type in the app's own package, through one lazily created
 * instance that the static methods delegate to. It answers whether a resource exists and resolves
 * a name-to-type map into values. resetForTesting drops the instance so the next call creates a
 * new one.
 */
package com.alvotia.core;

import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

public class ResourceLookup {
    @RetainedMarker
    private static final AtomicReference<ResourceLookup> instanceRef = new AtomicReference<>(null);

    /**
     * Racing callers may each create an instance; compareAndSet keeps the first one stored and all
     * callers return it.
     */
    private static ResourceLookup getInstance() {
        ResourceLookup lookupInstance = instanceRef.get();

        if (lookupInstance == null) {
            instanceRef.compareAndSet(null, new ResourceLookup());

            lookupInstance = instanceRef.get();
        }

        return lookupInstance;
    }

    @NonNull
    @VisibleForTesting
    public Map<String, Object> resolveResources(Context context, Map<String, String> fieldTypeMap) {
        final Resources resources = context.getResources();
        final String packageName = context.getPackageName();
        final Map<String, Object> values = new HashMap<>();

        for (Map.Entry<String, String> entry : fieldTypeMap.entrySet()) {
            final String key = entry.getKey();
            final String type = entry.getValue();
            final int resId = resources.getIdentifier(key, type, packageName);
            if (resId > 0) {
                Object value;
                switch (type) {
                    case "string":
                        value = resources.getString(resId);
                        break;
                    case "bool":
                        value = resources.getBoolean(resId);
                        break;
                    default:
                        // other resource types are skipped
                        continue;
                }
                values.put(key, value);
            }
        }

        return values;
    }

    @VisibleForTesting
    public static void resetForTesting() {
        instanceRef.set(null);
    }

    public static Map<String, Object> resolveResourcesFor(Context context, Map<String, String> fieldTypeMap) {
        return getInstance().resolveResources(context, fieldTypeMap);
    }

    public static boolean hasResource(Context context, String name, String type) {
        return getInstance().resourceExists(context, name, type);
    }

    @VisibleForTesting
    public boolean resourceExists(Context context, String name, String type) {
        // A positive identifier means a resource of that name and type exists in the app's
        // package.
        return (context.getResources().getIdentifier(name, type, context.getPackageName()) > 0);
    }

}
