package com.alvotia.core;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class ErrorReportingExecutor extends ScheduledThreadPoolExecutor {
    public ErrorReportingExecutor(int corePoolSize, ThreadFactory threadFactory, RejectedExecutionHandler handler){
        super(corePoolSize, threadFactory, handler);
        // Idle threads beyond the core size are reclaimed after one minute.
        setKeepAliveTime(60, TimeUnit.SECONDS);
    }

    @Override
    public void afterExecute(Runnable r, Throwable t) {
        super.afterExecute(r, t);
        if ((t == null) && (r instanceof Future<?>)) {
            try
            {
                ((Future<?>) r).get(0, TimeUnit.MILLISECONDS);
            }
            catch (ExecutionException ee)
            {
                // Unwraps so the task's own exception is rethrown, not the ExecutionException
                // wrapper.
                t = ee.getCause();
            }
            catch (InterruptedException ie)
            {
                Thread.currentThread().interrupt(); // ignore/reset
            } catch (TimeoutException e) {
                // do nothing
            } catch (CancellationException e) {
                // do nothing
            }
        }
        if (t != null) {
            if (t instanceof RuntimeException) {
                throw (RuntimeException) t;
            }
            if (t instanceof Error) {
                throw (Error) t;
            }
            // Checked throwables are wrapped because afterExecute cannot throw them directly.
            throw new RuntimeException(t);
        }
    }
}
