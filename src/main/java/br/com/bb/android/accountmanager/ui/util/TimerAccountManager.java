package br.com.bb.android.accountmanager.ui.util;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * TimerAccountManager is a especialization of Timer, which has an identifier and
 * keeps track of the remaining time of the scheduled task.
 */
public class TimerAccountManager extends Timer {

	/**
	 * Both fields stay -1 until schedule(long) runs; remainingTime() before that returns -1 only
	 * by chance of the arithmetic, not by design.
	 */
	private long mDelay = -1;
	private long mTimeInitialize = -1;
	private String mIdentifier = "";

	/**
	 * Constructor
	 * @param identifier String identifier of the Timer
	 */
	public TimerAccountManager(String identifier) {
		if (identifier != null) {
			mIdentifier = identifier;
		}
	}

	/**
	 * Get identifier of the Timer
	 * @return identifier
	 */
	public String getIdentifier() {
		return mIdentifier;
	}

	@Override
	public void schedule(TimerTask task, long delay) {
		mDelay = delay;
		super.schedule(task, delay);
		// The start instant is taken after super.schedule, so if scheduling throws, the old start
		// time is kept while mDelay already holds the new delay.
		mTimeInitialize = new Date().getTime();
	}

	/**
	 * Calculate the remaining time of the Timer
	 * @return milliseconds, or -1 when the time is over
	 */
	public long remainingTime() {
		long time = new Date().getTime();
		long elapsedTime = time - mTimeInitialize;

		// Example: delay 5000, read 1200 ms after scheduling, gives 3800; read at 5300 gives -300,
		// reported as -1.
		long remainingTime = mDelay - elapsedTime;
		if (remainingTime < 0) {
			remainingTime = -1;
		}
		return remainingTime;
	}

}
