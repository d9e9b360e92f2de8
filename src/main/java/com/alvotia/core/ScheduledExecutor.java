package com.alvotia.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class ScheduledExecutor implements TaskExecutor {

    private final String threadNamePrefix;
    private final ExecutorService executor;
    private final ScheduledExecutorService scheduler;
    private final boolean runInlineOnSameThread;
    private static AlvotiaException toSdkError(Throwable t) {
        if (t instanceof RejectedExecutionException) {
            return new AlvotiaException("ThreadPool rejected request", t);
        } else if (t instanceof TimeoutException | t instanceof InterruptedException) {
            return new CoreException2("Request reached timeout");
        } else if (t instanceof AlvotiaException) {
            return (AlvotiaException) t;
        } else if (t instanceof ExecutionException) {
            t = t.getCause() == null ? t : t.getCause();
            return t instanceof AlvotiaException
                    ? (AlvotiaException) t : new AlvotiaException2(t);
        } else {
            return new AlvotiaException2(t);
        }
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    @Nullable
    public ScheduledFuture<?> scheduleRepeating(@NonNull Runnable command, @NonNull TimeWindow config) {
        ScheduledFuture<?> future = null;
        try {
            future = scheduler.scheduleAtFixedRate(command, config.getStartMillis(),
                config.getDurationMillis(), TimeUnit.MILLISECONDS);
        } catch (Throwable e) {
            notifyFailure(config.getErrorListener(), e);
        }
        return future;
    }

    public ScheduledExecutorService getScheduler() {
        return scheduler;
    }
    public ScheduledExecutor(String threadNamePrefix, ExecutorService executor,
                             ScheduledExecutorService scheduler, boolean runInlineOnSameThread) {
        this.executor = executor;
        this.threadNamePrefix = threadNamePrefix;
        this.scheduler = scheduler;
        this.runInlineOnSameThread = runInlineOnSameThread;
    }

    private static void notifyFailure(TimeWindow.ErrorListener errorListener, Throwable t) {
        if (errorListener != null) {
            AlvotiaException sdkError = toSdkError(t);
            errorListener.onError(sdkError);
        }
    }
    public static void reportError(TimeWindow.ErrorListener listener, Throwable throwable) {
        notifyFailure(listener, throwable);
    }

    @Override
    public void execute(@NonNull Runnable command) {
        executeWith(command, new TimeWindow());
    }

    @Override
    public void executeWith(@NonNull final Runnable command, @NonNull final TimeWindow config) {
        final TimeWindow.ErrorListener errorListener = config.getErrorListener();
        if (config.getEndMillis() < 0) {
            notifyFailure(errorListener, new CoreException2("Negative timeout."));
            return;
        }
        try {
            Future<?> future;
            if (config.getStartMillis() > 0) {
                future = scheduler.schedule(command, config.getStartMillis(), TimeUnit.MILLISECONDS);
            } else {
                boolean isFromThreadPool = Thread.currentThread().getName()
                        .startsWith(threadNamePrefix);

                boolean isInlineExecutionAllowed = runInlineOnSameThread
                        && !Preconditions.isOnMainThread();

                // Run directly on the calling thread when it already belongs to the pool or inline execution is allowed
                if (config.isCancelled() && (isFromThreadPool || isInlineExecutionAllowed)) {
                    command.run();
                    return;
                }
                future = executor.submit(command);
            }

            if (config.getEndMillis() > 0) {
                final Future<?> pending = future;
                ExecutorPools.getTimeoutPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            pending.get(config.getEndMillis(), TimeUnit.MILLISECONDS);
                        } catch (Throwable throwable) {
                            reportError(errorListener, throwable);
                        }
                    }
                });
            }
        } catch (Throwable throwable) {
            notifyFailure(errorListener, throwable);
        }
    }
}
