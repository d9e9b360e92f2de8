package br.com.calretec.telemetry;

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

}
