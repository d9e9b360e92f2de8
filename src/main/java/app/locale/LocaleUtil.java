/*
 * Turns a locale string into one of three fixed Locales, and reads the device's current locale as
 * a string.
 */
package app.locale;

import android.annotation.SuppressLint;
import android.content.Context;

import java.util.Locale;

public class LocaleUtil {
	public static String getLocaleString(Context context) {
		return context.getResources().getConfiguration().locale.toString();
	}
	
	@SuppressLint("DefaultLocale")
	public static Locale parseLocale(String localeValue) {
		// Case-insensitive substring test checked in order, so "en_US" gives Locale.US and a
		// string containing both "en" and "es" also gives US; anything else, empty included, falls
		// to pt_BR.
		if(localeValue.toLowerCase().contains("en")) {
			return Locale.US;
		}else if(localeValue.toLowerCase().contains("es")) {
			return new Locale("es", "ES");
		}
		return new Locale("pt", "BR");
	}

}
