package br.com.calretec.storage;

import br.com.calretec.heartbeat.crypto.MidCrypt;
import br.com.calretec.util.IdentifierLookup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the two device digests that IdentificatorImpl reads from native code, the time the first
 * one was stored, and the history of stored values.
 */
public class IdentifierStore {

    private static final String PRIMARY = "ofd_id_primary";
    private static final String SECONDARY = "ofd_id_secondary";
    private static final String TIMESTAMP = "ofd_id_timestamp";

    private final KeyValueStore keyValueStore;
    private final HistoryStore historyStore;

    public IdentifierStore(KeyValueStore keyValueStore, MidCrypt midCrypt, IdentifierLookup lookup,
                           HistoryStore historyStore) {
        this.keyValueStore = keyValueStore;
        this.historyStore = historyStore;
    }

    /**
     * Null until a value has been cached.
     */
    public String getPrimaryDigest() {
        return keyValueStore.get(PRIMARY, null);
    }

    public String getSecondaryDigest() {
        return keyValueStore.get(SECONDARY, null);
    }

    public void cachePrimaryDigest(String digest) {
        store(PRIMARY, digest);
    }

    public void cacheSecondaryDigest(String digest) {
        store(SECONDARY, digest);
    }

    /**
     * When a digest was first stored, in milliseconds; 0 before that.
     */
    public long getTimestamp() {
        try {
            return Long.parseLong(keyValueStore.get(TIMESTAMP, "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public List<Map<String, String>> getAttributes() throws Exception {
        return historyStore.getEntries();
    }

    /**
     * Drops a history that can no longer be read.
     */
    public void refreshStorage() {
        historyStore.clear();
    }

    private void store(String key, String digest) {
        long now = System.currentTimeMillis();
        if (getTimestamp() == 0) {
            keyValueStore.put(TIMESTAMP, String.valueOf(now));
        }
        keyValueStore.put(key, digest);
        Map<String, String> entry = new HashMap<>();
        entry.put("name", key);
        entry.put("value", digest == null ? "" : digest);
        entry.put("time", String.valueOf(now));
        try {
            historyStore.add(entry);
        } catch (Exception ignored) {
            // The digest itself is stored; only its history entry is lost.
        }
    }
}
