/*
 * Base for device token holders: keeps a token, returned through the DeviceTokenAccess getToken
 * contract, and a KeyService, both settable and null until set.
 */
package br.com.bb.android.reactnative.model;

import br.com.bb.android.connector.lib.util.DeviceTokenAccess;

import app.keys.KeyService;

public abstract class DeviceTokenModel implements DeviceTokenAccess {

    private String token;
    public KeyService gcsMovSdkApi;

    public KeyService getGcsMovSdkApi() {
        return gcsMovSdkApi;
    }

    @Override
    public String getToken() {
        return token;
    }

    public void setGcsMovSdkApi(KeyService gcsMovSdkApi) {
        this.gcsMovSdkApi = gcsMovSdkApi;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
