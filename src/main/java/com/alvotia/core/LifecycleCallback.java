package com.alvotia.core;

public interface LifecycleCallback {

    void onResult(String payload, String phase, BasicLifecycle lifecycle);
}
