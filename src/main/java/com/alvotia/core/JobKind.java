/*
 * Source-retained annotation holding three job-kind string constants; it is absent from compiled
 * classes.
 */
package com.alvotia.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface JobKind {
    String JOB = "job";
    String OPTIMIZED = "optimized";
    String ALARM = "alarm";
}
