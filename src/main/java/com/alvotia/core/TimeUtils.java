package com.alvotia.core;

import androidx.annotation.Nullable;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

/**
 * Time checks and calendar helpers. The three-argument checks tell whether at least the interval
 * has passed from start to now; the two-argument checks tell whether now lies before start, which
 * means the stored time cannot be trusted (the clock was changed).
 */
public final class TimeUtils {

    private TimeUtils() {
    }

    public static boolean hasElapsed(long start, long now, long interval) {
        return now - start >= interval;
    }

    public static boolean isInvalidTimestamp(long start, long now) {
        return now < start;
    }

    public static boolean isElapsed(long start, long now, long interval) {
        return hasElapsed(start, now, interval);
    }

    public static boolean isElapsed(long start, long now) {
        return isInvalidTimestamp(start, now);
    }

    public static boolean isExpired(long start, long now, long interval) {
        return hasElapsed(start, now, interval);
    }

    public static boolean isExpired(long start, long now) {
        return isInvalidTimestamp(start, now);
    }

    public static boolean isExpiredAfter(long start, long now, long interval) {
        return hasElapsed(start, now, interval);
    }

    public static boolean isRecent(long start, long now, long interval) {
        return hasElapsed(start, now, interval);
    }

    public static boolean isRecent(long start, long now) {
        return isInvalidTimestamp(start, now);
    }

    public static boolean isWithin(long start, long now, long interval) {
        return hasElapsed(start, now, interval);
    }

    public static boolean isWithinInterval(long start, long now, long interval) {
        return hasElapsed(start, now, interval);
    }

    public static boolean isWithinDefault(long start, long now) {
        return isInvalidTimestamp(start, now);
    }

    public static boolean isClose(long start, long now) {
        return isInvalidTimestamp(start, now);
    }

    public static Calendar now() {
        return Calendar.getInstance();
    }

    public static Calendar toCalendar(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar;
    }

    /**
     * A new calendar moved by the given number of days; the argument is not changed.
     */
    public static Calendar addDays(Calendar day, int days) {
        Calendar result = (Calendar) day.clone();
        result.add(Calendar.DAY_OF_MONTH, days);
        return result;
    }

    public static Calendar maxOf(Calendar first, Calendar second) {
        return first.after(second) ? first : second;
    }

    public static String formatDate(Calendar day, DateFormat format) {
        synchronized (format) {
            return format.format(day.getTime());
        }
    }

    @Nullable
    public static Calendar parseDate(String text, DateFormat format) {
        try {
            Date date;
            synchronized (format) {
                date = format.parse(text);
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            return calendar;
        } catch (ParseException | RuntimeException e) {
            return null;
        }
    }

    /**
     * The minute of the day the timestamp falls in, in the default time zone.
     */
    public static int toBucket(long millis) {
        Calendar calendar = toCalendar(millis);
        return calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
    }
}
