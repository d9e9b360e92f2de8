/*
 * Runs a chain of AsyncJob steps one after another, feeding each step's result into the next, then
 * hands the last result to an optional success step or any error to an optional failure step.
 * Builder2 gathers steps, executors, delay, timeout and interval; build() validates them and
 * stores any problem as a startup error that startTask reports through the failure path instead of
 * throwing. startTask runs once per instance, either after the delay or, when an interval is set,
 * as repeated runs that each execute on a fresh copy made from a deep-copied builder. The
 * cancelled flag stops the chain and is also set once success or failure is reported.
 */
package com.alvotia.core;

import android.os.SystemClock;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public class RetryingTask {
    public static final String logTag = Logger.tagFor(RetryingTask.class);
    /**
     * Consumed by pop as steps run, so each step runs at most once per instance.
     */
    private final LinkedList<AsyncJob> pendingSteps;
    private final AsyncJob successStep;
    private final AsyncJob failureStep;
    private final Thread.UncaughtExceptionHandler uncaughtHandler;
    private final AtomicBoolean cancelled;
    private final AlvotiaException startupError;
    private final long delayMs;
    private final long timeoutMs;
    private final long intervalMs;
    /**
     * 0 means not yet started; the compare-and-set from 0 in startTask makes starting happen only
     * once.
     */
    private final AtomicLong startTime;
    private final AtomicReference<ScheduledFuture> timerFuture;
    private final AtomicBoolean started;
    /**
     * Kept so interval runs can build independent copies with their own steps.
     */
    private final Builder2 builder;

    private RetryingTask(Builder2 builder) {
        this.builder = builder;
        startupError = Builder2.getStartupError(builder);
        pendingSteps = new LinkedList<>(Builder2.getSteps(builder));
        successStep = Builder2.getSuccessStep(builder);
        failureStep = Builder2.getFailureStep(builder);
        timeoutMs = Builder2.getTimeoutMs(builder);
        delayMs = Builder2.getDelayMs(builder);
        intervalMs = Builder2.getIntervalMs(builder);
        uncaughtHandler = Builder2.getUncaughtHandler(builder);
        cancelled = new AtomicBoolean(false);
        startTime = new AtomicLong(0);
        timerFuture = new AtomicReference<>(null);
        started = new AtomicBoolean(false);
    }

    public static Builder2 newBuilder() {
        return new Builder2();
    }

    /**
     * The copied builder goes straight into the constructor without build(), so no validation runs
     * and the copy's startup error is null.
     */
    private RetryingTask copy() {
        return new RetryingTask(Builder2.copyBuilder(builder));
    }

    public void cancel() {
        // Only the first cancel cancels a step: the first one still in the queue, since
        // runNextStep pops each step before executing it.
        if (cancelled.compareAndSet(false, true)) {
            final AsyncJob currentStep = pendingSteps.peek();

            if (currentStep != null) {
                currentStep.cancel();
            }
        }

        ScheduledFuture future = timerFuture.get();

        if (future != null) {
            // Passing false lets a run already in progress finish while stopping future repeats.
            future.cancel(false);
            timerFuture.set(null);
        }
    }

    private void notifySuccess(Object result) {
        // Setting cancelled makes any later runNextStep return at once. Errors from the success
        // step are reported only when isReportable accepts them.
        cancelled.set(true);

        if (successStep != null) {
            successStep.execute(
                    result,
                    started.get(),
                    new AsyncJob.ResultCallback2() {
                        @Override
                        public void onSuccess(Object result) {}

                        @Override
                        public void onError(Throwable throwable) {
                            if (AlvotiaException.isReportable(throwable)) {
                                reportUncaught(throwable);
                            }
                        }
                    }
            );
        }
    }

    private void reportUncaught(Throwable throwable) {
        if (uncaughtHandler != null) {
            uncaughtHandler.uncaughtException(Thread.currentThread(), throwable);
        }
    }

    /**
     * Advances through the chain recursively from each step's success callback. Example: with
     * steps A and B, null goes to A, A's result goes to B, and B's result goes to notifySuccess.
     * An empty queue reports success with the last result.
     */
    private void runNextStep(Object args) {
        if (cancelled.get()) {
            return;
        }

        // Peek guards the pop, because pop on an empty LinkedList throws.
        final AsyncJob step = pendingSteps.peek() != null ? pendingSteps.pop() : null;

        if (step == null) {
            notifySuccess(args);
            return;
        }

        step.execute(
                args,
                started.get(),
                remainingTimeout(),
                new AsyncJob.ResultCallback2() {
                    @Override
                    public void onSuccess(Object result) {
                        runNextStep(result);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // On error the failing step is cancelled and failure is reported, so the
                        // remaining steps never run.
                        step.cancel();
                        notifyFailure(throwable);
                    }
                }
        );
    }

    /**
     * The failure step receives the throwable as its input. The original error is then reported to
     * the uncaught handler if isReportable accepts it, whether or not a failure step exists.
     */
    private void notifyFailure(Throwable throwable) {
        cancelled.set(true);

        if (failureStep != null) {
            failureStep.execute(
                    throwable,
                    started.get(),
                    new AsyncJob.ResultCallback2() {
                        @Override
                        public void onSuccess(Object result) {}

                        @Override
                        public void onError(Throwable throwable) {
                            if (AlvotiaException.isReportable(throwable)) {
                                reportUncaught(throwable);
                            }
                        }
                    }
            );
        }

        if (AlvotiaException.isReportable(throwable)) {
            reportUncaught(throwable);
        }
    }

    private void executeStep() {
        runNextStep(null);
    }

    private long remainingTimeout() {
        // A timeout of 0 means none, and 0 is passed on unchanged.
        if (timeoutMs == 0) {
            return timeoutMs;
        }

        long elapsed = 0;
        final long elapsedAtStart = startTime.get();

        if (elapsedAtStart != 0) {
            elapsed = SystemClock.elapsedRealtime() - elapsedAtStart;
        }

        // Example: timeout 10,000 ms with the start 4,000 ms ago leaves 6,000; the value turns
        // negative once the timeout has passed.
        return timeoutMs - elapsed;
    }

    private void scheduleAfterInterval() {
        // Each tick runs a fresh copy with its own start time, bypassing the copy's startTask, so
        // the steps run directly and no state is shared between ticks.
        Runnable intervalTask = new Runnable() {
            @Override
            public void run() {
                RetryingTask intervalTask = copy();
                intervalTask.startTime.set(
                        SystemClock.elapsedRealtime()
                );
                intervalTask.executeStep();
            }
        };

        TimeWindow window = new TimeWindow();
        window.setStartMillis(delayMs);
        window.setDurationMillis(intervalMs);

        ScheduledFuture schedule = ExecutorPools.getBackgroundPool().scheduleRepeating(intervalTask, window);
        // Only the first scheduled future is kept, and cancel stops that one.
        timerFuture.compareAndSet(null, schedule);
    }

    private void scheduleAfterDelay() {
        // The delayed run uses the first pending step's executor. startTask reaches this only
        // without a startup error, and build() rejects an empty step list, so that step exists.
        if (delayMs > 0) {
            TimeWindow timeWindow = new TimeWindow();
            timeWindow.setStartMillis(delayMs);
            pendingSteps.peek()
                    .getExecutor()
                    .executeWith(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                executeStep();
                            } catch (Throwable t) {
                                // Anything thrown while starting the chain on the executor is
                                // turned into a failure report rather than lost.
                                notifyFailure(t);
                            }
                        }
                    }, timeWindow);
            return;
        }

        executeStep();
    }

    public void startNow() {
        // Sets started before starting; that flag is passed into every step's execute call.
        started.compareAndSet(false, true);
        startTask();
    }

    public long getDelayMs() {
        return delayMs;
    }

    public Thread.UncaughtExceptionHandler getUncaughtHandler() {
        return uncaughtHandler;
    }

    public long getTimeoutMs() {
        return timeoutMs;
    }

    public AsyncJob getSuccessStep() {
        return successStep;
    }

    public void startTask() {
        // Validation errors from build() surface here as a failure report, not as an exception to
        // the caller.
        if (startupError != null) {
            notifyFailure(startupError);
            return;
        }

        // Later calls find startTime non-zero and do nothing.
        if (startTime.compareAndSet(0, SystemClock.elapsedRealtime())) {
            if (intervalMs > 0) {
                scheduleAfterInterval();
                return;
            }

            scheduleAfterDelay();
        }
    }

    /**
     * Returns the live queue, which shrinks as steps run.
     */
    public List<AsyncJob> getPendingSteps() {
        return pendingSteps;
    }

    public AsyncJob getFailureStep() {
        return failureStep;
    }

    public long getStartTime() {
        return startTime.get();
    }

    public boolean isCancelled() {
        return cancelled.get();
    }

    public long getIntervalMs() {
        return intervalMs;
    }

    /**
     * Collects steps and settings; each step is built into an AsyncJob as soon as it is added.
     */
    public static class Builder2 {
        private TaskExecutor executor;
        private TaskExecutor callbackExecutor;
        private AsyncJob successStep;
        private AsyncJob failureStep;
        private AlvotiaException startupError;
        private Thread.UncaughtExceptionHandler uncaughtHandler;
        private long delayMs;
        private long timeoutMs;
        private long intervalMs;
        /**
         * Starts as an ArrayList; copies replace it with a LinkedList of copied steps.
         */
        private List<AsyncJob> steps = new ArrayList<>();

        public Builder2() {
            timeoutMs = 0L;
            delayMs = 0;
            intervalMs = 0;
            uncaughtHandler = null;
        }

        /**
         * Deep-copies steps and callbacks through AsyncJob.copy and copies timing and the handler.
         * The executor fields and startupError are not carried over.
         */
        private Builder2 copy() {
            Builder2 builder2 = new Builder2();
            LinkedList<AsyncJob> taskSteps = new LinkedList<>();

            for (AsyncJob taskStep : steps) {
                taskSteps.add(taskStep.copy());
            }

            builder2.steps = taskSteps;
            builder2.successStep = successStep == null ? null : successStep.copy();
            builder2.failureStep = failureStep == null ? null : failureStep.copy();
            builder2.timeoutMs = timeoutMs;
            builder2.delayMs = delayMs;
            builder2.intervalMs = intervalMs;
            builder2.uncaughtHandler = uncaughtHandler;
            return builder2;
        }

        public static AsyncJob getSuccessStep(Builder2 builder2) {
            return builder2.successStep;
        }

        public static AlvotiaException getStartupError(Builder2 builder2) {
            return builder2.startupError;
        }

        public Builder2 setTimeoutMs(long timeoutMs) {
            this.timeoutMs = timeoutMs;
            return this;
        }

        public Builder2 setIntervalMs(long intervalMs) {
            this.intervalMs = intervalMs;
            return this;
        }

        public RetryingTask startNow() {
            RetryingTask task = build();
            task.startNow();
            return task;
        }

        public Builder2 setDelayMs(long delayMs) {
            this.delayMs = delayMs;
            return this;
        }

        public Builder2 setCallbackExecutor(TaskExecutor executor) {
            callbackExecutor = executor;
            return this;
        }

        public Builder2 appendStepSpec(AsyncJob.Builder2 spec) {
            return addStepSpec(spec);
        }

        public Builder2 addStepSpec(AsyncJob.Builder2 stepBuilder) {
            AsyncJob step = stepBuilder.build();
            steps.add(step);
            return this;
        }

        public Builder2 addStepTask(ThrowingFunction task) {
            return addStep(task);
        }

        public static Builder2 copyBuilder(Builder2 builder2) {
            return builder2.copy();
        }

        public Builder2 setExecutor(TaskExecutor executor) {
            this.executor = executor;
            return this;
        }

        /**
         * Replaces any earlier failure step by wrapping the handler in a new AsyncJob.
         */
        public Builder2 setFailureStep(ErrorHandler callback) {
            failureStep = AsyncJob.builder()
                    .setTask(callback)
                    .build();
            return this;
        }

        public Builder2 setSuccessStep(ThrowingFunction callback) {
            successStep = AsyncJob.builder()
                    .setTask(callback)
                    .build();
            return this;
        }

        public Builder2 addStep(ThrowingFunction step) {
            AsyncJob jobSpec = AsyncJob.builder()
                    .setTask(step)
                    .build();
            steps.add(jobSpec);
            return this;
        }

        public RetryingTask startTask() {
            RetryingTask task = build();
            task.startTask();
            return task;
        }

        public Builder2 appendRunnable(Runnable runnable) {
            return addRunnable(runnable);
        }

        /**
         * A null runnable still adds a step, with a null task, which build() checks through
         * putStepInfo.
         */
        public Builder2 addRunnable(final Runnable runnable) {
            if (runnable == null) {
                return addStep(null);
            }

            return addStep(new VoidTask() {
                @Override
                public void run() {
                    runnable.run();
                }
            });
        }

        public Builder2 appendCallable(Callable callable) {
            return addCallable(callable);
        }

        public Builder2 setUncaughtHandler(Thread.UncaughtExceptionHandler uncaughtHandler) {
            this.uncaughtHandler = uncaughtHandler;
            return this;
        }

        public static List getSteps(Builder2 builder2) {
            return builder2.steps;
        }

        public <T> Builder2 addCallable(final Callable<T> callable) {
            if (callable == null) {
                return addStep(null);
            }

            // The callable's return value becomes this step's result and is passed to the next
            // step.
            return addStep(new VoidCallable<T>() {
                @Override
                public T compute() throws Exception {
                    return callable.call();
                }
            });
        }

        /**
         * Any exception from validation is kept as startupError wrapped in "Invalid Task", and a
         * task is still returned. For example, setDelayMs(-1) fails the non-negative check, and
         * startTask later calls notifyFailure with that error. Executors are applied before the
         * checks, so steps without one pass the executor check.
         */
        public RetryingTask build() {
            try {
                if (executor == null) {
                    executor = ExecutorPools.getBackgroundPool();
                }

                applyExecutor(executor);

                Preconditions.requireNonEmptyCollection(steps);
                for (AsyncJob step : steps) {
                    putStepInfo("TaskStep", step);
                }

                putStepInfo("onSuccess", successStep);
                putStepInfo("onFailure", failureStep);
                Preconditions.requireNonNull(timeoutMs);
                Preconditions.requireNonNull(delayMs);
                Preconditions.requireNonNull(intervalMs);
                Preconditions.requireNonNegativeLong(timeoutMs);
                Preconditions.requireNonNegativeLong(delayMs);
                Preconditions.requireNonNegativeLong(intervalMs);
            } catch (Exception e) {
                startupError = new AlvotiaException("Invalid Task", e);
            }

            return new RetryingTask(this);
        }

        /**
         * Fills in executors only where none is set. Success and failure steps prefer
         * callbackExecutor and fall back to the main executor.
         */
        private void applyExecutor(@NonNull TaskExecutor executor) {
            for (AsyncJob step : steps) {
                if (step.getExecutor() == null) {
                    step.setExecutor(executor);
                }
            }

            if (successStep != null && successStep.getExecutor() == null) {
                TaskExecutor callbackExecutor = this.callbackExecutor;

                if (callbackExecutor == null) {
                    callbackExecutor = executor;
                }

                successStep.setExecutor(callbackExecutor);
            }

            if (failureStep != null && failureStep.getExecutor() == null) {
                TaskExecutor callbackExecutor = this.callbackExecutor;

                if (callbackExecutor == null) {
                    callbackExecutor = executor;
                }

                failureStep.setExecutor(callbackExecutor);
            }
        }

        /**
         * A null step is skipped, so the success and failure steps are optional; a present step
         * needs an executor, a task and a non-negative delay.
         */
        private void putStepInfo(String description, AsyncJob step) {
            if (step != null) {
                Preconditions.requireNonNull(step.getExecutor());
                Preconditions.requireNonNull(step.getTask());
                Preconditions.requireNonNegativeLong(step.getDelay());
            }
        }

        public static AsyncJob getFailureStep(Builder2 builder2) {
            return builder2.failureStep;
        }

        public static long getIntervalMs(Builder2 builder) {
            return builder.intervalMs;
        }

        public static long getDelayMs(Builder2 builder) {
            return builder.delayMs;
        }

        public static Thread.UncaughtExceptionHandler getUncaughtHandler(Builder2 builder2) {
            return builder2.uncaughtHandler;
        }

        public static long getTimeoutMs(Builder2 builder) {
            return builder.timeoutMs;
        }
    }
}
