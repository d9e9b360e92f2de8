package com.alvotia.core;

import java.util.Calendar;

/**
 * Calendar helpers.
 */
public final class CalendarUtils {

    private CalendarUtils() {
    }

    /**
     * Today at the given hour and minute, in the default time zone.
     */
    public static Calendar toCalendar(int hourOfDay, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }
}
