package com.alvotia.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Source-only string constants naming the kinds of location events.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface LocationEventType {
    String LOCALIZATION = "localization";
    String ACTIVE_LOCALIZATION = "active_localization";
    String ARRIVAL = "arrival";
    String DEPARTURE = "departure";
}
