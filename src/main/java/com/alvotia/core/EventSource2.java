package com.alvotia.core;

import android.os.Handler;

public interface EventSource2 {
    Boolean isEnabled();

    ActiveNetworkInfo getConfig();

    /**
     * Registers the callback.
     *
     * @param booleanCallback the observer to be registered.
     */
    void subscribe(BooleanCallback booleanCallback);

    /**
     * Registers the callback to be notified through the given handler.
     *
     * @param booleanCallback the observer to be registered.
     * @param handler         the Handler to be notified upon.
     */
    void subscribeOn(BooleanCallback booleanCallback, Handler handler);
}
