package com.alvotia.core;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class SessionSnapshotJsonCodec {
    private static final String keyPrimaryInt = com.alvotia.core.StringCrypto.decryptDefault(new byte[] {});
    private static final String keyPrimaryLong = StringCrypto.decryptDefault(new byte[] {});
    private static final String keySecondaryLong = StringCrypto.decryptDefault(new byte[] {});
    private static final String keySecondaryInt = StringCrypto.decryptDefault(new byte[] {});
    private static final String keyTertiaryLong = StringCrypto.decryptDefault(new byte[] {});
    private static final String keyQuaternaryInt = StringCrypto.decryptDefault(new byte[] {});
    private static final String keyQuinaryLong = StringCrypto.decryptDefault(new byte[] {});
    private static final String keyFlag = StringCrypto.decryptDefault(new byte[] {});
    private static final String keyEntries = StringCrypto.decryptDefault(new byte[] {});
    private static final String keyFlagA = StringCrypto.decryptDefault(new byte[] {});
    private static final String keyFlagB = StringCrypto.decryptDefault(new byte[] {});

    public static JSONObject toJson(SessionSnapshot snapshot) throws SerializationException {
        try {
            JSONObject json = new JSONObject();
            json.put(keyPrimaryInt, snapshot.firstCount);
            json.put(keyPrimaryLong, snapshot.firstTimestamp);
            json.put(keySecondaryLong, snapshot.secondTimestamp);
            json.put(keySecondaryInt, snapshot.secondCount);
            json.put(keyTertiaryLong, snapshot.thirdTimestamp);
            json.put(keyQuaternaryInt, snapshot.thirdCount);
            json.put(keyQuinaryLong, snapshot.fourthTimestamp);
            json.put(keyFlag, snapshot.secondFlag);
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
            json.put(keyFlagA, snapshot.firstFlag);
            json.put(keyFlagB, snapshot.thirdFlag);
            return json;
        } catch (JSONException e) {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
    }

    public static void fromJson(SessionSnapshot snapshot, JSONObject json)
            throws SerializationException {
        try {
            if (!json.isNull(keyPrimaryInt)) {
                snapshot.firstCount = json.getInt(keyPrimaryInt);
            }
            if (!json.isNull(keyPrimaryLong)) {
                snapshot.firstTimestamp = json.getLong(keyPrimaryLong);
            }
            if (!json.isNull(keySecondaryLong)) {
                snapshot.secondTimestamp = json.getLong(keySecondaryLong);
            }
            if (!json.isNull(keySecondaryInt)) {
                snapshot.secondCount = json.getInt(keySecondaryInt);
            }
            if (!json.isNull(keyTertiaryLong)) {
                snapshot.thirdTimestamp = json.getLong(keyTertiaryLong);
            }
            if (!json.isNull(keyQuaternaryInt)) {
                snapshot.thirdCount = json.getInt(keyQuaternaryInt);
            }
            if (!json.isNull(keyQuinaryLong)) {
                snapshot.fourthTimestamp = json.getLong(keyQuinaryLong);
            }
            if (!json.isNull(keyFlag)) {
                snapshot.secondFlag = json.getBoolean(keyFlag);
            }
            if (!json.isNull(keyEntries)) {
                snapshot.entries = new HashMap<String, ConfigSnapshot>();
                JSONObject entriesJsonObj = json.optJSONObject(keyEntries);
                if (entriesJsonObj != null) {
                    for (Iterator<String> iter = entriesJsonObj.keys(); iter.hasNext(); ) {
                        String entriesIt = iter.next();
                        ConfigSnapshot entriesMapValue = new ConfigSnapshot();
                        entriesMapValue.fromJson(entriesJsonObj.getJSONObject(entriesIt));
                        snapshot.entries.put(entriesIt, entriesMapValue);
                    }
                }
            }
            if (!json.isNull(keyFlagA)) {
                snapshot.firstFlag = json.getBoolean(keyFlagA);
            }
            if (!json.isNull(keyFlagB)) {
                snapshot.thirdFlag = json.getBoolean(keyFlagB);
            }
        } catch (JSONException e) {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
    }
}
