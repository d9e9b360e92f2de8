/*
 * Supplier of DeviceInfo, optionally with a refresh flag, plus a StateFlags fallback.
 */
package com.alvotia.core;

public interface DeviceInfoSource {

    DeviceInfo getResult();

    DeviceInfo getResultFor(boolean refresh);
    
    StateFlags getFallback();
}
