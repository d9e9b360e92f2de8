package com.alvotia.core;

import android.os.SystemClock;

public class ElapsedTimer2 implements TaskCallback3 {

	private final Runnable runnable;
	private final TimeCallback callback;
	private static final String TAG = Logger.tagFor(ElapsedTimer2.class);
	private RetryingTask task;
	private long lastRunTime;
	private long intervalMs;
	private static final long DEFAULT_DELAY = 0L;

	/**
	 * Cancels any pending schedule; a later onFailure call starts a new one.
	 */
	@Override
	public void onComplete() {
		if (task != null) {
			task.cancel();
		}
	}

	@Override
	public void onFailure() {
		long now = SystemClock.elapsedRealtime();
		long diff = now - lastRunTime;

		// A clock going backwards or no recorded run counts as a full interval elapsed, giving the
		// minimum delay.
		if (diff < 0L || lastRunTime == 0L) {
			diff = intervalMs;
		}

		task = RetryingTask.newBuilder()
				.setExecutor(ExecutorPools.getBackgroundPool())
				.addRunnable(runnable)
				.setDelayMs(Math.max(100L, intervalMs - diff))
				.setIntervalMs(intervalMs)
				.setFailureStep(new ErrorHandler() {
					@Override
					public void onError(Throwable error) {
						if (callback != null) {
							callback.onError(error);
						}
					}
				})
				.startTask();

	}

	@Override
	public void onDelay(long delay) {
		// Reschedules only on a real change; the same value leaves the current schedule running.
		if (intervalMs != delay) {
			intervalMs = delay;
			if (task != null) {
				task.cancel();
			}
			onFailure();
		}
	}

	public ElapsedTimer2(long initialDelay, long interval, TimeCallback callback) {
		this.callback = callback;
		// The initial delay is kept as the last run time, which onFailure uses as a reference.
		lastRunTime = initialDelay;
		intervalMs = interval;

		runnable = new Runnable() {
			@Override
			public void run() {
				try {

					setLastRunTime(ElapsedTimer2.this, SystemClock.elapsedRealtime());
					if (getCallback(ElapsedTimer2.this) != null) {
						getCallback(ElapsedTimer2.this).onTime(getLastRunTime(ElapsedTimer2.this));
					}
				} catch (Throwable throwable) {
					// Assumes a callback is set; a null callback here would throw from the catch
					// block.
					getCallback(ElapsedTimer2.this).onError(throwable);
				}
			}
		};
	}

	public static TimeCallback getCallback(ElapsedTimer2 eventTimer) {
		return eventTimer.callback;
	}

	public static long getLastRunTime(ElapsedTimer2 eventTimer) {
		return eventTimer.lastRunTime;
	}

	public static long setLastRunTime(ElapsedTimer2 eventTimer, long lastRunTime) {
		eventTimer.lastRunTime = lastRunTime;
		return eventTimer.lastRunTime;
	}
}
