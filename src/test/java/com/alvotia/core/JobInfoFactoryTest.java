package com.alvotia.core;

import static org.junit.Assert.assertEquals;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.content.ComponentName;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class JobInfoFactoryTest {

    @Test
    public void nonPersistedJobKeepsItsActionWhenTurnedIntoAnIntent() {
        ScanConfig job = new ScanConfig.ScanConfigBuilder().setRetryCount(7)
                .setSessionId("sync").setListenerClass(CommonReceiverJobService.class).build();
        JobInfo info = JobInfoFactory.buildScheduledJob(new TimestampedItem(job, 1L, 1L), 7,
                new ComponentName(RuntimeEnvironment.getApplication(), CommonReceiverJobService.class));
        // What the job scheduler hands the job service when the job fires.
        JobParameters params = ReflectionHelpers.callConstructor(JobParameters.class,
                ClassParameter.from(android.os.IBinder.class, null),
                ClassParameter.from(String.class, null),
                ClassParameter.from(int.class, 7),
                ClassParameter.from(android.os.PersistableBundle.class, info.getExtras()),
                ClassParameter.from(android.os.Bundle.class, info.getTransientExtras()),
                ClassParameter.from(android.content.ClipData.class, null),
                ClassParameter.from(int.class, 0),
                ClassParameter.from(boolean.class, false),
                ClassParameter.from(boolean.class, false),
                ClassParameter.from(boolean.class, false),
                ClassParameter.from(android.net.Uri[].class, null),
                ClassParameter.from(String[].class, null),
                ClassParameter.from(android.net.Network.class, null));

        Intent intent = JobInfoFactory.jobParamsToIntent(params);

        assertEquals("sync", intent.getAction());
    }
}
