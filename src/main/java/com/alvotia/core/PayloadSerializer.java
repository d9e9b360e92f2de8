/*
 * Converts a CellInfo2 to and from a JSONObject using five keys decoded by StringCrypto when the
 * class loads; the nested info and network objects serialize through their own toJson and
 * fromJson.
 */
package com.alvotia.core;

import org.json.JSONException;
import org.json.JSONObject;

public final class PayloadSerializer {

    private static final String infoKey = StringCrypto.decryptDefault(new byte[]{});
    private static final String timeKey = StringCrypto.decryptDefault(new byte[]{});
    private static final String networkKey = StringCrypto.decryptDefault(new byte[]{});
    private static final String flagKey = StringCrypto.decryptDefault(new byte[]{});
    private static final String otherFlagKey= StringCrypto.decryptDefault(new byte[]{});

    public static JSONObject toJson(CellInfo2 self) throws SerializationException {
        try {
            final JSONObject json = new JSONObject();

            // A null info or network is left out of the object rather than written as JSON null,
            // while timestamp and the two flags are put unconditionally.
            if (self.info != null) json.put(infoKey, self.info.toJson());

            json.put(timeKey, self.timestamp);

            if (self.network != null) json.put(networkKey, self.network.toJson());

            json.put(flagKey, self.enabled);

            json.put(otherFlagKey, self.flag);

            return json;

        } catch (JSONException exception) {
            // Any JSONException is wrapped in a SerializationException that keeps its message and
            // has the original exception as its cause.
            throw new SerializationException("Failed to parse json: " + exception.getMessage(), exception);
        }
    }

    public static void fromJson(CellInfo2 self, JSONObject json) throws SerializationException {
        try {
            // A missing or null key leaves the matching field untouched, so that field keeps
            // whatever value self had before.
            if(!json.isNull(infoKey)) {
                // A new TelemetryRecord replaces any existing info before it is filled.
                self.info = new TelemetryRecord();
                self.info.fromJson(json.getJSONObject(infoKey));
            }

            if(!json.isNull(timeKey)) {
                self.timestamp = json.getLong(timeKey);
            }

            if(!json.isNull(networkKey)) {
                self.network = new DeviceProfile();
                self.network.fromJson(json.getJSONObject(networkKey));
            }

            if(!json.isNull(flagKey)) {
                self.enabled = json.getBoolean(flagKey);
            }

            if(!json.isNull(otherFlagKey)) {
                self.flag = json.getBoolean(otherFlagKey);
            }
        } catch (JSONException exception) {
            throw new SerializationException("Failed to parse json: " + exception.getMessage(), exception);
        }
    }
}
