/*
 * Holds the outcome of DeviceLoginService.doDeviceLogin, which sets exactly one of the two fields:
 * the parsed success response for status 200 or the parsed error for any other status.
 */
package br.com.bb.android.reactnative.service;

public class DeviceLoginReturn {
    DeviceLoginError deviceLoginError;
    DeviceLoginResponse deviceLoginSucceededResponse;

    public DeviceLoginError getDeviceLoginError() {
        return deviceLoginError;
    }

    public DeviceLoginResponse getDeviceLoginSucceededResponse() {
        return deviceLoginSucceededResponse;
    }

    public void setDeviceLoginError(DeviceLoginError deviceLoginError) {
        this.deviceLoginError = deviceLoginError;
    }

    public void setDeviceLoginSucceededResponse(DeviceLoginResponse deviceLoginSucceededResponse) {
        this.deviceLoginSucceededResponse = deviceLoginSucceededResponse;
    }
}
