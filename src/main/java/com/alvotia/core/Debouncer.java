package com.alvotia.core;

import android.os.SystemClock;
import android.text.format.DateUtils;

import java.util.concurrent.TimeUnit;

public class Debouncer {

    private static final long minDelayMs = 10 * DateUtils.SECOND_IN_MILLIS;
    private WorkerThread handler;
    private ElapsedTimeTask task;
    private RetryingTask scheduledTask;
    private long deadlineMs;
    private boolean armed;
    private long delayCap;
    private Runnable checkRunnable;

    public Debouncer(WorkerThread handler, ElapsedTimeTask task) {
        this.handler = handler;
        this.task = task;
        this.checkRunnable = new Runnable() { @Override public void run() { check(); } };
    }


    private long remainingDelay() {
        return Math.min(deadlineMs - SystemClock.elapsedRealtime(), delayCap);
    }

    public Debouncer(ElapsedTimeTask task) {
        this(null, task);
    }

    public synchronized void schedule(long delayMs) {
        deadlineMs = SystemClock.elapsedRealtime() + delayMs;
        delayCap = Math.max(delayMs / 10, minDelayMs);

        if (!armed) {
            armed = true;
            check();
        }
    }

    private void postAfter(long delay, TimeUnit unit) {
        if (handler != null) {
            handler.postDelayed(checkRunnable, delay, unit);
        } else {
            scheduledTask = RetryingTask.newBuilder()
                    .setExecutor(ExecutorPools.getBackgroundPool())
                    .addRunnable(checkRunnable)
                    .setDelayMs(unit.toMillis(delay))
                    .build();
        }
    }

    private void dispatchTask() {
        if (handler != null) {
            handler.post(task);
        } else {
            scheduledTask = RetryingTask.newBuilder()
                    .setExecutor(ExecutorPools.getBackgroundPool())
                    .addRunnable(task)
                    .build();
        }
    }

    private synchronized void check() {
        final long remaining = remainingDelay();

        if (deadlineMs != 0) {

            if (remaining > 0) {
                postAfter(remaining, TimeUnit.MILLISECONDS);
                return;
            }

            // deadline reached: run the task once
            deadlineMs = 0;
            dispatchTask();
        }

        armed = false;
    }

    public synchronized void cancel() {
        deadlineMs = 0;
        if (task != null) {
            task.forceCancel();
        }
        if (scheduledTask != null) {
            scheduledTask.cancel();
        }
    }
}
