/*
 * Job-scheduler counterpart of the broadcast receiver, for API 26 and later. It turns the job
 * parameters into an Intent and passes it to the same ActionReceiver.
 */
package com.alvotia.core;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Build;

import androidx.annotation.Keep;
import androidx.annotation.RequiresApi;

@Keep
@RequiresApi(api = Build.VERSION_CODES.O)
public class LocationReceiverJobService extends JobService {

    private static final String TAG = Logger.tagFor(LocationReceiverJobService.class);

    private ActionReceiver receiverHandler;

    @Override
    public boolean onStartJob(final JobParameters jobParams) {
        if (!FeatureFlag.isEnabled()){
            return false;
        }

        if (receiverHandler == null) receiverHandler = ActionReceiver.getInstance();
        // A null pending result is passed because a job, unlike a broadcast, has no goAsync result
        // to hand over.
        receiverHandler.onReceive(this, JobInfoFactory.jobParamsToIntent(jobParams), null);
        // False tells the scheduler the job is complete once the handler call returns.
        return false;
    }

    @Override
    public boolean onStopJob(final JobParameters params) {
        // Nothing is left running to stop, and false asks for no reschedule.
        return false;
    }

}
