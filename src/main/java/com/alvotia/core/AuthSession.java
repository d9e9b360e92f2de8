/*
 * Holds a client's credentials and a session token with its lifetime and refresh time, and
 * persists them through the ModelStore base class. init resets the token and timing for new
 * credentials and then saves the defaults. fromJson5 refreshes the token and TTL from a response
 * and stamps lastUpdated with the current clock. Full JSON round trips go through
 * SessionJsonCodec, and subclasses supply only getType.
 */
package com.alvotia.core;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AuthSession extends ModelStore {
    private static final long VERSION_UID = -8310323902235603016L;

    /**
     * Default lifetime in milliseconds: 1000 * 7000 = 7,000,000 ms, which is 7000 seconds. init
     * and fromJson5 fall back to it.
     */
    private static final long defaultTtl = 1000 * 7000;
    private static final String TAG = Logger.tagFor(AuthSession.class);

    public String clientId;
    public String clientKey;
    /**
     * Starts empty rather than null, so hasSessionToken reports false until a token is set.
     */
    public String sessionToken = "";

    /**
     * Stays 0 until init sets it to 1 or fromJson5 sets it to the current time in milliseconds.
     */
    private long lastUpdated = 0L;
    public long ttl = defaultTtl;

    public void setLastUpdated(long lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public void setTtl(long ttl) {
        this.ttl = ttl;
    }

    @Override
    public synchronized boolean loadDefault(Context context) {
        return super.loadDefault(context);
    }

    public AuthSession(int id) {
        super(id);
    }


    public AuthSession(Context context, int id, String clientId, String clientKey) {
        super(id);
        init(context, clientId, clientKey);
    }

    /**
     * A response without a token keeps the previous token, but a missing TTL resets it to the
     * default. A TTL of 3600 is stored as 3,600,000 ms. If a JSONException is thrown part-way, the
     * later steps are skipped and lastUpdated keeps its old value.
     */
    public void fromJson5(JSONObject json) {
        try {
            if (json.has(AuthSessionKeys.TOKEN)) {
                this.sessionToken = json.getString(AuthSessionKeys.TOKEN);
            }

            // The TTL arrives in seconds and is kept in milliseconds
            if (json.has(AuthSessionKeys.TTL_SECONDS)) {
                this.ttl = json.getLong(AuthSessionKeys.TTL_SECONDS) * 1000;
            } else {
                resetTtl();
            }

            this.lastUpdated = System.currentTimeMillis();
        } catch (JSONException e) {
            // The warning is logged only when SdkConfig4.isReleaseBuild() returns true; otherwise
            // the error is dropped without a trace.
            if (SdkConfig4.isReleaseBuild()) {
                Log.w(TAG, "Authentication Error", e);
            }
        }
    }

    /**
     * If either credential is null, nothing changes and nothing is saved. Otherwise the token, TTL
     * and timestamp are reset before saveDefault runs, so the persisted state never pairs the new
     * credentials with an earlier token.
     */
    public void init(Context context, String clientId, String clientKey) {
        if (clientId == null || clientKey == null) {
            return;
        }
        this.clientId = clientId;
        this.clientKey = clientKey;
        this.sessionToken = "";
        this.ttl = defaultTtl;
        this.lastUpdated = 1;

        saveDefault(context);
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    @Override
    public void fromJson(JSONObject json) throws SerializationException {
        SessionJsonCodec.fromJson(this, json);
    }

    @Override
    public boolean clearModel(Context context) {
        return super.clearModel(context);
    }

    private void resetTtl() {
        this.ttl = defaultTtl;
    }

    public String getClientId() {
        return clientId;
    }

    public boolean hasCredentials() {
        return clientId != null && clientKey != null;
    }

    @Override
    public JSONObject toJson() throws SerializationException {
        return SessionJsonCodec.toJson(this);
    }

    /**
     * Reads the field once into a local, so the null check and the isEmpty test see the same
     * value.
     */
    public boolean hasSessionToken() {
        String sessionToken = this.sessionToken;
        return sessionToken != null && !sessionToken.isEmpty();
    }

    public long getTtl() {
        return ttl;
    }

    public long getLastUpdated() {
        return lastUpdated;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public abstract String getType();

    /**
     * Returns the same key fromJson5 reads the token from, whatever type the subclass reports.
     */
    public String getTypeKey() {
        return AuthSessionKeys.TOKEN;
    }

    public String getClientKey() {
        return clientKey;
    }
}
