/*
 * Callback that Alvotia.trackEvent hands to SdkBootstrap.initialize. When initialization succeeds,
 * onStart queues a task on the background pool whose first step is TrackEventRequestTask and whose
 * second logs the event name and properties. When it fails, onStop only logs a warning and nothing
 * is sent.
 */
package com.alvotia;

import com.alvotia.core.CommonComponents;
import com.alvotia.core.ExecutorPools;
import com.alvotia.core.AlvotiaLog;
import com.alvotia.core.RetryingTask;
import com.alvotia.core.InitializationCallback;
import com.alvotia.core.VoidTask;

public class TrackEventTask implements InitializationCallback {
    public final String eventName;
    public final EventProperties properties;

    public TrackEventTask(String eventName, EventProperties properties) {
        this.eventName = eventName;
        this.properties = properties;
    }

    @Override
    public void onStart() {
        // Steps are added in this order, so the info log is placed after the request step, and
        // CommonComponents.MAIN is set as the uncaught handler.
        RetryingTask.newBuilder()
                .setExecutor(ExecutorPools.getBackgroundPool())
                .addStep(new TrackEventRequestTask(this))
                .addStep(new VoidTask() {
                    @Override
                    public void run() {
                        AlvotiaLog.logInfoIf("Event logged successfully: " + eventName + " " + properties, true);
                    }
                })
                .setUncaughtHandler(CommonComponents.MAIN)
                .startTask();
    }

    @Override
    public void onStop() {
        AlvotiaLog.logWarning("SDK initialization unsuccessful. Check the logs for more details.");
    }
}
