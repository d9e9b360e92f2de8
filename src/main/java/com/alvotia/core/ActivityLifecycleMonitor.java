/*
 * Relays Android activity lifecycle callbacks to registered listeners on one worker thread, and
 * keeps a short history so late listeners can catch up. getInstance yields one shared monitor, and
 * register starts the worker thread and hooks the monitor into the Application once. Each callback
 * builds an ActivityKey with a state id on the caller's thread, then posts a task that appends the
 * key to a bounded queue and sends it to every listener. Listener additions and removals are
 * posted to the same thread, so the queue and the list change only inside tasks on that thread,
 * and events reach listeners in posting order.
 */
package com.alvotia.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public class ActivityLifecycleMonitor implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = Logger.tagFor(ActivityLifecycleMonitor.class);
    /**
     * Caps the replay history: once ten events are held, each new one drops the oldest.
     */
    private static final int maxQueueSize = 10;
    @VisibleForTesting
    public static AtomicReference<ActivityLifecycleMonitor> instance = new AtomicReference<>();
    /**
     * Guards register so the thread start and the callback registration happen at most once per
     * monitor.
     */
    private final AtomicBoolean registered = new AtomicBoolean(false);
    @VisibleForTesting
    public List<ActivityEventListener> listeners = new ArrayList<>();
    /**
     * Not synchronized; it is only read and written inside tasks run on lifecycleThread.
     */
    private final Queue<ActivityKey> eventQueue = new LinkedList<>();
    private final WorkerThread lifecycleThread;

    /**
     * Two threads racing here may each build a monitor, but compareAndSet stores only the first,
     * and both re-read the reference, so every caller gets the same object; the losing instance
     * and its unstarted thread are simply dropped.
     */
    public static ActivityLifecycleMonitor getInstance() {
        ActivityLifecycleMonitor result = instance.get();

        if (result == null) {
            instance.compareAndSet(null, new ActivityLifecycleMonitor());
            result = instance.get();
        }

        return result;
    }

    public static String getTag() {
        return TAG;
    }

    public void removeListener(ActivityEventListener listener) {
        // Posted rather than done inline so the removal cannot run while a task on the worker
        // thread is iterating the list.
        lifecycleThread.post(new Runnable() {
            @Override
            public void run() {
                listeners.remove(listener);
            }
        });
    }

    public void register(Context context) {
        // A second call returns here, so passing a different context later has no effect.
        if (!registered.compareAndSet(false, true)) return;

        lifecycleThread.start();

        // The application context is used so the callbacks cover every activity; if it is not an
        // Application, nothing is registered, yet the thread was still started and the flag stays
        // set.
        Context appContext = context.getApplicationContext();
        if (appContext instanceof Application) {
            ((Application) appContext).registerActivityLifecycleCallbacks(instance.get());
        }
    }

    /**
     * Sends the stored events to one listener oldest first, mapping each state id back to the
     * matching method; an id outside 0 to 6 is skipped. Only the last ten events across all
     * activities are kept, so a listener added late sees a truncated history.
     */
    private void replayTo(ActivityEventListener listener) {
        // State ids: 0 created, 1 started, 2 resumed, 3 paused, 4 stopped, 5 save state, 6 destroyed
        for (ActivityKey key : eventQueue) {
            switch (key.getStateId()) {
                case 0:
                    listener.onCreated(key);
                    break;
                case 1:
                    listener.onStarted(key);
                    break;
                case 2:
                    listener.onResumed(key);
                    break;
                case 3:
                    listener.onPaused(key);
                    break;
                case 4:
                    listener.onStopped(key);
                    break;
                case 5:
                    listener.onSaveInstanceState(key);
                    break;
                case 6:
                    listener.onDestroyed(key);
                    break;
            }
        }
    }

    public void addListener(ActivityEventListener listener, boolean replay) {
        lifecycleThread.post(new Runnable() {
            @Override
            public void run() {
                // Replay and add run in the same task, so no live event can slip in between them:
                // the listener gets the history and then every later event, with no gap or
                // duplicate. A null listener is ignored.
                if (listener != null) {
                    if (replay) replayTo(listener);
                    listeners.add(listener);
                }
            }
        });
    }

    private void enqueueEvent(ActivityKey event) {
        // Example: with ten keys held, an eleventh call polls the first key off the head and
        // offers the new one at the tail, leaving ten.
        if(eventQueue.size() >= maxQueueSize)
            eventQueue.poll();
        eventQueue.offer(event);
    }

    private ActivityLifecycleMonitor() {
        // Failures thrown by posted tasks, including exceptions from listeners, end up here and
        // are only logged.
        Thread.UncaughtExceptionHandler handler = new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(@NonNull Thread thread, @NonNull Throwable throwable) {
                Logger.logError(getTag(), "ApplicationLifecycleMonitor not working. Error: " + throwable.getLocalizedMessage());
            }
        };

        lifecycleThread = new WorkerThread("LifecycleThread", handler);
    }

    @Override
    public void onActivityCreated(@NonNull final Activity activity, Bundle savedInstanceState) {
        // The key is made on the calling thread, where the activity is current; only queuing and
        // dispatch happen on the worker thread.
        final ActivityKey key = new ActivityKey(activity, 0);

        lifecycleThread.post(new Runnable() {
            @Override
            public void run() {
                enqueueEvent(key);
                // Every listener call runs on the single worker thread, so a slow listener delays
                // each later event for all listeners.
                for (ActivityEventListener listener: listeners) listener.onCreated(key);
            }
        });
    }

    @Override
    public void onActivityDestroyed(@NonNull final Activity activity) {
        final ActivityKey key = new ActivityKey(activity, 6);

        lifecycleThread.post(new Runnable() {
            @Override
            public void run() {
                enqueueEvent(key);
                for (ActivityEventListener listener: listeners) listener.onDestroyed(key);
            }
        });
    }

    @Override
    public void onActivityPaused(@NonNull final Activity activity) {
        final ActivityKey key = new ActivityKey(activity, 3);

        lifecycleThread.post(new Runnable() {
            @Override
            public void run() {
                enqueueEvent(key);
                for (ActivityEventListener listener: listeners) listener.onPaused(key);
            }
        });
    }

    @Override
    public void onActivityResumed(@NonNull final Activity activity) {
        final ActivityKey key = new ActivityKey(activity, 2);

        lifecycleThread.post(new Runnable() {
            @Override
            public void run() {
                enqueueEvent(key);
                for (ActivityEventListener listener: listeners) listener.onResumed(key);
            }
        });
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull final Activity activity, @NonNull Bundle bundle) {
        final ActivityKey key = new ActivityKey(activity, 5);

        lifecycleThread.post(new Runnable() {
            @Override
            public void run() {
                enqueueEvent(key);
                for (ActivityEventListener listener: listeners) listener.onSaveInstanceState(key);
            }
        });
    }

    @Override
    public void onActivityStarted(@NonNull final Activity activity) {
        final ActivityKey key = new ActivityKey(activity, 1);

        lifecycleThread.post(new Runnable() {
            @Override
            public void run() {
                enqueueEvent(key);
                for (ActivityEventListener listener: listeners) listener.onStarted(key);
            }
        });
    }

    @Override
    public void onActivityStopped(@NonNull final Activity activity) {
        final ActivityKey key = new ActivityKey(activity, 4);

        lifecycleThread.post(new Runnable() {
            @Override
            public void run() {
                enqueueEvent(key);
                for (ActivityEventListener listener: listeners) listener.onStopped(key);
            }
        });
    }

    @VisibleForTesting
    public WorkerThread getLifecycleThread() {
        return lifecycleThread;
    }

    /**
     * Each method receives the key of one event; calls come from the lifecycle thread one at a
     * time, both live and during replay.
     */
    public interface ActivityEventListener {
        void onCreated(ActivityKey activity);
        void onPaused(ActivityKey activity);
        void onStarted(ActivityKey activity);
        void onResumed(ActivityKey activity);
        void onStopped(ActivityKey activity);
        void onDestroyed(ActivityKey activity);
        void onSaveInstanceState(ActivityKey activity);
    }
}
