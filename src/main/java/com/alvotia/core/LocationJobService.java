/*
 * Job-scheduler entry point, on API 26 and later, that starts and stops the SDK's background work.
 * Both callbacks return at once after posting the real work to an IO-dispatched retrying task.
 * Start loads the configuration, starts the broadcasts, registers an EmptySignal and sends a
 * secondary action event. Stop reverses this with a NoOpResponse. The static running flag lets
 * other code ask whether the job is active.
 */
package com.alvotia.core;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.os.Build;

import androidx.annotation.Keep;
import androidx.annotation.RequiresApi;

@Keep
@RequiresApi(api = Build.VERSION_CODES.O)
public class LocationJobService extends JobService {

    private static final String TAG = Logger.tagFor(LocationJobService.class);

    /**
     * Set only by the start task and then read by the stop task and uncaughtException, so stop
     * depends on start having run first.
     */
    private EventBus3 eventStream;
    private SdkErrorLogger errorNotifier;
    /**
     * Static, so the answer is shared across instances; it becomes true only after the start task
     * has loaded the configuration.
     */
    private static boolean running = false;

    /**
     * Wraps a single step in a RetryingTask on the IO dispatcher, so none of the SDK work runs on
     * the main thread that calls the job callbacks.
     */
    private static void postToAlvotiaThread(final VoidTask task) {
        RetryingTask.newBuilder()
                .setExecutor(ExecutorPools.getIoDispatcher())
                .addStep(task)
                .startTask();
    }

    @Override
    public boolean onStartJob(final JobParameters jobParameters) {
        // When the feature is off, returning false tells the scheduler there is no work to wait
        // for.
        if (!FeatureFlag.isEnabled()){
            return false;
        }

        postToAlvotiaThread(new VoidTask() {
            @Override
            public void run() {
                try {
                    Context appContext = getApplicationContext();
                    ConfigRepository.getInstance().load(appContext);
                    running = true;
                    eventStream = ServiceLocator.getPreferencesModule();
                    errorNotifier = ServiceLocator.getSessionModule();
                    BroadcastSender.Broadcasts.start(appContext);
                    eventStream.register(new EmptySignal());
                    // The action key comes from AppSettings, and no extras are sent with it.
                    ComponentProvider2.getEvent().notifyWithExtras(AppSettings.ServiceActionNames.secondaryActionKey(), null);
                } catch (final Throwable e) {
                    // Any failure, including an Error, is routed to uncaughtException with the
                    // parameters so the job can still be finished.
                    uncaughtException(e, jobParameters);
                }
            }
        });
        // True tells the scheduler the work continues on another thread after this method returns.
        return true;
    }

    @Override
    public boolean onStopJob(final JobParameters jobParameters) {
        if (!FeatureFlag.isEnabled()){
            return false;
        }

        postToAlvotiaThread(new VoidTask() {
            @Override
            public void run() {
                try {
                    BroadcastSender.Broadcasts.stop(getApplicationContext());
                    // Registering a NoOpResponse on the same module undoes the EmptySignal
                    // registered at start.
                    eventStream.register(new NoOpResponse());
                    running = false;
                } catch (final Throwable e) {
                    uncaughtException(e, jobParameters);
                }
            }
        });
        // False asks the scheduler not to reschedule the stopped job.
        return false;
    }

    private void uncaughtException(final Throwable throwable, final JobParameters jobParameters) {
        try {
            // With a module available it registers a NoOpResponse as on stop; otherwise it calls
            // jobFinished with no reschedule so the scheduler is released.
            if (eventStream != null) eventStream.register(new NoOpResponse());
            else jobFinished(jobParameters, false);

            // Logging is inside the same try, so a failure while handling the error is swallowed
            // rather than rethrown.
            errorNotifier.log(TAG, throwable, LocationSdkModules.ERROR);
        } catch (final Throwable ignored) {
            // Best effort
        }
    }

    public static boolean isJobServiceRunning() {
        return running;
    }
}
