/*
 * Converts a SessionSnapshot to and from a JSONObject: seven numeric limits, three flags and a map
 * of named ConfigSnapshot entries. Key strings come from StringCrypto.decryptDefault once at class
 * load and are shared by both directions, so toJson output reads back through fromJson. Nested
 * entries serialize themselves through ConfigSnapshot.toJson and fromJson. Any JSONException from
 * either direction is rethrown as SerializationException.
 */
package com.alvotia.core;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class SessionSnapshotJsonCodec {
    private static final String keySizeLimit = com.alvotia.core.StringCrypto.decryptDefault(new byte[] {});
    private static final String keyTtlMillis = StringCrypto.decryptDefault(new byte[] {});
    private static final String keyMaxTotalBytes = StringCrypto.decryptDefault(new byte[] {});
    private static final String keyMaxCount = StringCrypto.decryptDefault(new byte[] {});
    private static final String keyChunkBytes = StringCrypto.decryptDefault(new byte[] {});
    private static final String keyBatchSize = StringCrypto.decryptDefault(new byte[] {});
    private static final String keyMinBytes = StringCrypto.decryptDefault(new byte[] {});
    private static final String keyRetryEnabled = StringCrypto.decryptDefault(new byte[] {});
    private static final String keyEntries = StringCrypto.decryptDefault(new byte[] {});
    private static final String keyUploadEnabled = StringCrypto.decryptDefault(new byte[] {});
    private static final String keyDebugMode = StringCrypto.decryptDefault(new byte[] {});

    public static JSONObject toJson(SessionSnapshot snapshot) throws SerializationException {
        try {
            JSONObject json = new JSONObject();
            // The scalar fields are written unconditionally, so they appear in every output even
            // at their default values.
            json.put(keySizeLimit, snapshot.sizeLimit);
            json.put(keyTtlMillis, snapshot.ttlMillis);
            json.put(keyMaxTotalBytes, snapshot.maxTotalBytes);
            json.put(keyMaxCount, snapshot.maxCount);
            json.put(keyChunkBytes, snapshot.chunkBytes);
            json.put(keyBatchSize, snapshot.batchSize);
            json.put(keyMinBytes, snapshot.minBytes);
            json.put(keyRetryEnabled, snapshot.retryEnabled);
            // A null map writes no entries key; entries whose value is null are dropped, so their
            // names are lost as well.
            if (snapshot.entries != null) {
                JSONObject entriesJsonObj = new JSONObject();
                for (Map.Entry<String, ConfigSnapshot> entriesMapEntry :
                        snapshot.entries.entrySet()) {
                    if (entriesMapEntry.getValue() != null) {
                        entriesJsonObj.put(entriesMapEntry.getKey(),
                                entriesMapEntry.getValue().toJson());
                    }
                }
                json.put(keyEntries, entriesJsonObj);
            }
            json.put(keyUploadEnabled, snapshot.uploadEnabled);
            json.put(keyDebugMode, snapshot.debugMode);
            return json;
        } catch (JSONException e) {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
    }

    public static void fromJson(SessionSnapshot snapshot, JSONObject json)
            throws SerializationException {
        try {
            // Each field is read only when its key is present and not JSON null; otherwise the
            // snapshot keeps the value it had before the call, so a partial object updates only
            // some fields.
            if (!json.isNull(keySizeLimit)) {
                // getInt and getLong throw on a value that cannot be read as a number; that
                // failure ends the read, and fields already read stay changed.
                snapshot.sizeLimit = json.getInt(keySizeLimit);
            }
            if (!json.isNull(keyTtlMillis)) {
                snapshot.ttlMillis = json.getLong(keyTtlMillis);
            }
            if (!json.isNull(keyMaxTotalBytes)) {
                snapshot.maxTotalBytes = json.getLong(keyMaxTotalBytes);
            }
            if (!json.isNull(keyMaxCount)) {
                snapshot.maxCount = json.getInt(keyMaxCount);
            }
            if (!json.isNull(keyChunkBytes)) {
                snapshot.chunkBytes = json.getLong(keyChunkBytes);
            }
            if (!json.isNull(keyBatchSize)) {
                snapshot.batchSize = json.getInt(keyBatchSize);
            }
            if (!json.isNull(keyMinBytes)) {
                snapshot.minBytes = json.getLong(keyMinBytes);
            }
            if (!json.isNull(keyRetryEnabled)) {
                snapshot.retryEnabled = json.getBoolean(keyRetryEnabled);
            }
            if (!json.isNull(keyEntries)) {
                // The old map is replaced, not merged; if the key holds something other than an
                // object, the result is an empty map.
                snapshot.entries = new HashMap<String, ConfigSnapshot>();
                JSONObject entriesJsonObj = json.optJSONObject(keyEntries);
                if (entriesJsonObj != null) {
                    for (Iterator<String> iter = entriesJsonObj.keys(); iter.hasNext(); ) {
                        String entriesIt = iter.next();
                        ConfigSnapshot entriesMapValue = new ConfigSnapshot();
                        // A value under any name that is not an object throws here and ends the
                        // read.
                        entriesMapValue.fromJson(entriesJsonObj.getJSONObject(entriesIt));
                        snapshot.entries.put(entriesIt, entriesMapValue);
                    }
                }
            }
            if (!json.isNull(keyUploadEnabled)) {
                snapshot.uploadEnabled = json.getBoolean(keyUploadEnabled);
            }
            if (!json.isNull(keyDebugMode)) {
                snapshot.debugMode = json.getBoolean(keyDebugMode);
            }
        } catch (JSONException e) {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
    }
}
