package br.com.calretec.errors;

import org.json.JSONObject;

/**
 * The "ec" block of the service configuration: whether error reports are sent, how much of a
 * stack trace a report carries, and how many errors the local cache keeps.
 */
public class ErrorConfig {

    private boolean enabled;
    private int maxRetries;
    private int limit;

    public ErrorConfig fromJson(JSONObject json) {
        enabled = json.optBoolean("e", false);
        maxRetries = json.optInt("sl", 0);
        limit = json.optInt("l", 0);
        return this;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * The longest stack trace, in characters, that a report carries.
     */
    public int getMaxRetries() {
        return maxRetries;
    }

    /**
     * How many distinct errors the local error cache keeps.
     */
    public int getLimit() {
        return limit;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ErrorConfig)) {
            return false;
        }
        ErrorConfig other = (ErrorConfig) o;
        return enabled == other.enabled && maxRetries == other.maxRetries && limit == other.limit;
    }

    @Override
    public int hashCode() {
        return (enabled ? 1 : 0) * 31 * 31 + maxRetries * 31 + limit;
    }
}
