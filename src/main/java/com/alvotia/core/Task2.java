package com.alvotia.core;

/**
 * Work run when a synchronization completes.
 */
public interface Task2 {
    void execute();
}
