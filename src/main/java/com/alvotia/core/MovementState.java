/*
 * A source-only annotation holding the three movement state strings. It is not kept in compiled
 * classes.
 */
package com.alvotia.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface MovementState {
    public static final String STATIONARY = "stationary";
    public static final String TRANSIT = "transit";
    public static final String UNKNOWN = "unknown";
}
