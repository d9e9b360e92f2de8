/*
 * Android Service that runs the SDK's location work outside the job scheduler. Each lifecycle
 * callback first checks the feature flag and then posts its real work to an IO-dispatched retrying
 * task. Creation loads the configuration, starts the broadcasts and registers an EmptySignal on
 * the preferences module. Each start command forwards the intent's action and extras as an event.
 * Destruction stops the broadcasts and registers a NoOpResponse. The eventStream field links these
 * steps, so the later callbacks rely on the create task having set it.
 */
package com.alvotia.core;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

@SuppressLint("Registered")
@Keep
public class LocationService extends Service {

    private static final String TAG = Logger.tagFor(LocationService.class);

    /**
     * Written by the onCreate task and read by onDestroy, onStartCommand and uncaughtException.
     */
    private EventBus3 eventStream;

    /**
     * Runs a single step on the IO dispatcher through a RetryingTask, so none of this work blocks
     * the main thread that calls the Service callbacks.
     */
    private static void postToAlvotiaThread(final ThrowingFunction wt) {
        RetryingTask.newBuilder()
                .setExecutor(ExecutorPools.getIoDispatcher())
                .addStep(wt)
                .startTask();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // With the feature off, the service stops itself at once and posts no work.
        if (!FeatureFlag.isEnabled()){
            stopSelf();
            return;
        }

        postToAlvotiaThread(new VoidTask() {
            @Override
            public void run() {
                try {
                    Context appContext = getApplicationContext();
                    ConfigRepository.getInstance().load(appContext);
                    eventStream = ServiceLocator.getPreferencesModule();
                    BroadcastSender.Broadcasts.start(appContext);
                    eventStream.register(new EmptySignal());
                } catch (final Throwable e) {
                    uncaughtException(e);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // With the feature off, this returns without posting the stop work.
        if (!FeatureFlag.isEnabled()) {
            return;
        }

        postToAlvotiaThread(new VoidTask() {
            @Override
            public void run() {
                try {
                    BroadcastSender.Broadcasts.stop(getApplicationContext());
                    eventStream.register(new NoOpResponse());
                } catch (final Throwable e) {
                    uncaughtException(e);
                }
            }
        });
        // The stop work is only posted, so super.onDestroy returns before the broadcasts are
        // stopped.
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(final Intent intent) {
        // Null means the service does not support binding.
        return null;
    }

    @Override
    public int onStartCommand(final Intent startIntent, final int flags, final int startId) {
        if (!FeatureFlag.isEnabled()){
            stopSelf();
            // START_NOT_STICKY, returned in both branches, tells the system not to recreate the
            // service after it is killed.
            return Service.START_NOT_STICKY;
        }

        postToAlvotiaThread(new VoidTask() {
            @Override
            public void run() {
                try {
                    // When this module check fails, the service registers a NoOpResponse and stops
                    // instead of handling the intent.
                    if (LocationSdkModules.ERROR.isActive()) {
                        // The application context is stored for other SDK code before the event is
                        // sent.
                        ContextHolder.setAppContext(getApplicationContext());
                        if (startIntent != null) {
                            final String action = startIntent.getAction();
                            // Intents with no action, and null intents, are ignored.
                            if (action != null) {
                                ComponentProvider2.getEvent().notifyWithExtras(action, startIntent.getExtras());
                            }
                        }
                    } else {
                        eventStream.register(new NoOpResponse());
                        stopSelf();
                    }
                } catch (final Throwable e) {
                    uncaughtException(e);
                }
            }
        });
        return Service.START_NOT_STICKY;
    }

    private void uncaughtException(final Throwable throwable) {
        try {
            // With a module available it registers a NoOpResponse; otherwise it stops the service
            // directly.
            if (eventStream != null) eventStream.register(new NoOpResponse());
            else stopSelf();
            // Logging is inside the same try, so a failure here is swallowed.
            ServiceLocator.getSessionModule().log(TAG, throwable, LocationSdkModules.ERROR);
        } catch (final Throwable ignored) {
            // Best effort
        }
    }
}
