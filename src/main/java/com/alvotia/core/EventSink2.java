/*
 * Declares a sink that schedules a named callback with a listener at a time, and flushes.
 */
package com.alvotia.core;

public interface EventSink2 {

    void schedule(String callback, ResultListener listener, long time);

    void flush();
}
