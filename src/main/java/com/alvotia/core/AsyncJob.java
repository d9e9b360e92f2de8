/*
 * Runs a task once on a TaskExecutor with an optional delay and reports the outcome to a callback.
 * A Builder2 collects the task, executor and delay, and the job keeps that builder so setters
 * update both and copy() can make a fresh, unfinished job. execute wraps the task in an
 * ElapsedTimeTask and describes the timing in a TimeWindow that carries an error listener, then
 * submits both to the executor. compareAndSet on the shared finished flag lets only the first of
 * success or failure reach the callback, and cancel sets the flag so neither does afterwards.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

public class AsyncJob {
    /**
     * Set once the job succeeds, fails or is cancelled; after that execute does nothing and no
     * callback runs.
     */
    private final AtomicBoolean finished;
    private TaskExecutor executor;
    private ThrowingFunction task;
    private long delay;
    private ElapsedTimeTask runningTask;
    /**
     * Shared with every job made by copy(), so a setter on any of them changes what later copies
     * start with.
     */
    private final AsyncJob.Builder2 builder;

    // A zero delay means "not set"; when both are set the smaller one wins.
    private long resolveDelay(long overrideDelay) {
        // With a job delay of 500 and an override of 200 this returns 200; an override of 0
        // returns 500; a job delay of 0 with an override of 300 returns 300.
        if (overrideDelay == 0L) {
            return this.delay;
        } else {
            return this.delay == 0L ? overrideDelay : Math.min(this.delay, overrideDelay);
        }
    }

    /**
     * Also written to the builder so jobs made later by copy() start with this delay.
     */
    public void setDelay(long delay) {
        this.delay = delay;
        this.builder.setDelay(delay);
    }

    public void execute(final Object input, boolean cancelled, long delay, final AsyncJob.ResultCallback2 callback) {
        // A finished or cancelled job ignores further calls and its callback is not invoked.
        if (!this.finished.get()) {
            this.runningTask = new ElapsedTimeTask() {
                @Override
                public void execute() {
                    // A null task makes apply throw a NullPointerException, which lands in the
                    // catch below and reaches the callback as onError.
                    try {
                        AsyncJob job = AsyncJob.this;
                        AsyncJob.completeWith(job, AsyncJob.getTask(job).apply(input), callback);
                    } catch (Throwable error) {
                        AsyncJob.failWith(AsyncJob.this, error, callback);
                    }
                }
            };
            TimeWindow request = new TimeWindow();
            request.setEndMillis(this.resolveDelay(delay));
            request.setCancelled(cancelled);
            // Errors reported through the window take the same failure path, so they finish the
            // job only if nothing finished it first.
            request.setErrorListener(new TimeWindow.ErrorListener() {
                @Override
                public void onError(Throwable error) {
                    AsyncJob.failWith(AsyncJob.this, error, callback);
                }
            });
            // The executor must be set; a null one throws here to the caller instead of reaching
            // the callback.
            this.executor.executeWith(this.runningTask, request);
        }

    }

    public void execute(Object input, boolean cancelled, final AsyncJob.ResultCallback2 callback) {
        // A zero override means the job's own delay is used unchanged.
        this.execute(input, cancelled, 0L, callback);
    }

    private AsyncJob(AsyncJob.Builder2 builder) {
        this.builder = builder;
        this.task = Builder2.taskOf(builder);
        this.executor = Builder2.getExecutorOf(builder);
        this.delay = Builder2.delayOf(builder);
        this.runningTask = null;
        this.finished = new AtomicBoolean(false);
    }

    private void complete(Object result, AsyncJob.ResultCallback2 callback) {
        // Only the first outcome passes compareAndSet; a null callback still marks the job
        // finished.
        if (this.finished.compareAndSet(false, true) && callback != null) {
            callback.onSuccess(result);
        }

    }

    private void fail(Throwable error, AsyncJob.ResultCallback2 callback) {
        if (this.finished.compareAndSet(false, true) && callback != null) {
            callback.onError(error);
        }

    }

    public void cancel() {
        ElapsedTimeTask current = this.runningTask;
        // Only a task that exists and has started is force-cancelled; before execute, or before
        // the task starts, this call does nothing and the job stays unfinished.
        if (current != null && current.isStarted()) {
            this.runningTask.forceCancel();
            this.finished.set(true);
        }

    }

    /**
     * Builds a new job from the shared builder, so it has a fresh finished flag and no running
     * task but the latest task, executor and delay.
     */
    public AsyncJob copy() {
        return new AsyncJob(this.builder);
    }

    public TaskExecutor getExecutor() {
        return this.executor;
    }

    public ThrowingFunction getTask() {
        return this.task;
    }

    public boolean isFinished() {
        return this.finished.get();
    }

    public long getDelay() {
        return this.delay;
    }

    public void setTask(@NonNull ThrowingFunction task) {
        this.task = task;
        this.builder.setTask(task);
    }

    public void setExecutor(@NonNull TaskExecutor executor) {
        this.executor = executor;
        this.builder.setExecutor(executor);
    }

    /**
     * The tag argument is ignored.
     */
    public AsyncJob(Builder2 builder, ConstructorTag marker) {
        this(builder);
    }

    public static AsyncJob.Builder2 builder() {
        return new AsyncJob.Builder2();
    }

    public static ThrowingFunction getTask(AsyncJob job) {
        return job.task;
    }

    public static void completeWith(AsyncJob job, Object result, AsyncJob.ResultCallback2 callback) {
        job.complete(result, callback);
    }

    public static void failWith(AsyncJob job, Throwable error, AsyncJob.ResultCallback2 callback) {
        job.fail(error, callback);
    }

    public interface ResultCallback2<T> {
        void onSuccess(T value);

        void onError(Throwable error);
    }

    public static class Builder2 {
        private TaskExecutor executor;
        private ThrowingFunction task;
        private long delay;

        public Builder2() {
            this.task = null;
            this.executor = null;
            this.delay = 0L;
        }

        public long getDelay() {
            return this.delay;
        }

        public ThrowingFunction getTask() {
            return this.task;
        }

        public AsyncJob.Builder2 setDelay(long delay) {
            this.delay = delay;
            return this;
        }

        public AsyncJob.Builder2 setTask(ThrowingFunction job) {
            this.task = job;
            return this;
        }

        public AsyncJob.Builder2 setExecutor(TaskExecutor executor) {
            this.executor = executor;
            return this;
        }

        /**
         * The Runnable is wrapped in a VoidTask; passing null clears the task instead.
         */
        public AsyncJob.Builder2 setTask(Runnable action) {
            this.task = action != null ? new VoidTask() {
                @Override
                public void run() {
                    action.run();
                }
            } : null;
            return this;
        }

        /**
         * Only the call is run: whatever the Callable returns is discarded, and a checked
         * exception it throws is thrown from run.
         */
        public AsyncJob.Builder2 setTask(Callable callable) {
            this.task = callable != null ? new VoidTask() {
                @Override
                public void run() throws Exception {
                    callable.call();
                }
            } : null;
            return this;
        }

        public AsyncJob build() {
            return new AsyncJob(this);
        }

        public static ThrowingFunction taskOf(AsyncJob.Builder2 builder) {
            return builder.task;
        }

        public static TaskExecutor getExecutorOf(AsyncJob.Builder2 builder) {
            return builder.executor;
        }

        public static long delayOf(AsyncJob.Builder2 builder) {
            return builder.delay;
        }
    }
}
