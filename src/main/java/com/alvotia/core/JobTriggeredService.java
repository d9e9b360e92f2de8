/*
 * JobScheduler entry point, available from API level O, that does cache-related work when a
 * scheduled job fires. When the feature flag is on, it loads configuration and reads the job's
 * description extra. It then hands the work to a RetryingTask. That task either restores the cache
 * or reports the fired job id, and afterwards it calls jobFinished.
 */
package com.alvotia.core;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.os.Build;
import android.os.PersistableBundle;

import androidx.annotation.Keep;
import androidx.annotation.RequiresApi;

@Keep
@RequiresApi(Build.VERSION_CODES.O)
public class JobTriggeredService extends JobService {
    private static final String TAG = Logger.tagFor(JobTriggeredService.class);

    @Override
    public boolean onStartJob(final JobParameters params) {
        try {
            // Returning false tells JobScheduler the job is already complete, so nothing else runs
            // and jobFinished is not expected.
            if (!FeatureFlag.isEnabled()) {
                return false;
            }
            final Context context = getApplicationContext();
            com.alvotia.core.ConfigRepository.getInstance().load(context);
            // persisted extras first, transient extras when those are empty
            final PersistableBundle extraBundle = params.getExtras();
            final String extra = (!extraBundle.isEmpty() ? extraBundle : params.getTransientExtras())
                    .getString(AppSettings.JobExtraNames.extraJobDescriptionKey());
            final int jobId = params.getJobId();

            // The work runs through RetryingTask instead of inline in onStartJob, and the runnable
            // itself signals completion with jobFinished(params, false), which means no
            // reschedule.
            RetryingTask.newBuilder().addRunnable(new Runnable() {
                @Override
                public void run() {
                    // A job id equal to the configured job code means the restore job; any other
                    // id goes to onJobFired with that id.
                    if (AppSettings.JobCodes.jobCode() == jobId) {
                        CacheCleaner.getInstance(context).restore();
                    } else {
                        CacheCleaner.getInstance(context).onJobFired(jobId);
                    }
                    JobTriggeredService.this.jobFinished(params, false);
                }
            }).startTask();
        } catch (final Throwable ignore) {
        }

        // True tells JobScheduler the work continues elsewhere and that the service will call
        // jobFinished later.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters parameters) {
        // Per the JobService contract, returning true asks the system to reschedule the job if it
        // is stopped early.
        return true;
    }
}
