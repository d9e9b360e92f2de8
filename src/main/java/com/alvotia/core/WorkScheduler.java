/*
 * Routes scheduling requests either to an optional job backend or to an always-present alarm
 * backend. accepts chooses the backend from the request's mode. onEvent refreshes three switches
 * from settings: the job preference, the alarm idle permission and overall routing. reset reloads
 * both backends and then clears whichever one the current switches make unused. Every job call is
 * guarded by isSupported, because the job backend may be null.
 */
package com.alvotia.core;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.VisibleForTesting;

import java.util.concurrent.atomic.AtomicBoolean;

public class WorkScheduler implements EventSink {

    /**
     * Selects the job backend for "optimized" requests. Only isEnabled reads it, and isEnabled
     * also requires job support.
     */
    @VisibleForTesting
    public AtomicBoolean enabled;
    /**
     * When false, accepts schedules nothing and reset cancels everything in both backends.
     */
    private boolean routingEnabled;

    private final CacheCleaner jobScheduler;
    private final DataCollector alarmScheduler;

    private static final boolean VERBOSE = false;

    private static final boolean DEBUG = false;

    private static final boolean ENABLED = true;

    /**
     * Callers reach this only after isSupported is true, either directly or through isEnabled.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private boolean scheduleJob(RequestConfig request) {
        ScanConfig job = JobInfoFactory.fromRequest(request);
        return jobScheduler.schedule(job);
    }

    private boolean scheduleAlarm(RequestConfig request) {
        GeofenceEvent alarm = GeofenceEvent.fromSource(request);
        return alarmScheduler.scheduleEvent(alarm);
    }

    private boolean hasAlarm(int id) {
        return alarmScheduler.hasEvent(id);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private boolean hasJob(int id) {
        return jobScheduler.isScheduled(id);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void cancelJobById(int id) {
        jobScheduler.cancel(id);
    }

    private void cancelAlarmById(int id) {
        alarmScheduler.removeEvent(id);
    }

    /**
     * Alarms are always cleared. Jobs are cleared only when a job backend exists.
     */
    private void cancelAll() {
        if (isSupported()) {
            jobScheduler.clearAll();
        }
        alarmScheduler.clearEvents();
    }

    public WorkScheduler(@NonNull final Context appContext, @Nullable final CacheCleaner jobScheduler, @NonNull final DataCollector alarms) {
        // As a side effect, this sets the process-wide app context that onEvent and other
        // components later read.
        ContextHolder.setAppContext(appContext);
        this.jobScheduler = jobScheduler;
        this.alarmScheduler = alarms;
        // Starts false, so "optimized" requests go to alarms until setActive(true) is called.
        this.enabled = new AtomicBoolean();
        this.routingEnabled = ENABLED;
    }

    @Override
    public void reset() {
        // Both backends reload first, then one branch clears. With routing off, everything goes.
        // With routing on and jobs preferred, stale alarms go. With routing on and jobs not
        // preferred, jobs go if supported.
        alarmScheduler.load();
        if (isSupported()) {
            jobScheduler.load();
        }
        if (!routingEnabled) {
            cancelAll();
        } else if (isEnabled()) {
            alarmScheduler.clearEvents();
        } else if (isSupported()) {
            jobScheduler.clearAll();
        }
    }

    @Override
    public void setLevel(int level) {
        // The level is used as a work id: it cancels any job and any alarm with that id.
        if (isSupported()) {
            cancelJobById(level);
        }
        cancelAlarmById(level);
    }

    @VisibleForTesting
    public boolean isEnabled() {
        return isSupported() && enabled.get();
    }

    @Override
    public void onEvent(SettingsProvider settings) {
        boolean active = settings.getSetting(StringConstants3.stringConstant009, false);
        boolean isVerified = settings.getSetting(StringConstants3.stringConstant017, false);
        // Routing is turned on or off according to whether background wakeups are allowed, judged
        // from the account options and these settings.
        boolean enabled = BackgroundWakeup.isWakeupAllowed(AccountInfo.getInstance(ContextHolder.getAppContext()).getOptions(), settings);
        setActive(active);
        setVerified(isVerified);
        setEnabled(enabled);
    }

    @Override
    public void setActive(boolean active) {
        enabled.set(active);
    }

    @Override
    public void setVerified(boolean verified) {
        alarmScheduler.setAllowWhileIdle(verified);
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.routingEnabled = enabled;
    }

    @VisibleForTesting
    public boolean isSupported() {
        // Job support needs both the platform precondition and a non-null job backend.
        return Preconditions.isAvailable() && jobScheduler != null;
    }

    @Override
    public boolean isAllowed(int marker) {
        // A pending alarm with this id is checked first. Jobs are checked only when supported.
        return hasAlarm(marker) || (isSupported() && hasJob(marker));
    }

    @Override
    public boolean accepts(RequestConfig request) {
        // Example: mode "job" without job support returns false and does not fall back to alarms.
        // Mode "x" is treated like "optimized": it uses a job if isEnabled is true, otherwise an
        // alarm.
        boolean consumed = false;
        if (routingEnabled) {
            switch (request.getMode()) {
                case "alarm":
                    consumed = scheduleAlarm(request);
                    break;
                case "job":
                    if (isSupported()) {
                        consumed = scheduleJob(request);
                    }
                    break;
                // unknown strategies are handled like "optimized"
                case "optimized":
                default:
                    if (isEnabled()) {
                        consumed = scheduleJob(request);
                    } else {
                        consumed = scheduleAlarm(request);
                    }
                    break;
            }
        }
        return consumed;
    }
}
