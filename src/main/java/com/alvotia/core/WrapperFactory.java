/*
 * Creates a new Debouncer on each call from the given worker thread and time task.
 */
package com.alvotia.core;

public class WrapperFactory {

    public Debouncer create(WorkerThread thread, ElapsedTimeTask timeTask) {
        return new Debouncer(thread, timeTask);
    }
}
