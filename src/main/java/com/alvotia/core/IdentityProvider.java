/*
 * Supplies a device identity signal plus an id and a secret string.
 */
package com.alvotia.core;

public interface IdentityProvider {
    DeviceSignal getIdentity();
    String getId();
    String getSecret();
}
