package com.alvotia.core;

import org.json.JSONException;
import org.json.JSONObject;

public final class SessionJsonCodec {

    private static final String KEY_CLIENT_ID = StringCrypto.decryptDefault(new byte[]{});

    private static final String KEY_CLIENT_KEY = StringCrypto.decryptDefault(new byte[]{});

    private static final String KEY_SESSION_TOKEN = StringCrypto.decryptDefault(new byte[]{});

    private static final String KEY_TTL = StringCrypto.decryptDefault(new byte[]{});

    public static JSONObject toJson(AuthSession session) throws SerializationException {
        try {
            JSONObject json = new JSONObject();
            json.put(KEY_CLIENT_ID, session.clientId);
            json.put(KEY_CLIENT_KEY, session.clientKey);
            json.put(KEY_SESSION_TOKEN, session.sessionToken);
            json.put(KEY_TTL, session.ttl);
            return json;
        } catch (JSONException e) {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
    }

    public static void fromJson(AuthSession session, JSONObject json) throws SerializationException {
        try {
            if (!json.isNull(KEY_CLIENT_ID)) {
                session.clientId = json.getString(KEY_CLIENT_ID);
            }
            if (!json.isNull(KEY_CLIENT_KEY)) {
                session.clientKey = json.getString(KEY_CLIENT_KEY);
            }
            if (!json.isNull(KEY_SESSION_TOKEN)) {
                session.sessionToken = json.getString(KEY_SESSION_TOKEN);
            }
            if (!json.isNull(KEY_TTL)) {
                session.ttl = json.getLong(KEY_TTL);
            }
        } catch (JSONException e) {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
    }
}
