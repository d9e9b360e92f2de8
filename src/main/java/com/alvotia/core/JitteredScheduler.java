/*
 * Turns a set of configured windows into calendar times and reports how long to wait until the
 * nearest future one, plus random jitter. The Builder supplies a Clock and the windows, and build
 * needs both set because the constructor reads the clock and iterates the windows. Each window is
 * converted once at construction, so later changes to the passed set do not reach the scheduler.
 * nextDelayMillis compares the clock's reading against every stored time on each call.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import java.security.SecureRandom;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class JitteredScheduler {

    @VisibleForTesting
    public static final int MAX_JITTER_MILLIS = (int) TimeUnit.MINUTES.toMillis(10);

    @VisibleForTesting
    public Set<Calendar> scheduledTimes;

    private final Clock clock;

    private JitteredScheduler(Builder scheduler) {
        clock = Builder.getClock(scheduler);
        // A HashSet, so windows that produce equal calendars are stored once.
        scheduledTimes = new HashSet<>();
        addWindows(Builder.getWindows(scheduler));

    }

    private long addJitter(final long delayMillis) {
        final SecureRandom r = new SecureRandom();
        long newDelay = delayMillis + r.nextInt(MAX_JITTER_MILLIS + 1);
        // Long.MAX_VALUE means no future time was found; it is kept as is, since adding jitter to
        // it would overflow to a negative delay.
        if (delayMillis == Long.MAX_VALUE) {
            newDelay = Long.MAX_VALUE;
        }
        return newDelay;
    }

    @NonNull
    public Set<Long> getScheduledTimeMillis() {
        final Set<Long> result = new HashSet<>();
        for (Calendar scheduledTime : scheduledTimes) {
            result.add(scheduledTime.getTimeInMillis());
        }

        return result;
    }

    private void addWindows(Set<ConfigRule> windows) {
        for (final ConfigRule window : windows) {
            scheduledTimes.add(CalendarUtils.toCalendar(window.getFirst(), window.getSecond()));
        }
    }

    public long nextDelayMillis() {
        final long now = clock.getElapsed();
        long nextDelay = Long.MAX_VALUE;
        for (final Calendar time : scheduledTimes) {
            final long timeInMillis = time.getTimeInMillis();
            // Only strictly later times count, so a time equal to now is skipped. With now 1000
            // and times 3000 and 5000, the delay is 2000 before jitter.
            if (now < timeInMillis) {
                final long delay = timeInMillis - now;
                if (delay < nextDelay) {
                    nextDelay = delay;
                }
            }
        }
        return addJitter(nextDelay);
    }

    public static class Builder {
        private Clock clock;
        private Set<ConfigRule> windows;

        public Builder setClock(Clock clock) {
            this.clock = clock;
            return this;
        }

        public Builder setWindows(Set<ConfigRule> windows) {
            this.windows = windows;
            return this;
        }

        public JitteredScheduler build() {
            return new JitteredScheduler(this);
        }

        /* Getters */

        public static Clock getClock(Builder builder) {
            return builder.clock;
        }

        public static Set<ConfigRule> getWindows(Builder builder) {
            return builder.windows;
        }
    }

}
