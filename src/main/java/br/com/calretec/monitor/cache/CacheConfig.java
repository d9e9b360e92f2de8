package br.com.calretec.monitor.cache;

import org.json.JSONObject;

/**
 * Heartbeat session settings: whether the session heartbeat runs and its interval.
 */
public class CacheConfig {

    private boolean sessionEnabled;
    private int sessionTimeoutMillis;

    public CacheConfig fromJson(JSONObject json) {
        sessionEnabled = json.optBoolean("e", false);
        sessionTimeoutMillis = json.optInt("t", 0);
        return this;
    }

    public boolean isSessionEnabled() {
        return sessionEnabled;
    }

    public int getSessionTimeoutMillis() {
        return sessionTimeoutMillis;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CacheConfig)) {
            return false;
        }
        CacheConfig other = (CacheConfig) o;
        return sessionEnabled == other.sessionEnabled && sessionTimeoutMillis == other.sessionTimeoutMillis;
    }

    @Override
    public int hashCode() {
        return (sessionEnabled ? 1 : 0) * 31 + sessionTimeoutMillis;
    }
}
