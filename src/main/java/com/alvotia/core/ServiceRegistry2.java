/*
 * Process-wide registry from string keys to Marker2 services, reached through static methods that
 * share one lazily created instance. register keeps the first service given for a key and only
 * logs later attempts, unregister deletes the entry, and get returns the entry cast to the
 * caller's type. Map access is serialized by synchronized instance methods, and reset drops the
 * instance so the next call starts an empty registry.
 */
package com.alvotia.core;

import androidx.annotation.VisibleForTesting;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

public class ServiceRegistry2 {
    private static final String TAG = Logger.tagFor(ServiceRegistry2.class);
    private static final AtomicReference<ServiceRegistry2> INSTANCE = new AtomicReference<>();
    private final HashMap<String, Marker2> services;

    @VisibleForTesting
    public static void reset() {
        INSTANCE.set(null);
    }

    private static ServiceRegistry2 getInstance() {
        ServiceRegistry2 instance = INSTANCE.get();
        if (instance != null) return instance;
        // If two threads race here, compareAndSet lets only one instance in, and both return
        // whatever was stored.
        INSTANCE.compareAndSet(null, new ServiceRegistry2());
        return INSTANCE.get();
    }

    public static void unregister(String str) {
        getInstance().removeService(str);
    }

    private synchronized void removeService(String key) {
        this.services.remove(key);
    }

    public static void register(String key, Marker2 service) {
        getInstance().addService(key, service);
    }

    private synchronized void addService(String key, Marker2 service) {
        // A second register for the same key is ignored, so replacing a service needs unregister
        // first.
        if (!this.services.containsKey(key)) {
            this.services.put(key, service);
        } else {
            Logger.logInfo(TAG, "DependencyProvider already contains a service for key " + key);
        }
    }

    private ServiceRegistry2() {
        this.services = new HashMap<>();
    }

    public static synchronized <T extends Marker2> T get(String key) {
        T t;
        synchronized (ServiceRegistry2.class) {
            t = getInstance().getService(key);
        }
        return t;
    }

    private synchronized <T extends Marker2> T getService(String key) {
        try {
            // The cast to T is unchecked under erasure, so a mismatched type shows up where the
            // caller uses the result, and an absent key returns null.
            return (T) this.services.get(key);
        } catch (NullPointerException | ClassCastException e) {
            Logger.logErrorWithThrowable(TAG, e.getMessage(), e);
            return null;
        }
    }
}
