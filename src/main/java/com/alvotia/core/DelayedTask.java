/*
 * Runs a Runnable once after a delay on the background pool, and lets that delay be paused and
 * resumed without losing the time already waited. schedule arms a RetryingTask that calls run, and
 * run fires the task only while pending is set. pause, cancelFuture and run each clear pending,
 * and pause keeps the unexpired time so that resume can reschedule it. Every state change happens
 * under the object's monitor.
 */
package com.alvotia.core;

import android.os.SystemClock;

import androidx.annotation.NonNull;

import java.util.concurrent.TimeUnit;

public class DelayedTask implements Runnable {

    private Runnable task;
    private RetryingTask future;
    private boolean fired;
    private boolean pending;
    private long remainingMillis;
    private long startedAtMillis;

    public synchronized boolean hasFired() {
        return fired;
    }

    public synchronized boolean schedule(@NonNull Runnable task, long duration, @NonNull TimeUnit timeUnit) {
        // A second schedule while one is pending, or a zero or negative delay, is refused with
        // false.
        if (pending || duration <= 0) return false;

        this.task = task;
        pending = true;
        fired = false;
        startedAtMillis = SystemClock.elapsedRealtime();
        remainingMillis = timeUnit != TimeUnit.MILLISECONDS ? timeUnit.toMillis(duration) : duration;

        future = RetryingTask.newBuilder()
                .setExecutor(ExecutorPools.getBackgroundPool())
                .addRunnable(this)
                .setDelayMs(remainingMillis)
                .build();

        return true;
    }

    public synchronized boolean reset() {
        if (pending) return false;

        remainingMillis = 0;
        fired = false;
        startedAtMillis = 0;

        return true;
    }

    public synchronized boolean cancel() {
        boolean cancelable = !fired;

        if (cancelable) cancelFuture();

        return cancelable;
    }

    public synchronized boolean pause() {
        if (!pending) return false;

        pending = false;
        future.cancel();

        // Example: a 1000 ms schedule paused after 300 ms leaves 700 ms. The max keeps the
        // remainder at zero if the delay had already passed.
        long runtimeMillis = SystemClock.elapsedRealtime() - startedAtMillis;

        remainingMillis = Math.max(0, remainingMillis - runtimeMillis);

        return true;
    }

    public synchronized boolean cancelFuture() {
        if (!pending) return false;
        if (future != null) future.cancel();
        pending = false;
        remainingMillis = 0;

        return true;
    }

    /**
     * Reuses the stored task. Returns false when no time remains, as after cancel or after a pause
     * that came too late.
     */
    public synchronized boolean resume() {
        return schedule(task, remainingMillis, TimeUnit.MILLISECONDS);
    }

    @Override
    public void run() {
        synchronized (this) {
            if (!pending) return;

            pending = false;
            fired = true;
        }

        // The task runs outside the lock, so the monitor is not held while it runs.
        if (task != null) task.run();
    }

    public synchronized boolean isPending() {
        return pending;
    }

}
