/*
 * Callback that Alvotia.trackLocalizedEvent hands to SdkBootstrap.initialize. On success, onStart
 * queues TrackLocalizedEventRequestTask alone on the background pool, with no success log and no
 * uncaught handler set, unlike TrackEventTask. On failure, onStop only logs a warning.
 */
package com.alvotia;

import com.alvotia.core.ExecutorPools;
import com.alvotia.core.AlvotiaLog;
import com.alvotia.core.RetryingTask;
import com.alvotia.core.InitializationCallback;

public class TrackLocalizedEventTask implements InitializationCallback {
    public final String eventName;
    public final EventProperties properties;

    public TrackLocalizedEventTask(String eventName, EventProperties properties) {
        this.eventName = eventName;
        this.properties = properties;
    }

    @Override
    public void onStart() {
        RetryingTask.newBuilder()
                .setExecutor(ExecutorPools.getBackgroundPool())
                .addStep(new TrackLocalizedEventRequestTask(this))
                .startTask();
    }

    @Override
    public void onStop() {
        AlvotiaLog.logWarning("SDK initialization unsuccessful. Check the logs for more details.");
    }
}
