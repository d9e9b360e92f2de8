package com.alvotia.core;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON codec of the cell tower part of {@link CellInfo2}.
 */
public final class CellInfoJson {
    private static final String radioTypeKey = StringDecoder.decryptDefault(new byte[]{});
    private static final String cidKey = StringDecoder.decryptDefault(new byte[]{});
    private static final String lacKey = StringDecoder.decryptDefault(new byte[]{});
    private static final String mccKey = StringDecoder.decryptDefault(new byte[]{});
    private static final String signalStrengthKey = StringDecoder.decryptDefault(new byte[]{});
    private static final String mncKey = StringDecoder.decryptDefault(new byte[]{});

    private CellInfoJson() {
    }

    public static JSONObject toJson(CellInfo2 self) throws SerializationException {
        try {
            JSONObject json = new JSONObject();
            if (self.radioType != null) json.put(radioTypeKey, self.radioType);
            json.put(cidKey, self.cid);
            json.put(lacKey, self.lac);
            json.put(mccKey, self.mcc);
            json.put(signalStrengthKey, self.signalStrength);
            json.put(mncKey, self.mnc);
            return json;
        } catch (JSONException exception) {
            throw new SerializationException("Failed to parse json: " + exception.getMessage(), exception);
        }
    }

    public static void fromJson(CellInfo2 self, JSONObject json) throws SerializationException {
        try {
            if (!json.isNull(radioTypeKey)) self.radioType = json.getString(radioTypeKey);
            if (!json.isNull(cidKey)) self.cid = json.getInt(cidKey);
            if (!json.isNull(lacKey)) self.lac = json.getInt(lacKey);
            if (!json.isNull(mccKey)) self.mcc = json.getInt(mccKey);
            if (!json.isNull(signalStrengthKey)) self.signalStrength = json.getInt(signalStrengthKey);
            if (!json.isNull(mncKey)) self.mnc = json.getInt(mncKey);
        } catch (JSONException exception) {
            throw new SerializationException("Failed to parse json: " + exception.getMessage(), exception);
        }
    }
}
