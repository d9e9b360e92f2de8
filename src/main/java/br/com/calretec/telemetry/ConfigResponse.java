/*
 * Parses a JSON config reply into a success flag and a UrlList. parse works in place and returns
 * this, setting success to false on any error while leaving a previously set response untouched.
 * equals and hashCode both use the flag and the list, so two replies match only when both agree.
 */
package br.com.calretec.telemetry;

import java.util.Objects;

import org.json.JSONObject;

import br.com.calretec.bootstrap.UrlList;

public class ConfigResponse {
    private UrlList response;
    private boolean success = false;

    public UrlList getResponse() {
        return response;
    }

    public ConfigResponse parse(JSONObject jsonObject) {
        try {
            // The flag is set first, so if UrlList.fromJson then throws, the catch turns success
            // back to false.
            setSuccess(jsonObject.getBoolean(""));
            setResponse(UrlList.fromJson(jsonObject.get("")));
        } catch (Exception e) {
            setSuccess(false);
        }
        return this;
    }

    private void setResponse(UrlList response) {
        this.response = response;
    }

    private void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ConfigResponse)) return false;
        ConfigResponse c = (ConfigResponse) o;
        return success == c.success && Objects.equals(response, c.response);
    }

    @Override
    public int hashCode() {
        return Objects.hash(response, success);
    }

}
