package com.alvotia.core;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;

import androidx.annotation.NonNull;

public class LocationJobScheduler implements LifecycleListener {
    private static final String TAG = Logger.tagFor(LocationJobScheduler.class);

    @Override
    public void attach(@NonNull Context appContext) {
        if (Preconditions.isAvailable() && !LocationJobService.isJobServiceRunning()) {
            JobScheduler jobScheduler = (JobScheduler) appContext.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            if(jobScheduler != null) {
                ComponentName component = new ComponentName(appContext, LocationJobService.class);
                JobInfo jobInfo = new JobInfo.Builder(AppSettings.IdCodes.idCode(), component)
                        .setOverrideDeadline(0)
                        .build();
                jobScheduler.schedule(jobInfo);
            }
        }
    }

    @Override
    public void detach(@NonNull Context appContext) {
        if(Preconditions.isAvailable()) {
            JobScheduler jobScheduler = (JobScheduler) appContext.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            if(jobScheduler != null) {
                jobScheduler.cancel(AppSettings.IdCodes.idCode());
            }
        }
    }
}
