package com.alvotia.core;

import android.annotation.SuppressLint;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils2 {

    /**
     * SimpleDateFormat is not thread-safe, so each pattern has two instances: one used on the main
     * thread and one used elsewhere under a lock.
     */
    private static final SimpleDateFormat hourFormat = new SimpleDateFormat("yyyyMMddHH", Locale.ENGLISH);
    private static final SimpleDateFormat hourFormatUtc;

    static {
        hourFormatUtc = new SimpleDateFormat("yyyyMMddHH", Locale.ENGLISH);
    }

    private static final SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ", Locale.ENGLISH);
    private static final SimpleDateFormat isoFormatUtc;

    static {
        isoFormatUtc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ", Locale.ENGLISH);
    }

    static {
        // The hour formats use UTC. The ISO formats keep the default time zone that was in effect
        // when the class loaded.
        hourFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        hourFormatUtc.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    public static String formatHour(long millis) {
        return formatWith(new Date(millis), hourFormat, hourFormatUtc);
    }

    @SuppressLint("ObsoleteSdkInt")
    public static String formatIso(Date date) {
        String formatted = formatWith(date, isoFormat, isoFormatUtc);
        if (!Preconditions.isCacheEnabled()) {
            // Turns a trailing four-digit offset into the colon form, for example "+0300" becomes
            // "+03:00". If the offset already ends with a colon form, there are no four digits in
            // a row at the end, so nothing changes.
            formatted = formatted.replaceAll("(\\d\\d)(\\d\\d)$", "$1:$2");
        }
        return formatted;
    }

    /**
     * The main-thread instance is used without a lock, which works only as long as every
     * main-thread call runs on that one thread. All other threads share the second instance,
     * locked on the class.
     */
    public static String formatWith(Date date, DateFormat nonThreadSafeFormat, DateFormat threadSafeFormat) {
        if (Preconditions.isOnMainThread()) {
            return threadSafeFormat.format(date);
        } else {
            synchronized (DateUtils2.class) {
                return nonThreadSafeFormat.format(date);
            }
        }
    }

    /**
     * This is built on currentMillis, so overriding currentMillis also changes now().
     */
    public Date now() {
        return new Date(currentMillis());
    }

    public long currentMillis() {
        return System.currentTimeMillis();
    }

}
