/*
 * Reads heartbeat settings from a JSON object into fields, converting the period and timeout from
 * seconds to milliseconds. parse fills the fields in place and returns this, so it can be chained.
 * If any read throws, valid becomes false, and fields already read before the failure keep their
 * new values. Callers must parse before reading any getter, because the endpoint list and base URL
 * are null until then.
 */
package br.com.calretec.heartbeattasks;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigParser {
    private boolean valid = false;
    private boolean enabled;
    private List<String> endpoints;
    private String baseUrl;
    private int retryCount;
    private int periodMillis;
    private int timeoutMillis;

    public ConfigParser parse(JSONObject object) {
        try {
            this.valid = object.getBoolean("");
            // parseStringArray handles its own errors, so a missing or malformed endpoint array
            // becomes an empty list instead of invalidating the whole config.
            this.endpoints = this.parseStringArray(object, "");
            this.baseUrl = object.getString("");
            this.enabled = object.getBoolean("");
            this.retryCount = object.getInt("");
            // Seconds become milliseconds, e.g. 30 gives 30000; the timeout value on the next line
            // is converted the same way.
            this.periodMillis = object.getInt("") * 1000;
            this.timeoutMillis = object.getInt("") * 1000;
        } catch (Exception ex) {
            this.valid = false;
        }
        return this;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    /**
     * If an element fails to read, the entries collected before it are kept and returned.
     */
    private List<String> parseStringArray(JSONObject object, String fieldName) {
        List<String> result = new ArrayList<>();
        try {
            JSONArray array = object.getJSONArray(fieldName);
            for (int i = 0; i < array.length(); i++) {
                result.add(array.getString(i));
            }
        } catch (JSONException ex) {
        }
        return result;
    }

    public List<String> getEndpoints() {
        return endpoints;
    }

    public int getTimeoutMillis() {
        return timeoutMillis;
    }

    public int getPeriodMillis() {
        return periodMillis;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public boolean isValid() {
        return this.valid;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
