/*
 * Interface pairing a token getter with a separate generateToken step.
 */
package br.com.bb.android.connector.lib.util;

public interface DeviceTokenAccess {

    String getToken();

    void generateToken();

}
