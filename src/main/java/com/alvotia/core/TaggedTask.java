/*
 * Bundles an int code, a non-null tag and a non-null Runnable into a holder whose fields are fixed
 * at construction; it only returns them and never runs the task.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

public class TaggedTask {
    private final int code;
    private final String tag;
    private final Runnable task;

    public TaggedTask(final int code, @NonNull final String tag, @NonNull final Runnable task) {
        this.code = code;
        this.tag = tag;
        this.task = task;
    }

    @NonNull
    public String getTag() {
        return this.tag;
    }

    @NonNull
    public Runnable getTask() {
        return this.task;
    }

    public int getCode() {
        return this.code;
    }
}
