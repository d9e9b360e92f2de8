/*
 * Contract for a boxed Long deadline, a resettable or settable elapsed value, a range check, a
 * limit and a label.
 */
package com.alvotia.core;

public interface Clock {

    Long getDeadline();

    void reset();

    long getElapsed();

    void setElapsed(long elapsed);

    boolean isInRange(long startDistance, long stopDistance);

    long getLimit();

    String getLabel();

}
