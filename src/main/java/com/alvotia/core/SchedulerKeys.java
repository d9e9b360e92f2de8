/*
 * Source-only annotation carrying two string keys, one for the job scheduler and one for alarms.
 */
package com.alvotia.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface SchedulerKeys {

    String JOB_SCHEDULER_KEY    = "job_scheduler";
    String ALARM_KEY            =  "alarm";
}
