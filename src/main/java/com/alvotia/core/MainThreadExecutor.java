/*
 * Runs tasks on the main thread through a Handler bound to the main Looper, either inline or
 * posted with a delay taken from a TimeWindow.
 */
package com.alvotia.core;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

public class MainThreadExecutor implements TaskExecutor {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void execute(@NonNull Runnable task) {
        executeWith(task, new TimeWindow());
    }

    @Override
    public void executeWith(@NonNull Runnable task, @NonNull TimeWindow timeWindow) {
        // Runs inline only when the window reports cancelled and the caller is already on the main
        // thread; otherwise the task is posted with the window's start millis as delay.
        if (timeWindow.isCancelled() && Preconditions.isOnMainThread()) {
            task.run();
        } else {
            mainHandler.postDelayed(task, timeWindow.getStartMillis());
        }
    }
}
