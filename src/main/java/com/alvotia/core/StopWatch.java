package com.alvotia.core;

import android.os.SystemClock;

import androidx.annotation.VisibleForTesting;

import java.util.concurrent.TimeUnit;

/**
 * Stop watch to measure elapsed time in milliseconds.
 */
public class StopWatch {

	@VisibleForTesting
	public long startTime;
	@VisibleForTesting
	public long stopTime;
	@VisibleForTesting
	public boolean running;

	public StopWatch() {
		reset();
	}

	public synchronized void reset() {
		startTime = 0;
		stopTime = 0;
		running = false;
	}

	/**
	 * Stops the timer if it is running.
	 */
	public synchronized void stop() {
		if (running) {
			running = false;
			stopTime = SystemClock.elapsedRealtime();
		}
	}

	/**
	 * Starts the timer if it isn't already running.
	 */
	public synchronized void start() {
		if (!running) {
			running = true;
			startTime = SystemClock.elapsedRealtime();
		}
	}

	/**
	 * Retrieves the elapsed time since start.
	 * <p>
	 * If the timer was stopped, the value returned is the time between
	 * start and stop moment. If it is still running, the value is the time
	 * since the start and now.
	 *
	 * @return Elapsed time in milliseconds.
	 */
	public synchronized long getElapsedMillis() {
		return (running ? SystemClock.elapsedRealtime() : stopTime) - startTime;
	}

	/**
	 * Retrieves the elapsed time since start, converting it to the wanted time unit.
	 *
	 * @param timeUnit The time unit to express the value.
	 * @return Converted elapsed time in the given time unit.
	 */
	public long getElapsed(TimeUnit timeUnit) {
		return timeUnit.convert(getElapsedMillis(), TimeUnit.MILLISECONDS);
	}

}
