package com.alvotia.core;

public interface LifecycleCallbacks {
    DeviceSignals3 attach(SdkConfig sdkConfig);

    void onAttached(SdkConfig sdkConfig);

    void onDetached(SdkConfig sdkConfig);
}
