/*
 * Tracks an idle timeout for the session through one shared instance. init stores the listener and
 * activity and creates a Handler and a lock; it must run before start. start stamps
 * lastActivityTime, schedules a java.util.Timer task at 330000 ms and begins a one-second tick on
 * the UI thread. That task calls onTimeout, which schedules expiry 30000 ms later and starts a
 * per-second warning loop that pushes countdown text to the listener. restartTimer, reached
 * through pings and observed events, rebuilds all of this from a fresh lastActivityTime; logout
 * tears it down.
 */
package session;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.View;

import br.com.bb.android.api.observer.BBEventType;
import br.com.bb.android.api.observer.BBObserver;
import br.com.bb.android.connector.lib.RetrofitConfigureService;

import analytics2.BBAnalytics;
import analytics2.AnalyticsTracker;
import logging.Logger;
import session2.ApplicationSession;
import session2.SessionListener;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class SessionManager implements BBObserver {

    /**
     * Created in init; restartTimer proceeds only when tryLock succeeds at once, so a restart that
     * finds it held is skipped.
     */
    private Lock lock;

    private SessionListener listener;

    /**
     * Created by getInstance on first use and shared by every caller afterwards.
     */
    private static SessionManager instance;

    private Handler handler;
    private Activity activity;
    /**
     * Kept in step with RetrofitConfigureService through setSessionActive.
     */
    private Boolean sessionActive = false;
    /**
     * Epoch milliseconds of the last start or restart; the six-minute deadline and the two-minute
     * idle check both count from it.
     */
    private long lastActivityTime;
    /**
     * Replaced on restart and read from the Timer's own thread inside onTimeout, hence volatile.
     */
    private volatile Timer timer;
    /**
     * True from start until expiry fires or logout; restartTimer does nothing while it is false.
     */
    private Boolean timerRunning = false;

    /**
     * Runs on the main thread each second while active. getRemainingMillis is called only for its
     * side effect of switching the session off once the deadline passes, which ends this loop.
     */
    private Runnable tickRunnable = new Runnable() {

        @Override
        public void run() {
            if (isSessionActive()) {
                getRemainingMillis();
                // Drops any pending copy before posting, so repeated starts do not stack extra
                // ticks.
                handler.removeCallbacks(tickRunnable);
                handler.postDelayed(tickRunnable, DateUtils.SECOND_IN_MILLIS);
            }
        }
    };
    /**
     * Started by onTimeout. Each second while active, it fires the thirty-second warning once
     * remaining time is under 30000 ms, then refreshes the countdown text.
     */
    private Runnable warningRunnable = new Runnable() {

        @Override
        public void run() {
            if (isSessionActive()) {
                if (isWarning()) {
                    listener.missingThirtySeconds();
                }
                refreshTimer();
                handler.removeCallbacks(warningRunnable);
                handler.postDelayed(warningRunnable, DateUtils.SECOND_IN_MILLIS);
            }
        }
    };

    private SessionManager() {
    }

    /**
     * The deadline is 360000 ms, six minutes, after lastActivityTime; 200000 ms after a reset it
     * returns 160000. A negative result also marks the session inactive, so even a plain time
     * check can end the session.
     */
    private long getRemainingMillis() {
        // Time Remaining
        Date now = new Date();
        long restam = lastActivityTime + 360000L - now.getTime();
        if (restam < 0)
            setSessionActive(false);

        return restam;
    }

    /**
     * Returns the shared instance, creating it on the first call; init is still needed before any
     * timer is used.
     */
    public static SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    /**
     * Points the shared instance at this activity, which later receives runOnUiThread posts and is
     * handed to PingTask.
     */
    public static SessionManager attach(Activity activity) {
        SessionManager sm = getInstance();
        sm.setActivity(activity);
        return getInstance();
    }

    /**
     * Idle means at least 120000 ms, two minutes, since lastActivityTime.
     */
    private boolean isIdle() {
        Date now = new Date();
        long restam = now.getTime() - lastActivityTime;
        return restam >= 120000L;
    }

    /**
     * Milliseconds become whole seconds first. 95000 gives m=1 and e=35, so the text reads
     * "Sessão: 1m 35s " after the prompt line; 45000 skips the minute branch and prints "45s "
     * from s. Zero or less gives the expired message, and above 30000 seconds the result is empty.
     */
    private String formatRemaining(long time) {
        int m = 0;
        int e = 0;
        time = time / 1000;
        if (time > 30000) {
            return "";
        }
        if (time <= 0) {
            return "Tempo de sessão expirado";
        }
        int s = (int) time;
        if (s >= 60) {
            m = s / 60;
            e = s % 60;
            s = 0;
        }

        StringBuilder sb = new StringBuilder();
        sb.append("Sessão: ");
        if (m > 0) {
            sb.append(m);
            sb.append("m ");
        }
        if (e > 0) {
            sb.append(e);
            sb.append("s ");
        }
        if (s > 0) {
            sb.append(s);
            sb.append("s ");
        }
        return "Para continuar clique ok.\n" + sb.toString();
    }

    private void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Runs on the Timer thread when the 330000 ms task fires. It schedules expiry 30000 ms later,
     * matching the 360000 ms total used by getRemainingMillis, and starts the warning loop on the
     * UI thread.
     */
    private void onTimeout() {
        timer.schedule(
                new TimerTask() {
                    @Override
                    public void run() {
                        // Cleared before expiry is reported, so restartTimer ignores calls until
                        // start runs again.
                        timerRunning = false;
                        if (activity != null) {
                            activity.runOnUiThread(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            // Posted to the UI thread because this TimerTask runs
                                            // on the Timer's background thread.
                                            listener.sessionExpired();
                                        }
                                    });
                        }
                    }
                }, 30000L);


        if (activity != null) {
            activity.runOnUiThread(warningRunnable);
        }
    }

    /**
     * Pushes the formatted countdown to the listener; warningRunnable calls it every second.
     */
    private void refreshTimer() {
        listener.updateTimer(getRemainingText());
    }

    public String getRemainingText() {
        return formatRemaining(getRemainingMillis());
    }

    /**
     * True in the final 30000 ms and after the deadline; each call can also end the session
     * through getRemainingMillis.
     */
    public Boolean isWarning() {
        return getRemainingMillis() < 30000L;
    }

    public Boolean isSessionActive() {
        return sessionActive;
    }

    /**
     * Pings only with an active session, an attached activity and two idle minutes. A restart then
     * resets lastActivityTime, so the next idle ping waits another two minutes.
     */
    public void pingIfIdle() {
        if (isSessionActive() && activity != null) {
            if (!isIdle()) {
                return;
            }
            new PingTask(activity).execute(new Void[]{});
            restartTimer();
        }
    }

    /**
     * Unlike pingIfIdle, always sends the ping and attempts a restart, whatever the idle time or
     * session state.
     */
    public void ping(Context context) {
        new PingTask(context).execute(new Void[]{});
        restartTimer();
    }

    /**
     * Logs out and tracks the analytics event only when ApplicationSession reports a login. The
     * Timer is cancelled only while running. The session always ends inactive, because
     * timerRunning is false when passed to setSessionActive.
     */
    public void logout() {
        if (ApplicationSession.isLoggedIn()) {
            ApplicationSession.logout();
            AnalyticsTracker.trackActionEvent(
                    BBAnalytics.EventCategory.LOGOUT.getLabel(),
                    BBAnalytics.ActionCategory.SYSTEM.getLabel(),
                    "LOGOUT_VISIT",
                    activity.getApplicationContext()
            );
        }
        if (timer != null && timerRunning) {
            timerRunning = false;
            timer.cancel();
            timer.purge();
            timer = null;
        }
        timerRunning = false;
        setSessionActive(timerRunning);
    }

    @Override
    public BBEventType registerTo() {
        return null;
    }

    /**
     * Acts only while the timeout timer runs. It cancels the old Timer and pending UI runnables,
     * notifies the listener, and stamps a new lastActivityTime. It then schedules a fresh 330000
     * ms task and restarts the tick loop.
     */
    public void restartTimer() {
        if (timerRunning && lock.tryLock()) {
            try {
                lock.lockInterruptibly();
                try {
                    if (timer != null) {
                        timerRunning = false;
                        timer.cancel();
                        timer.purge();
                        // Both loops are cleared; only the tick restarts here, while the warning
                        // loop waits for the next timeout.
                        handler.removeCallbacks(warningRunnable);
                        handler.removeCallbacks(tickRunnable);
                        timer = null;
                    }

                    listener.onResetTimer();
                    lastActivityTime = new Date().getTime();

                    timer = new Timer();
                    timer.schedule(
                            new TimerTask() {
                                @Override
                                public void run() {
                                    onTimeout();
                                    listener.missingThirtySeconds();

                                }
                            }, 330000L);
                    if (activity != null) {
                        activity.runOnUiThread(tickRunnable);
                    }

                    // Set last, so the running state is reported only once the new Timer exists.
                    timerRunning = true;
                } finally {
                    try {
                        lock.unlock();
                    } catch (IllegalMonitorStateException e) {
                    }
                }
            } catch (InterruptedException ie) {
                // Restores the interrupt flag instead of swallowing it.
                Thread.currentThread().interrupt();
            }
        }
    }

    @Override
    public void update(View view, Bundle data) {
        restartTimer();
    }

    /**
     * Updates RetrofitConfigureService as well as the local flag, so both report the same state.
     */
    public void setSessionActive(Boolean active) {
        RetrofitConfigureService.getInstance().setSessionActive(active);
        this.sessionActive = active;
    }

    /**
     * Must precede start and restartTimer, which use the handler, lock and listener set here; the
     * Handler binds to the calling thread's Looper.
     */
    public void init(SessionListener sessionListener, Activity activity) {
        this.listener = sessionListener;
        this.activity = activity;

        this.handler = new Handler();
        this.lock = new ReentrantLock();
    }

    /**
     * May be called again: an existing Timer is cancelled with a logged warning before a new
     * 330000 ms task is scheduled and the session is marked active.
     */
    public void start() {

        this.lastActivityTime = new Date().getTime();

        if (this.timer != null) {
            // a session is already running: log it and cancel its timer
            Logger.warning(SessionManager.class.getSimpleName(), "Tentando iniciar sessão já iniciada");
            timer.cancel();
            timer.purge();
        }

        timer = new Timer();
        timer.schedule(
                new TimerTask() {
                    @Override
                    public void run() {
                        // onTimeout schedules the final 30000 ms; the listener is then warned
                        // directly from the Timer thread.
                        onTimeout();
                        listener.missingThirtySeconds();
                    }
                }, 330000L);
        if (activity != null) {
            activity.runOnUiThread(tickRunnable);
        }

        setSessionActive(true);

        this.timerRunning = true;
    }
}
