/*
 * Reads memory figures and past process-exit records from the ActivityManager. getMemoryInfo fills
 * a fresh MemoryInfo snapshot. getRunningProcesses asks for this package's historical exit reasons
 * and copies each into a ScheduledJob. It also attaches a trimmed main-thread stack that readTrace
 * takes from the exit's trace stream. The constructor stores the application context that
 * getRunningProcesses later uses for the package name.
 */
package com.alvotia.core;

import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.content.Context;
import android.os.Build.VERSION_CODES;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.VisibleForTesting;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class ProcessExitInfoCollector implements MemoryProbe {
    private final ActivityManager activityManager;

    @VisibleForTesting
    public static final String MAIN_THREAD_HEADER = "\"main\" prio";
    /**
     * Upper bound on trace lines kept, counting the header line itself.
     */
    private static final int MAX_TRACE_LINES = 50;

    public ProcessExitInfoCollector(Context context) {
        ContextHolder.setAppContext(context);
        this.activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    @Override
    @Nullable
    public ActivityManager.MemoryInfo getMemoryInfo() {
        // getSystemService can return null, in which case both queries return null rather than
        // empty results.
        if (activityManager != null) {
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            return memoryInfo;
        }
        return null;
    }

    @Override
    @Nullable
    public List<ScheduledJob> getRunningProcesses() {
        if (activityManager != null && Preconditions.isAndroid11OrLater()) {
            List<ApplicationExitInfo> exitInfoList =
                    activityManager.getHistoricalProcessExitReasons(
                            ContextHolder.getAppContext().getPackageName(), 0, 0);

            List<ScheduledJob> scheduledJobList = new ArrayList<>();

            for (ApplicationExitInfo exitInfo : exitInfoList) {
                scheduledJobList.add(
                        ScheduledJob.builder()
                                .setCategory(exitInfo.getDescription())
                                .setName(exitInfo.getProcessName())
                                .setEndTime(exitInfo.getPss())
                                .setTimeout(exitInfo.getRss())
                                .setPriority(exitInfo.getReason())
                                .setRetries(exitInfo.getStatus())
                                .setStartTime(exitInfo.getTimestamp())
                                .setPayload(readTrace(exitInfo))
                                .build());
            }
            return scheduledJobList;
        }
        return null;
    }

    @Nullable
    @RequiresApi(api = VERSION_CODES.R)
    private String readTrace(ApplicationExitInfo exitInfo) {
        try {
            InputStream traceInputStream = exitInfo.getTraceInputStream();
            if (traceInputStream == null) return null;

            BufferedReader br = new BufferedReader(new InputStreamReader(traceInputStream));
            StringBuilder outBuilder = new StringBuilder();
            String line;

            boolean writeLine = false;
            int lineCount = 0;

            // Lines before the first one starting with the main-thread header are skipped. Copying
            // then runs to the first empty line or until 50 lines are kept, so a trace with no
            // header yields an empty string, not null.
            while ((line = br.readLine()) != null) {
                if (!writeLine) {
                    if (line.startsWith(MAIN_THREAD_HEADER)) {
                        writeLine = true;
                    } else {
                        continue;
                    }
                }

                if (line.equals("")) break;

                outBuilder.append(line).append('\n');
                lineCount++;
                if (lineCount == MAX_TRACE_LINES) break;
            }
            return outBuilder.toString();

        } catch (IOException e) {
            // A read failure discards any partial text and returns null.
            return null;
        }
    }
}
