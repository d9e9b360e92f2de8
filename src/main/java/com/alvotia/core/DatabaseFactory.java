package com.alvotia.core;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Opens the SDK's named key-value stores, kept as private shared preferences of the app. Writes
 * are gathered in the handle and applied by {@link DatabaseHandle#save()}.
 */
public class DatabaseFactory {

    private static DatabaseFactory instance;

    private final Context context;
    private final Map<String, DatabaseHandle> handles = new HashMap<>();

    private final String fileName;

    private DatabaseFactory(Context context) {
        this(context, null);
    }

    /**
     * A factory whose stores live in the preference file {@code fileName}: the empty store name
     * opens that file itself, any other name the file {@code fileName + "." + name}.
     */
    public DatabaseFactory(Context context, String fileName) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.fileName = fileName;
    }

    private String fileFor(String name) {
        if (fileName == null) {
            return name;
        }
        return name.isEmpty() ? fileName : fileName + "." + name;
    }

    /**
     * Writes out the pending edits of every store opened so far. The stores are kept as plain
     * private preferences, so there is no other format to move them to.
     */
    public synchronized void migrateAll() {
        for (DatabaseHandle handle : handles.values()) {
            handle.save();
        }
    }

    public static synchronized DatabaseFactory getInstance(@NonNull Context context) {
        if (instance == null) {
            instance = new DatabaseFactory(context);
        }
        return instance;
    }

    /**
     * @throws IllegalArgumentException when the name is null
     */
    public synchronized DatabaseHandle open(String name) {
        if (name == null) {
            throw new IllegalArgumentException("Store name cannot be null");
        }
        DatabaseHandle handle = handles.get(name);
        if (handle == null) {
            handle = new DatabaseHandle(context.getSharedPreferences(fileFor(name), Context.MODE_PRIVATE));
            handles.put(name, handle);
        }
        return handle;
    }

    /**
     * Deletes a whole named store.
     */
    public synchronized void remove2(String name) {
        if (name == null) {
            return;
        }
        open(name).clear();
        handles.remove(name);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            context.deleteSharedPreferences(fileFor(name));
        }
    }

    /**
     * One named store. Getters with one argument return null, false or zero for a missing key.
     */
    public static class DatabaseHandle {
        private final SharedPreferences preferences;
        private SharedPreferences.Editor pending;

        DatabaseHandle(SharedPreferences preferences) {
            this.preferences = preferences;
        }

        private synchronized SharedPreferences.Editor edit() {
            if (pending == null) {
                pending = preferences.edit();
            }
            return pending;
        }

        public boolean contains(String key) {
            return preferences.contains(key);
        }

        @Nullable
        public String getString(String key) {
            return preferences.getString(key, null);
        }

        public String getString(String key, String defaultValue) {
            return preferences.getString(key, defaultValue);
        }

        public boolean getBoolean(String key) {
            return preferences.getBoolean(key, false);
        }

        public boolean getBoolean(String key, boolean defaultValue) {
            return preferences.getBoolean(key, defaultValue);
        }

        public int getInt(String key) {
            return preferences.getInt(key, 0);
        }

        public int getInt(String key, int defaultValue) {
            return preferences.getInt(key, defaultValue);
        }

        public long getLong(String key) {
            return preferences.getLong(key, 0L);
        }

        public long getLong(String key, long defaultValue) {
            return preferences.getLong(key, defaultValue);
        }

        public float getFloat(String key) {
            return preferences.getFloat(key, 0f);
        }

        public float getFloat(String key, float defaultValue) {
            return preferences.getFloat(key, defaultValue);
        }

        public Set<String> getSet(String key, Set<String> defaultValue) {
            Set<String> value = preferences.getStringSet(key, null);
            return value != null ? new HashSet<>(value) : defaultValue;
        }

        /**
         * A queue is stored as a string set of "index:value" items, so its order survives.
         */
        public List<String> getQueue(String key, List<String> defaultValue) {
            Set<String> stored = preferences.getStringSet(key, null);
            if (stored == null) {
                return defaultValue;
            }
            String[] items = new String[stored.size()];
            for (String item : stored) {
                int separator = item.indexOf(':');
                try {
                    items[Integer.parseInt(item.substring(0, separator))] = item.substring(separator + 1);
                } catch (RuntimeException ignored) {
                    // An item not written by putQueue is skipped.
                }
            }
            List<String> queue = new LinkedList<>();
            for (String item : items) {
                if (item != null) {
                    queue.add(item);
                }
            }
            return queue;
        }

        public DatabaseHandle putString(String key, String value) {
            edit().putString(key, value);
            return this;
        }

        public DatabaseHandle putBoolean(String key, boolean value) {
            edit().putBoolean(key, value);
            return this;
        }

        public DatabaseHandle putInt(String key, int value) {
            edit().putInt(key, value);
            return this;
        }

        public DatabaseHandle putLong(String key, long value) {
            edit().putLong(key, value);
            return this;
        }

        public DatabaseHandle putFloat(String key, float value) {
            edit().putFloat(key, value);
            return this;
        }

        public DatabaseHandle putSet(String key, Set<String> value) {
            edit().putStringSet(key, value != null ? new HashSet<>(value) : null);
            return this;
        }

        public DatabaseHandle putQueue(String key, Collection<String> value) {
            Set<String> items = new HashSet<>();
            int index = 0;
            for (String item : value) {
                items.add(index++ + ":" + item);
            }
            edit().putStringSet(key, items);
            return this;
        }

        public DatabaseHandle remove(String key) {
            edit().remove(key);
            return this;
        }

        public DatabaseHandle remove2(String key) {
            return remove(key);
        }

        public DatabaseHandle remove3(String key) {
            return remove(key);
        }

        public DatabaseHandle removeKey(String key) {
            return remove(key);
        }

        /**
         * Clears the store at once, without waiting for {@link #save()}.
         */
        public DatabaseHandle clear() {
            edit().clear();
            save();
            return this;
        }

        /**
         * Clears the store at once; false when the write fails.
         */
        public boolean clear2() {
            edit().clear();
            return save();
        }

        /**
         * Writes the pending edits; false when the write fails.
         */
        public synchronized boolean save() {
            boolean saved = true;
            if (pending != null) {
                saved = pending.commit();
                pending = null;
            }
            return saved;
        }
    }
}
