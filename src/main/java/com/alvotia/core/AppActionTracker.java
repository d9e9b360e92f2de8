/*
 * Tracks whether an activity is in the foreground and reports active or inactive changes to a
 * Listener. Resume and pause callbacks from eventBus are posted to workerThread, where they update
 * currentSession and then state. A change of state queues MSG_DISPATCH on a MonitorHandler bound
 * to the worker's looper. Becoming active is reported at once and becoming inactive after a
 * two-second delay, and a report still pending when the state flips back is cancelled, so a quick
 * pause and resume between screens produces no notification. stop() unregisters and quits the
 * worker, start() rebuilds it if needed, and worker exceptions reach uncaughtException, which
 * forwards them to the configured handler.
 */
package com.alvotia.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import java.util.concurrent.TimeUnit;

public class AppActionTracker implements ActivityLifecycleMonitor.ActivityEventListener, Thread.UncaughtExceptionHandler {

    public static final int STATE_INACTIVE = 0;
    public static final int STATE_ACTIVE = 1;

    private static final String TAG = Logger.tagFor(AppActionTracker.class);

    /**
     * Inactive reports wait 2000 ms, which gives a following onResumed time to cancel them.
     */
    private static final long DELAY_MILLIS = TimeUnit.SECONDS.toMillis(2);
    private static final int MSG_DISPATCH = 1;

    /**
     * Only updateState writes this, and it runs inside runnables posted to workerThread;
     * setListener reads it on whatever thread calls it.
     */
    @VisibleForTesting
    public int state = STATE_INACTIVE;

    private Thread.UncaughtExceptionHandler uncaughtHandler;
    // The tracker itself handles worker exceptions and forwards them to uncaughtHandler
    private WorkerThread workerThread = new WorkerThread("App Action Monitor", this);
    /**
     * Bound to workerThread's looper, so queued dispatches are delivered on the worker; start()
     * replaces it together with the worker.
     */
    private MonitorHandler handler;
    private boolean stopped;
    private final ActivityLifecycleMonitor eventBus;

    @VisibleForTesting
    public Listener listener;
    @VisibleForTesting
    public String currentSession;

    /**
     * Besides storing the handler that receives worker exceptions, this registers the tracker with
     * eventBus in the same way start() does.
     */
    public void setUncaughtExceptionHandler(Thread.UncaughtExceptionHandler handler) {
        this.uncaughtHandler = handler;
        eventBus.addListener(this, true);
    }

    /**
     * The worker is started before MonitorHandler takes its looper; registration with eventBus
     * waits for start() or setUncaughtExceptionHandler.
     */
    public AppActionTracker() {
        workerThread.start();

        handler = new MonitorHandler(workerThread.getLooper());
        eventBus = ActivityLifecycleMonitor.getInstance();

    }

    /**
     * Follows the activity lifecycle again after stop(), replaying the current activities.
     */
    public void start() {
        // stop() quit the old worker, so a fresh worker and a handler on its looper replace both
        // before registering again.
        if (stopped) {
            workerThread = new WorkerThread("App Action Monitor", this);
            workerThread.start();
            handler = new MonitorHandler(workerThread.getLooper());
            stopped = false;
        }
        eventBus.addListener(this, true);
    }

    /**
     * Unregistering first means no lifecycle callback posts new work to the worker being quit;
     * state and currentSession are kept, so a later start() resumes from them.
     */
    public void stop() {

        eventBus.removeListener(this);
        workerThread.quit();
        stopped = true;


    }

    /**
     * A pending dispatch means the state has just flipped back, so it is cancelled rather than a
     * second one being queued. Example: a pause sets INACTIVE and queues a 2 s report; a resume
     * 300 ms later finds it pending, removes it, and the listener hears nothing.
     */
    private void dispatchState() {
        if (handler.hasMessages(MSG_DISPATCH)) {
            handler.removeMessages(MSG_DISPATCH);
        } else {
            // Going active is reported at once; going inactive is reported only after
            // DELAY_MILLIS.
            if (state == STATE_ACTIVE) {
                handler.sendEmptyMessage(MSG_DISPATCH);
            } else {
                handler.sendEmptyMessageDelayed(MSG_DISPATCH, DELAY_MILLIS);
            }
        }
    }

    /**
     * State depends only on whether a session name is held, and only an actual change reaches
     * dispatchState.
     */
    private void updateState() {
        int currentState = state;
        state = currentSession != null ? STATE_ACTIVE : STATE_INACTIVE;
        if (state != currentState) {
            dispatchState();
        }
    }

    @Override
    public void onCreated(ActivityKey activity) {

    }

    @Override
    public void onStarted(ActivityKey activity) {

    }

    @Override
    public void onResumed(final ActivityKey activity) {
        workerThread.post(new Runnable() {
            @Override
            public void run() {

                if (listener != null) {
                    listener.onSessionChanged(activity.getActivityName());
                }

                currentSession = activity.getActivityName();

                updateState();

            }
        });
    }

    /**
     * onClear runs on every pause, but the session is cleared only when the paused activity is the
     * recorded one, so resuming B before A's pause arrives leaves the session at B.
     */
    @Override
    public void onPaused(final ActivityKey activity) {

        workerThread.post(new Runnable() {
            @Override
            public void run() {

                if (listener != null) {
                    listener.onClear();
                }

                if (currentSession != null) {
                    String pausedActivityName = activity.getActivityName();

                    if (currentSession.equals(pausedActivityName)) {
                        currentSession = null;
                    }
                }

                updateState();

            }
        });
    }

    @Override
    public void onStopped(ActivityKey activity) {

    }

    @Override
    public void onDestroyed(ActivityKey activity) {

    }

    @Override
    public void onSaveInstanceState(ActivityKey activity) {

    }

    /**
     * Reports the current state at once instead of waiting for the next change; listener must be
     * non-null because it is dereferenced here.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
        if (state == STATE_ACTIVE) {
            listener.onActive();
        } else {
            listener.onInactive();
        }
    }

    /**
     * Any dispatches still queued afterwards are skipped by the null checks.
     */
    public void clearListener() {
        this.listener = null;
    }

    public interface Listener {

        void onSessionChanged(String activityName);

        void onActive();

        void onInactive();

        void onClear();

    }

    public class MonitorHandler extends Handler {

        private MonitorHandler(Looper looper) {
            super(looper);
        }

        /**
         * Reads state when the message is delivered, not when it was sent.
         */
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_DISPATCH) {
                if (listener != null) {
                    if (state == STATE_ACTIVE) {
                        listener.onActive();
                    } else {
                        listener.onInactive();
                    }
                }
            } else {
                super.handleMessage(msg);
            }
        }

    }

    @Override
    public void uncaughtException(@NonNull Thread thread, @NonNull Throwable throwable) {
        // When no handler has been set, the throwable goes no further.
        if (uncaughtHandler != null) {
            uncaughtHandler.uncaughtException(thread, throwable);
        }
    }
}
