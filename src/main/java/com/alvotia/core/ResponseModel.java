package com.alvotia.core;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON form of a {@link SignalRecord}: its strings plus the JSON forms of its assessment and probe
 * record.
 */
public class ResponseModel implements JsonSerializable {
    private static final String DEVICE_ID_KEY = StringDecoder.decryptDefault(new byte[]{});
    private static final String SESSION_TOKEN_KEY = StringDecoder.decryptDefault(new byte[]{});
    private static final String APP_VERSION_KEY = StringDecoder.decryptDefault(new byte[]{});
    private static final String LOCALE_KEY = StringDecoder.decryptDefault(new byte[]{});
    private static final String CONFIG_KEY = StringDecoder.decryptDefault(new byte[]{});
    private static final String IDENTITY_KEY = StringDecoder.decryptDefault(new byte[]{});

    public String deviceId;
    public String sessionToken;
    public String appVersion;
    public String locale;
    public EventSnapshot config;
    public GeofenceEventRecord identity;

    public ResponseModel() {
    }

    public ResponseModel(@NonNull SignalRecord record) {
        this.deviceId = record.getDeviceId();
        this.sessionToken = record.getSessionToken();
        this.appVersion = record.getAppVersion();
        this.locale = record.getLocale();
        if (record.getConfig() != null) {
            this.config = new EventSnapshot(record.getConfig());
        }
        if (record.getIdentity() != null) {
            this.identity = new GeofenceEventRecord(record.getIdentity());
        }
    }

    public SignalRecord toPojo() {
        return new SignalRecord.Builder()
                .deviceId(deviceId)
                .sessionToken(sessionToken)
                .appVersion(appVersion)
                .locale(locale)
                .config(config != null ? config.toModel() : null)
                .identity(identity != null ? identity.toGeofenceEvent() : null)
                .build();
    }

    @Override
    public JSONObject toJson() throws SerializationException {
        try {
            JSONObject json = new JSONObject();
            json.putOpt(DEVICE_ID_KEY, deviceId);
            json.putOpt(SESSION_TOKEN_KEY, sessionToken);
            json.putOpt(APP_VERSION_KEY, appVersion);
            json.putOpt(LOCALE_KEY, locale);
            if (config != null) json.put(CONFIG_KEY, config.toJson());
            if (identity != null) json.put(IDENTITY_KEY, identity.toJson());
            return json;
        } catch (JSONException e) {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
    }

    @Override
    public void fromJson(JSONObject json) throws SerializationException {
        try {
            if (!json.isNull(DEVICE_ID_KEY)) deviceId = json.getString(DEVICE_ID_KEY);
            if (!json.isNull(SESSION_TOKEN_KEY)) sessionToken = json.getString(SESSION_TOKEN_KEY);
            if (!json.isNull(APP_VERSION_KEY)) appVersion = json.getString(APP_VERSION_KEY);
            if (!json.isNull(LOCALE_KEY)) locale = json.getString(LOCALE_KEY);
            if (!json.isNull(CONFIG_KEY)) {
                config = new EventSnapshot();
                config.fromJson(json.getJSONObject(CONFIG_KEY));
            }
            if (!json.isNull(IDENTITY_KEY)) {
                identity = new GeofenceEventRecord();
                identity.fromJson(json.getJSONObject(IDENTITY_KEY));
            }
        } catch (JSONException e) {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
    }
}
