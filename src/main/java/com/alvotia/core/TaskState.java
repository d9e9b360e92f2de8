/*
 * Lists four task lifecycle states: inactive, running, finished and canceled.
 */
package com.alvotia.core;

public enum TaskState {
    INACTIVE,
    RUNNING,
    FINISHED,
    CANCELED
}
