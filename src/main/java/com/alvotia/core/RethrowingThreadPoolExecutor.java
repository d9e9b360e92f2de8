package com.alvotia.core;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A thread pool that rethrows exceptions raised by its tasks once they have run.
 */
public class RethrowingThreadPoolExecutor extends ThreadPoolExecutor {

	public RethrowingThreadPoolExecutor(int corePoolSize, int maximumPoolSize,
										BlockingQueue<Runnable> workQueue, ThreadFactory factory,
										RejectedExecutionHandler handler) {
		// Idle threads above the core size are kept for 60 seconds.
		super(corePoolSize, maximumPoolSize, 60, TimeUnit.SECONDS, workQueue, factory, handler);
	}

	@Override
	public void afterExecute(Runnable runnable, Throwable throwable) {
		super.afterExecute(runnable, throwable);
		// For tasks submitted via submit, failures are captured inside the Future and throwable is
		// null, so the Future is read to recover them.
		if (throwable == null && runnable instanceof Future) {
			try {
				((Future<?>) runnable).get();
			} catch (ExecutionException e) {
				// Unwraps so the task's own exception is rethrown, not the ExecutionException
				// wrapper.
				throwable = e.getCause();
			} catch (InterruptedException e) {
				// Restore the interrupt flag
				Thread.currentThread().interrupt();
			} catch (CancellationException e) {
				// ignored
			}
		}
		if (throwable != null) {
			if (throwable instanceof RuntimeException) {
				throw (RuntimeException) throwable;
			} else if (throwable instanceof Error) {
				throw (Error) throwable;
			} else {
				// Checked throwables are wrapped because afterExecute cannot declare them.
				throw new RuntimeException(throwable);
			}
		}
	}
}
