/*
 * Converts a CacheEntryRecord to and from a JSONObject under thirteen key constants, each computed
 * once at class load through StringCrypto.decryptDefault. toJson writes every field and nests
 * deviceInfo's own JSON only when it is non-null. fromJson sets only the fields whose keys are
 * present and non-null, and builds a fresh ResponseModel for the device info. Both methods wrap
 * any JSONException in SerializationException.
 */
package com.alvotia.core;

import org.json.JSONException;
import org.json.JSONObject;

public final class ReportJson {
    /**
     * The keys must be distinct, because JSONObject.put on a repeated name overwrites the earlier
     * value.
     */
    private static final String TOKEN_KEY = StringCrypto.decryptDefault(new byte[]{});
    private static final String INSTALL_ID_KEY = StringCrypto.decryptDefault(new byte[]{});
    private static final String SESSION_ID_KEY = StringCrypto.decryptDefault(new byte[]{});
    private static final String TIMESTAMP_KEY = StringCrypto.decryptDefault(new byte[]{});
    private static final String LAST_SEEN_KEY = StringCrypto.decryptDefault(new byte[]{});
    private static final String APP_ID_KEY = StringCrypto.decryptDefault(new byte[]{});
    private static final String DEVICE_INFO_KEY = StringCrypto.decryptDefault(new byte[]{});
    private static final String CAPTURE_TIME_KEY = StringCrypto.decryptDefault(new byte[]{});
    private static final String OS_VERSION_KEY = StringCrypto.decryptDefault(new byte[]{});
    private static final String MODEL_KEY = StringCrypto.decryptDefault(new byte[]{});
    private static final String EXPIRY_KEY = StringCrypto.decryptDefault(new byte[]{});
    private static final String LOCALE_KEY = StringCrypto.decryptDefault(new byte[]{});
    private static final String REGION_KEY = StringCrypto.decryptDefault(new byte[]{});

    /**
     * token must not be null. Android's JSONObject.put with a null value removes the name, so null
     * fields simply do not appear, and fromJson then skips them through isNull.
     */
    public static JSONObject toJson(CacheEntryRecord token) throws SerializationException {
        JSONObject result;
        try {
            result = new JSONObject();
            result.put(TOKEN_KEY, token.token);
            result.put(INSTALL_ID_KEY, token.installId);
            result.put(SESSION_ID_KEY, token.sessionId);
            result.put(TIMESTAMP_KEY, token.timestamp);
            result.put(LAST_SEEN_KEY, token.lastSeen);
            result.put(APP_ID_KEY, token.label);
            // deviceInfo is omitted entirely when null, rather than written as an empty object.
            if (token.deviceInfo != null) {
                result.put(DEVICE_INFO_KEY, token.deviceInfo.toJson());
            }
            // priority travels under CAPTURE_TIME_KEY, and fromJson reads it back under the same
            // constant. Each field must keep the same key in both methods.
            result.put(CAPTURE_TIME_KEY, token.priority);
            result.put(OS_VERSION_KEY, token.tag);
            result.put(MODEL_KEY, token.signature);
            result.put(EXPIRY_KEY, token.duration);
            result.put(LOCALE_KEY, token.locale);
            result.put(REGION_KEY, token.description);
        } catch (JSONException e) {
            // put throws JSONException for a null name or a non-finite number, and the exception
            // is rethrown with its cause attached.
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
        return result;
    }

    /**
     * This fills the passed record in place. Missing or JSON-null keys leave the existing values
     * untouched, so a reused record keeps its old values for those fields.
     */
    public static void fromJson(CacheEntryRecord token, JSONObject json) throws SerializationException {
        try {
            if (!json.isNull(TOKEN_KEY)) {
                token.token = json.getString(TOKEN_KEY);
            }
            if (!json.isNull(INSTALL_ID_KEY)) {
                token.installId = json.getString(INSTALL_ID_KEY);
            }
            if (!json.isNull(SESSION_ID_KEY)) {
                token.sessionId = json.getString(SESSION_ID_KEY);
            }
            // getLong throws when the value is neither a number nor a numeric string. Fields
            // assigned before the failure stay assigned, so the record can be left partly updated.
            if (!json.isNull(TIMESTAMP_KEY)) {
                token.timestamp = json.getLong(TIMESTAMP_KEY);
            }
            if (!json.isNull(LAST_SEEN_KEY)) {
                token.lastSeen = json.getLong(LAST_SEEN_KEY);
            }
            if (!json.isNull(APP_ID_KEY)) {
                token.label = json.getString(APP_ID_KEY);
            }

            if (!json.isNull(DEVICE_INFO_KEY)) {
                // Any existing deviceInfo is replaced by a new ResponseModel before parsing.
                // getJSONObject throws if the value is not an object.
                token.deviceInfo = new ResponseModel();
                token.deviceInfo.fromJson(json.getJSONObject(DEVICE_INFO_KEY));
            }

            if (!json.isNull(CAPTURE_TIME_KEY)) {
                token.priority = json.getLong(CAPTURE_TIME_KEY);
            }
            if (!json.isNull(OS_VERSION_KEY)) {
                token.tag = json.getString(OS_VERSION_KEY);
            }
            if (!json.isNull(MODEL_KEY)) {
                token.signature = json.getString(MODEL_KEY);
            }
            if (!json.isNull(EXPIRY_KEY)) {
                token.duration = json.getLong(EXPIRY_KEY);
            }
            if (!json.isNull(LOCALE_KEY)) {
                token.locale = json.getString(LOCALE_KEY);
            }
            if (!json.isNull(REGION_KEY)) {
                token.description = json.getString(REGION_KEY);
            }
        } catch (JSONException e) {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
    }
}
