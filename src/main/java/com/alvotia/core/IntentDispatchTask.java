package com.alvotia.core;

import android.os.Bundle;

/**
 * Runs a named start on the dispatcher: binds and hands the intent to the session, only while
 * active.
 */
public class IntentDispatchTask implements Runnable {
    public final ServiceController3 controller;
    public final String action;
    public final Bundle extras;

    public IntentDispatchTask(ServiceController3 controller, String action, Bundle extras) {
        this.controller = controller;
        this.action = action;
        this.extras = extras;
    }

    @Override
    public void run() {
        if (ServiceController3.isReadyOf(controller)) {
            ServiceController3.resetStateOf(controller);
            controller.executor.start(new Runnable() {
                @Override
                public void run() {
                    ServiceController3.handleIntentOf(controller, action, extras);
                }
            });
        }
    }
}
