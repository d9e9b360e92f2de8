/*
 * Supplies a TimedValue, with a flag to force a fresh one, and a separate boxed Long timestamp.
 */
package com.alvotia.core;

public interface ClockProvider
{
    TimedValue fetch(boolean forceUpdate);

    Long getTimestamp();
}
