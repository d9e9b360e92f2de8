package br.com.calretec.apps;

import br.com.calretec.storage.FileStore;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The packages already reported by the scan, by key, kept in a private file between runs.
 */
public class AppInfoCache {

    private static final String FILE_NAME = "ofd_apps_cache";

    private final FileStore fileStore;
    private HashMap<String, AppInfoRecord> entries = new HashMap<>();

    public AppInfoCache(FileStore fileStore) {
        this.fileStore = fileStore;
    }

    /**
     * Reads the saved entries; an absent or unreadable file leaves the cache empty.
     */
    public synchronized void loadCache() {
        try {
            if (fileStore.fileExists(FILE_NAME)) {
                String json = new String(fileStore.readFile(FILE_NAME), StandardCharsets.UTF_8);
                HashMap<String, AppInfoRecord> saved = new Gson().fromJson(json,
                        new TypeToken<HashMap<String, AppInfoRecord>>() { }.getType());
                entries = saved == null ? new HashMap<String, AppInfoRecord>() : saved;
                return;
            }
        } catch (Exception ignored) {
        }
        entries = new HashMap<>();
    }

    public synchronized void saveCache() {
        try {
            fileStore.writeFile(FILE_NAME, new Gson().toJson(entries).getBytes(StandardCharsets.UTF_8));
        } catch (Exception ignored) {
            // Entries are sent again on the next scan.
        }
    }

    /**
     * A modifiable copy of the keys.
     */
    public synchronized List<String> listKeys() {
        return new ArrayList<>(entries.keySet());
    }

    public synchronized boolean hasKey(String key) {
        return entries.containsKey(key);
    }

    /**
     * True when the key is cached with the same three permission statuses.
     */
    public synchronized boolean matches(String key, String token, String metadata, String checksum) {
        AppInfoRecord record = entries.get(key);
        return record != null && record.hasStatuses(token, metadata, checksum);
    }

    public synchronized AppInfoRecord getEntry(String key) {
        return entries.get(key);
    }

    public synchronized void putEntry(String key, AppInfoRecord record) {
        entries.put(key, record);
    }

    public synchronized void removeEntry(String key) {
        entries.remove(key);
    }
}
