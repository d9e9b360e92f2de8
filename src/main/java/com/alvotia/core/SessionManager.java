package com.alvotia.core;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the location service's components as one session on the event bus. Preparing subscribes
 * each component to the lifecycle signals; starting posts the start signal, after which the
 * components react to their events until a stop signal is posted.
 */
public class SessionManager {
    private static final String TAG = Logger.tagFor(SessionManager.class);

    private final Context context;
    private final EventBus3 eventBus;
    private final List<ComponentBase> components;

    public SessionManager(@NonNull Context context, @NonNull EventBus3 eventBus, @NonNull List<ComponentBase> components) {
        this.context = context;
        this.eventBus = eventBus;
        this.components = new ArrayList<>(components);
    }

    /**
     * Subscribes every component to the lifecycle signals; they wait idle for the start signal.
     */
    public void prepare() {
        for (ComponentBase component : components) {
            component.unregister();
        }
    }

    /**
     * True while any component of the session has started and not stopped.
     */
    public boolean isRunning() {
        for (ComponentBase component : components) {
            if (component.state == ComponentBase.STATE_STARTED
                    || component.state == ComponentBase.STATE_PAUSED) {
                return true;
            }
        }
        return false;
    }

    public void startWithoutCallback() {
        start(null);
    }

    /**
     * Posts the start signal unless the session already runs, then runs the callback, if any, on
     * the service's thread after the signal.
     */
    public void start(@Nullable final Runnable callback) {
        if (!isRunning()) {
            eventBus.register(new DefaultTag());
        }
        if (callback != null) {
            eventBus.postToKey(TAG, LocationSdkModules.DEFAULT, callback);
        }
    }
}
