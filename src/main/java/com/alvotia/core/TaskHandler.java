/*
 * Contract for something that can be stopped and that reports its task as an OptionalBoolean.
 */
package com.alvotia.core;

public interface TaskHandler {
    void stop();

    OptionalBoolean getTask();
}
