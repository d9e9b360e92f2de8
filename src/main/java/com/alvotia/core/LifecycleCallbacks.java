/*
 * Hooks receiving an SdkConfig on attach, after attaching and on detaching.
 */
package com.alvotia.core;

public interface LifecycleCallbacks {
    DeviceAttributeSignals attach(SdkConfig sdkConfig);

    void onAttached(SdkConfig sdkConfig);

    void onDetached(SdkConfig sdkConfig);
}
