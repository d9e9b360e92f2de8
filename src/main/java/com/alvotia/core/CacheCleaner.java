package com.alvotia.core;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Schedules the SDK's work on the platform job scheduler and keeps the scheduled jobs in the job
 * store, keyed by job id, so they can be checked and cancelled later.
 */
@RequiresApi(api = Build.VERSION_CODES.O)
public class CacheCleaner {
    private static CacheCleaner instance;

    private final Context context;
    private final JobStore store;
    private final AtomicLong sequence = new AtomicLong();
    private Map<String, TimestampedItem> jobs = new HashMap<>();

    private CacheCleaner(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.store = new JobStore(this.context);
    }

    public static synchronized CacheCleaner getInstance(@NonNull Context context) {
        if (instance == null) {
            instance = new CacheCleaner(context);
        }
        return instance;
    }

    private JobScheduler scheduler() {
        return (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
    }

    /**
     * Reads the scheduled jobs back from the job store.
     */
    public synchronized void load() {
        jobs = new HashMap<>(store.getJobsMap());
    }

    public synchronized boolean schedule(@NonNull ScanConfig job) {
        JobScheduler scheduler = scheduler();
        if (scheduler == null || job.getListenerClass() == null) {
            return false;
        }
        int jobId = job.getRetryCount();
        TimestampedItem item = new TimestampedItem(job, System.currentTimeMillis(), sequence.incrementAndGet());
        JobInfo jobInfo = JobInfoFactory.buildScheduledJob(item, jobId,
                new ComponentName(context, job.getListenerClass()));
        boolean scheduled = scheduler.schedule(jobInfo) == JobScheduler.RESULT_SUCCESS;
        if (scheduled) {
            jobs.put(String.valueOf(jobId), item);
            store.saveJobsMap(jobs);
        }
        return scheduled;
    }

    public synchronized boolean isScheduled(int id) {
        JobScheduler scheduler = scheduler();
        return scheduler != null && scheduler.getPendingJob(id) != null;
    }

    public synchronized void cancel(int id) {
        JobScheduler scheduler = scheduler();
        if (scheduler != null) {
            scheduler.cancel(id);
        }
        if (jobs.remove(String.valueOf(id)) != null) {
            store.saveJobsMap(jobs);
        }
    }

    /**
     * Schedules again the stored jobs the job scheduler no longer holds, as after a reboot.
     */
    public synchronized void restore() {
        load();
        JobScheduler scheduler = scheduler();
        if (scheduler == null) {
            return;
        }
        for (Map.Entry<String, TimestampedItem> entry : jobs.entrySet()) {
            try {
                int jobId = Integer.parseInt(entry.getKey());
                ScanConfig job = entry.getValue().getSource();
                if (scheduler.getPendingJob(jobId) == null && job.getListenerClass() != null) {
                    scheduler.schedule(JobInfoFactory.buildScheduledJob(entry.getValue(), jobId,
                            new ComponentName(context, job.getListenerClass())));
                }
            } catch (RuntimeException ignored) {
                // An entry not written by schedule is skipped.
            }
        }
    }

    /**
     * A fired job that does not repeat is no longer scheduled.
     */
    public synchronized void onJobFired(int id) {
        TimestampedItem item = jobs.get(String.valueOf(id));
        if (item != null && !item.getSource().hasTimeoutMillis()) {
            jobs.remove(String.valueOf(id));
            store.saveJobsMap(jobs);
        }
    }

    public synchronized void clearAll() {
        JobScheduler scheduler = scheduler();
        if (scheduler != null) {
            for (String id : jobs.keySet()) {
                try {
                    scheduler.cancel(Integer.parseInt(id));
                } catch (NumberFormatException ignored) {
                    // Not a job id written by schedule.
                }
            }
        }
        jobs.clear();
        store.saveJobsMap(jobs);
    }
}
