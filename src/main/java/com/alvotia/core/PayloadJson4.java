package com.alvotia.core;

import org.json.JSONException;
import org.json.JSONObject;

public final class PayloadJson4 {
    private static final String KEY_APP_ID = StringCrypto.decryptDefault(new byte[]{});
    private static final String KEY_VISITS_ENABLED_BY_DEFAULT = StringCrypto.decryptDefault(new byte[]{});
    private static final String KEY_SCREEN_TRACKING_ENABLED = StringCrypto.decryptDefault(new byte[]{});
    private static final String KEY_PRIVACY_CONSENT_REQUIRED = StringCrypto.decryptDefault(new byte[]{});
    private static final String KEY_LOG_ENABLED = StringCrypto.decryptDefault(new byte[]{});
    private static final String KEY_BACKGROUND_WAKEUP_ENABLED = StringCrypto.decryptDefault(new byte[]{});
    private static final String KEY_INSTALLED_APPS_COLLECTION_ENABLED = StringCrypto.decryptDefault(new byte[]{});

    public static JSONObject toJson(SerializableOptions object) throws SerializationException {
        try {
            JSONObject json = new JSONObject();
            json.put(KEY_APP_ID, object.appId);
            json.put(KEY_VISITS_ENABLED_BY_DEFAULT, object.visitsEnabledByDefault);
            json.put(KEY_SCREEN_TRACKING_ENABLED, object.screenTrackingEnabled);
            json.put(KEY_PRIVACY_CONSENT_REQUIRED, object.privacyConsentRequired);
            json.put(KEY_LOG_ENABLED, object.logEnabled);
            json.put(KEY_BACKGROUND_WAKEUP_ENABLED, object.backgroundWakeupEnabled);
            json.put(KEY_INSTALLED_APPS_COLLECTION_ENABLED, object.installedAppsCollectionEnabled);
            return json;
        } catch (JSONException e) {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);        }

    }

    public static void fromJson(SerializableOptions object, JSONObject json) throws SerializationException {
        try {
            if (!json.isNull(KEY_APP_ID)) {
                object.appId = json.getString(KEY_APP_ID);
            }

            if (!json.isNull(KEY_VISITS_ENABLED_BY_DEFAULT)) {
                object.visitsEnabledByDefault = json.getBoolean(KEY_VISITS_ENABLED_BY_DEFAULT);
            }

            if (!json.isNull(KEY_SCREEN_TRACKING_ENABLED)) {
                object.screenTrackingEnabled = json.getBoolean(KEY_SCREEN_TRACKING_ENABLED);
            }

            if (!json.isNull(KEY_PRIVACY_CONSENT_REQUIRED)) {
                object.privacyConsentRequired = json.getBoolean(KEY_PRIVACY_CONSENT_REQUIRED);
            }

            if (!json.isNull(KEY_LOG_ENABLED)) {
                object.logEnabled = json.getBoolean(KEY_LOG_ENABLED);
            }

            if (!json.isNull(KEY_BACKGROUND_WAKEUP_ENABLED)) {
                object.backgroundWakeupEnabled = json.getBoolean(KEY_BACKGROUND_WAKEUP_ENABLED);
            }

            if (!json.isNull(KEY_INSTALLED_APPS_COLLECTION_ENABLED)) {
                object.installedAppsCollectionEnabled = json.getBoolean(KEY_INSTALLED_APPS_COLLECTION_ENABLED);
            }
        } catch (JSONException e) {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);        }
    }
}
