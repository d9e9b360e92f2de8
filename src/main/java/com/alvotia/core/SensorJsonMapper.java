package com.alvotia.core;

import org.json.JSONException;
import org.json.JSONObject;

public final class SensorJsonMapper {
    private static final String PRIMARY_VALUE_KEY = StringCrypto.decryptDefault(new byte[]{});
    private static final String SECONDARY_VALUE_KEY = StringCrypto.decryptDefault(new byte[]{});
    private static final String OPTIONAL_VALUE_KEY = StringCrypto.decryptDefault(new byte[]{});
    private static final String SCORE_A_KEY = StringCrypto.decryptDefault(new byte[]{});
    private static final String SCORE_B_KEY = StringCrypto.decryptDefault(new byte[]{});
    private static final String LABEL_KEY = StringCrypto.decryptDefault(new byte[]{});
    private static final String WEIGHT_KEY = StringCrypto.decryptDefault(new byte[]{});
    private static final String SCORE_C_KEY = StringCrypto.decryptDefault(new byte[]{});
    private static final String SCORE_D_KEY = StringCrypto.decryptDefault(new byte[]{});
    private static final String SCORE_E_KEY = StringCrypto.decryptDefault(new byte[]{});

    public static JSONObject toJson(TelemetryRecord record) throws SdkException2 {
        try {
            JSONObject json = new JSONObject();

            json.put(PRIMARY_VALUE_KEY, record.primaryValue);
            json.put(SECONDARY_VALUE_KEY, record.secondaryValue);
            json.put(OPTIONAL_VALUE_KEY, record.optionalValue);
            json.put(SCORE_A_KEY, record.scoreA);
            json.put(SCORE_B_KEY, record.scoreB);
            json.put(LABEL_KEY, record.label);
            json.put(WEIGHT_KEY, record.weight);
            json.put(SCORE_C_KEY, record.scoreC);
            json.put(SCORE_D_KEY, record.scoreD);
            json.put(SCORE_E_KEY, record.scoreE);

            return json;
        }

        catch (JSONException e) {
            throw new SdkException2("Failed to parse json: " + e.getMessage(), e);
        }
    }

    public static void fillFromJson(TelemetryRecord record, JSONObject json) throws SdkException2 {
        try {
            if (!json.isNull(PRIMARY_VALUE_KEY)) {
                record.primaryValue = json.getDouble(PRIMARY_VALUE_KEY);
            }
            if (!json.isNull(SECONDARY_VALUE_KEY)) {
                record.secondaryValue = json.getDouble(SECONDARY_VALUE_KEY);
            }
            if (!json.isNull(OPTIONAL_VALUE_KEY)) {
                record.optionalValue = json.getDouble(OPTIONAL_VALUE_KEY);
            }
            if (!json.isNull(SCORE_A_KEY)) {
                record.scoreA = (float) json.getDouble(SCORE_A_KEY);
            }
            if (!json.isNull(SCORE_B_KEY)) {
                record.scoreB = (float) json.getDouble(SCORE_B_KEY);
            }
            if (!json.isNull(LABEL_KEY)) {
                record.label = json.getString(LABEL_KEY);
            }
            if (!json.isNull(WEIGHT_KEY)) {
                record.weight = (float) json.getDouble(WEIGHT_KEY);
            }
            if (!json.isNull(SCORE_C_KEY)) {
                record.scoreC = (float) json.getDouble(SCORE_C_KEY);
            }
            if (!json.isNull(SCORE_D_KEY)) {
                record.scoreD = (float) json.getDouble(SCORE_D_KEY);
            }
            if (!json.isNull(SCORE_E_KEY)) {
                record.scoreE = (float) json.getDouble(SCORE_E_KEY);
            }
        }

        catch (JSONException e) {
            throw new SdkException2("Failed to parse json: " + e.getMessage(), e);
        }
    }
}
