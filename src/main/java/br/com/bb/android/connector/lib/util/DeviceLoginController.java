/*
 * Interface declaring a refresh step, a boolean check, a device id and a DeviceTokenAccess.
 */
package br.com.bb.android.connector.lib.util;

public interface DeviceLoginController {

    void refreshIfNeeded();

    boolean hasWrongTimeError();

    String getDeviceId();

    DeviceTokenAccess getTokenForEndpoint();

}
