package com.alvotia.core;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Event carrying a received intent action, as the event name, and its extras.
 */
public class NetworkChangeEvent implements Marker2 {
    private final String eventName;
    private final Bundle extras;

    public NetworkChangeEvent(String eventName, @Nullable Bundle extras) {
        this.eventName = eventName;
        this.extras = extras;
    }

    public String getEventName() {
        return eventName;
    }

    @Nullable
    public Bundle getExtras() {
        return extras;
    }

    @NonNull
    @Override
    public String toString() {
        return super.toString();
    }
}
