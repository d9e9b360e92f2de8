/*
 * Reports the device's total memory as a Long by reading ActivityManager.MemoryInfo from a
 * MemoryProbe. Any exception or missing info turns into a null result instead of propagating.
 */
package com.alvotia.core;

import android.app.ActivityManager;
import android.content.Context;

import androidx.annotation.Nullable;

public class MemoryInfoProvider implements LongProvider {

    private final MemoryProbe memoryInfoSource;
    private static final String TAG = Logger.tagFor(MemoryInfoProvider.class);

    public MemoryInfoProvider(Context appContext, MemoryProbe memoryProbe) {
        // Constructing a provider stores the context in ContextHolder's static state as a side
        // effect.
        ContextHolder.setAppContext(appContext);
        this.memoryInfoSource = memoryProbe;
    }

    @Nullable
    private ActivityManager.MemoryInfo readMemoryInfo() {
        ActivityManager.MemoryInfo memInfo;

        try {
            // Any exception from the probe is converted to a null result.
            memInfo = memoryInfoSource.getMemoryInfo();
        } catch (Exception ex) {
            memInfo = null;
        }

        return memInfo;
    }

    @Nullable
    @Override
    public Long get() {
        Long totalMem = null;

        try {
            ActivityManager.MemoryInfo memInfo = readMemoryInfo();

            if(memInfo != null) {
                // totalMem is the total memory accessible to the kernel, in bytes.
                totalMem = memInfo.totalMem;
            }

        } catch(Exception ignored) { }

        return totalMem;
    }
}
