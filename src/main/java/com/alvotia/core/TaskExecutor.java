/*
 * Declares two ways to run a Runnable callback: directly, or with a TimeWindow.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

public interface TaskExecutor {
    void execute(@NonNull Runnable callback);
    void executeWith(@NonNull Runnable callback, @NonNull TimeWindow timeWindow);
}
