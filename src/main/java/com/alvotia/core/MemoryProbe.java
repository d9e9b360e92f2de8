package com.alvotia.core;

import android.app.ActivityManager;

import androidx.annotation.Nullable;

import java.util.List;

// Provides access to memory information.
public interface MemoryProbe {
    // Returns memory information.
    @Nullable
    ActivityManager.MemoryInfo getMemoryInfo();

    @Nullable
    List<ScheduledJob> getRunningProcesses();
}
