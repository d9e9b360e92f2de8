/*
 * Formats a Date as an ISO 8601 string in a given zone, turns an "HH:mm" string into today at that
 * time, and checks whether a Calendar lies before the current moment; each method builds its own
 * formatter or Calendar.
 */
package br.com.calretec.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtils {
    public String formatIso8601(Date date, TimeZone timeZone) {
        SimpleDateFormat result = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ");
        result.setTimeZone(timeZone);
        return result.format(date);
    }

    public Calendar parseTimeOfDay(String hoursAndMinutes) throws ParseException {
        SimpleDateFormat fmt = new SimpleDateFormat("HH:mm");
        Date time = fmt.parse(hoursAndMinutes);
        Calendar cal = Calendar.getInstance();
        cal.setTime(time);
        Calendar result = Calendar.getInstance();
        result.setTimeInMillis(System.currentTimeMillis());
        // Seconds and milliseconds stay as read from the clock, so "14:30" parsed at 09:12:45
        // yields today at 14:30:45.
        result.set(Calendar.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY));
        result.set(Calendar.MINUTE, cal.get(Calendar.MINUTE));
        return result;
    }
    public boolean isBeforeNow(Calendar calendar) {
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(System.currentTimeMillis());
        return calendar.before(now);
    }
}
