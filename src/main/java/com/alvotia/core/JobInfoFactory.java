/*
 * Converts scan settings into Android JobScheduler JobInfo objects and turns a running job's
 * parameters back into an Intent. buildImmediateJob and buildScheduledJob both read the ScanConfig
 * held by a TimestampedItem, write its action, description and optional scheduler metadata through
 * putJobMetadata, and attach the policy BundleMap as a nested bundle. When isDebug is true they
 * use persistable extras, otherwise transient extras. jobParamsToIntent reads back whichever of
 * the two bundles carries data, while fromRequest maps a RequestConfig into the ScanConfig these
 * builders consume.
 */
package com.alvotia.core;

import com.alvotia.core.AppSettings.JobExtraNames;
import com.alvotia.core.AppSettings.SchedulerExtraNames;
import android.annotation.SuppressLint;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import java.util.concurrent.TimeUnit;

@RequiresApi(Build.VERSION_CODES.O)
public class JobInfoFactory {
    /**
     * Initial backoff of 30 s (30,000 ms), passed by buildScheduledJob together with the policy
     * chosen by toFlag.
     */
    private static final long backoffDelayMillis = TimeUnit.SECONDS.toMillis(30);

    /**
     * Only 1 selects exponential backoff; 0 and every other value, for example 5, fall through to
     * linear.
     */
    public static int toFlag(int b) {
        switch (b) {
            case 1:
                return JobInfo.BACKOFF_POLICY_EXPONENTIAL;
            case 0:
            default:
                return JobInfo.BACKOFF_POLICY_LINEAR;
        }
    }

    @NonNull
    public static JobInfo buildImmediateJob(Context context,
            @NonNull TimestampedItem item) {
        ScanConfig source = item.getSource();

        ComponentName taskService = new ComponentName(context, source.getListenerClass());
        // The job id is the config's retry count, so two configs with equal counts produce jobs
        // JobScheduler treats as the same job.
        JobInfo.Builder jobInfoBuilder = new JobInfo.Builder(source.getRetryCount(), taskService);

        BundleMap resultData = source.getPolicy();

        // isDebug decides the extras type: a PersistableBundle set through setExtras, or a plain
        // Bundle set through setTransientExtras; the nested policy is converted to the matching
        // bundle type.
        if (source.isDebug()) {
            PersistableBundle persistableBundle = new PersistableBundle();
            putJobMetadata(persistableBundle, item);

            if (resultData != null) {
                persistableBundle.putPersistableBundle(
                        JobExtraNames.extraJobBundleKey(),
                        BundleConverter.toPersistableBundle(resultData)
                );
            }

            jobInfoBuilder.setExtras(persistableBundle);
        }  else {
            Bundle bundle = new Bundle();
            putJobMetadata(bundle, item);

            if (resultData != null) {
                bundle.putBundle(JobExtraNames.extraJobBundleKey(),
                        BundleConverter.toBundle(resultData));
            }

            jobInfoBuilder.setTransientExtras(bundle);
        }

        // A zero override deadline makes the job due immediately, whatever other constraints
        // apply.
        return jobInfoBuilder
                .setOverrideDeadline(0)
                .build();
    }

    /**
     * setPersisted needs the boot-completed permission at schedule time, which is why the lint
     * check is suppressed here.
     */
    @SuppressLint("MissingPermission")
    @NonNull
    public static JobInfo buildScheduledJob(@NonNull TimestampedItem item,
            int jobId, ComponentName taskService) {
        ScanConfig source = item.getSource();
        JobInfo.Builder jobInfoBuilder = new JobInfo.Builder(jobId, taskService);

        // With a timeout the job is periodic, using getTimeoutMillis as the interval and, when
        // present, getLastSeen as the flex window. Otherwise it is one-off: for example end 5,000
        // and start 60,000 give a job that waits at least 5 s and is forced to run by 60 s. A zero
        // value skips its own constraint.
        if (source.hasTimeoutMillis()) {
            if (source.getLastSeen() != null) {
                jobInfoBuilder.setPeriodic(source.getTimeoutMillis(), source.getLastSeen());
            } else {
                jobInfoBuilder.setPeriodic(source.getTimeoutMillis());
            }
        } else {
            if (source.getEndTimestamp() > 0) {
                jobInfoBuilder.setMinimumLatency(source.getEndTimestamp());
            }

            if (source.getStartTimestamp() > 0) {
                jobInfoBuilder.setOverrideDeadline(source.getStartTimestamp());
            }
        }

        BundleMap resultData = source.getPolicy();

        // Persistence is enabled only on this branch, where the extras are a PersistableBundle.
        if (source.isDebug()) {
            PersistableBundle persistableBundle = new PersistableBundle();
            putJobMetadata(persistableBundle, item);

            if (resultData != null) {
                persistableBundle.putPersistableBundle(
                        JobExtraNames.extraJobBundleKey(),
                        BundleConverter.toPersistableBundle(resultData)
                );
            }

            jobInfoBuilder
                    .setPersisted(true)
                    .setExtras(persistableBundle);
        } else {
            Bundle transientExtras = new Bundle();
            putJobMetadata(transientExtras, item);

            if (resultData != null) {
                transientExtras.putBundle(JobExtraNames.extraJobBundleKey(),
                        BundleConverter.toBundle(resultData));
            }

            jobInfoBuilder.setTransientExtras(transientExtras);
        }

        // Backoff policy comes from getMaxAttempts, the network requirement from getBatchSize and
        // the charging requirement from isEnabled, each through the helpers below.
        return jobInfoBuilder
                .setBackoffCriteria(backoffDelayMillis, toFlag(source.getMaxAttempts()))
                .setRequiredNetworkType(normalizeNetworkType(source.getBatchSize()))
                .setRequiresCharging(source.isEnabled())
                .build();
    }

    public static Intent jobParamsToIntent(JobParameters jobParameters) {
        // Persisted extras win when they are non-null and non-empty; otherwise the transient
        // extras are read, so one of the two must be present.
        BaseBundle bundle = (jobParameters.getExtras() != null && !jobParameters.getExtras().isEmpty())
                ? jobParameters.getExtras() : jobParameters.getTransientExtras();
        String action = bundle.getString(JobExtraNames.extraJobActionKey());

        Bundle resultData = new Bundle();

        if (bundle.containsKey(JobExtraNames.extraJobBundleKey())) {
            // The runtime bundle type tells which builder branch wrote the nested policy, so the
            // matching getter is used before its entries are copied into a plain Bundle.
            if (bundle instanceof PersistableBundle) {
                resultData.putAll(((PersistableBundle) bundle)
                        .getPersistableBundle(JobExtraNames.extraJobBundleKey()));
            } else {
                resultData.putAll(((Bundle) bundle)
                        .getBundle(JobExtraNames.extraJobBundleKey()));
            }
        }

        // These keys exist only when putJobMetadata wrote them, which needs both end and start
        // timestamps to be positive.
        if (bundle.containsKey(SchedulerExtraNames.extraOriginalTimestampKey())) {
            resultData.putLong(SchedulerExtraNames.extraOriginalTimestampKey(),
                    bundle.getLong(SchedulerExtraNames.extraOriginalTimestampKey()));
        }

        if (bundle.containsKey(SchedulerExtraNames.extraTriggerTypeKey())) {
            resultData.putString(SchedulerExtraNames.extraTriggerTypeKey(),
                    bundle.getString(SchedulerExtraNames.extraTriggerTypeKey()));
        }

        // The action is the stored session id, or null when the key was never written.
        return new Intent().setAction(action).putExtras(resultData);
    }

    /**
     * Maps request fields onto ScanConfig builder setters. isEnabled picks the periodic pair
     * (timeout and last-seen) or the one-off pair (end and start timestamps). Because setLastSeen
     * runs again in the shared chain, lastSeen ends up as getMaxAgeMillis on either branch.
     */
    public static ScanConfig fromRequest(@NonNull RequestConfig request) {
        ScanConfig.ScanConfigBuilder builder = new ScanConfig.ScanConfigBuilder();

        if (request.isEnabled()) {
            builder.setTimeoutMillis(request.getTimestampMillis())
                    .setLastSeen(request.getMaxAgeMillis());
        } else {
            builder.setEndTimestamp(request.getDurationNanos())
                    .setStartTimestamp(request.getTimeoutMillis());
        }

        return builder
                .setRetryCount(request.getLevel())
                .setSessionId(request.getSessionId())
                .setDeviceTag(request.getTag())
                .setBatchSize(request.getRetryCount())
                .setEnabled(request.isWifiOnly())
                .setLastSeen(request.getMaxAgeMillis())
                .setListenerClass(request.getFallbackClass())
                .setPolicy(request.getPolicy())
                .setVerbose(request.isBackgroundAllowed())
                .setDebug(request.isActive())
                .build();
    }
    
    /**
     * Writes the session id as the action and the device tag as the description. Original
     * timestamp, taken from item.getLower(), and trigger type are added only when both end and
     * start timestamps are positive; jobParamsToIntent checks for exactly these keys.
     */
    private static void putJobMetadata(BaseBundle source, TimestampedItem item) {
        ScanConfig scanConfig = item.getSource();
        source.putString(JobExtraNames.extraJobActionKey(), scanConfig.getSessionId());
        source.putString(JobExtraNames.extraJobDescriptionKey(), scanConfig.getDeviceTag());

        if (scanConfig.getEndTimestamp() > 0 && scanConfig.getStartTimestamp() > 0) {
            source.putLong(SchedulerExtraNames.extraOriginalTimestampKey(), item.getLower());
            source.putString(SchedulerExtraNames.extraTriggerTypeKey(), "job_scheduler");
        }
    }

    /**
     * Maps 1, 2 and 3 to any, unmetered and not-roaming networks; 0 and any other value, such as
     * 4, mean no network requirement.
     */
    public static int normalizeNetworkType(int batchSize) {
        switch (batchSize) {
            case 1:
                return JobInfo.NETWORK_TYPE_ANY;
            case 2:
                return JobInfo.NETWORK_TYPE_UNMETERED;
            case 3:
                return JobInfo.NETWORK_TYPE_NOT_ROAMING;
            case 0:
            default:
                return JobInfo.NETWORK_TYPE_NONE;
        }
    }
}
