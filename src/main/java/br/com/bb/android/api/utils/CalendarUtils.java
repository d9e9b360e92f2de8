package br.com.bb.android.api.utils;

import java.util.Calendar;
import java.util.Date;

/**
 * Date helpers.
 */
public final class CalendarUtils {

	private CalendarUtils() {
	}

	/**
	 * @return the device's current date and time.
	 */
	public static Date getCurrentDate() {
		return Calendar.getInstance().getTime();
	}
}
