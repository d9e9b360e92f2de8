/*
 * Job-scheduler entry point that turns job parameters into an Intent and hands it to the shared
 * ActionReceiver, doing all the work inside the start callback.
 */
package com.alvotia.core;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.Keep;
import androidx.annotation.RequiresApi;

@Keep
@RequiresApi(api = Build.VERSION_CODES.O)
public class CommonReceiverJobService
        extends JobService {
    private final static String TAG = Logger.tagFor(CommonReceiverJobService.class);
    private ActionReceiver receiverHandler;

    @Override
    public boolean onStartJob(final JobParameters params) {
        // When the flag is off, the job ends at once without touching the receiver.
        if (!FeatureFlag.isEnabled()) {
            return false;
        }
        if (receiverHandler == null) {
            receiverHandler = ActionReceiver.getInstance();
        }
        Intent intent = JobInfoFactory.jobParamsToIntent(params);
        receiverHandler.onReceive(this, intent, null);
        // Returning false tells the scheduler that no work continues after this method, so the job
        // is finished once onReceive returns.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning false asks the scheduler not to reschedule a stopped job.
        return false;
    }
}
