package com.alvotia.core;

import android.os.Bundle;

import androidx.annotation.NonNull;

public interface Router
{
    void startNamed(String taskName);

    void stop();

    void runWhen(boolean condition, @NonNull Runnable task);

    void start();

    void notifyWithExtras(@NonNull String taskName, Bundle extra);

    void stopNamed(String taskName);
}
