/*
 * Converts between a Locale and a language-country string joined by a hyphen, and writes the
 * formatted form into a JSONObject under StringConstants.constantValue.
 */
package com.alvotia.core;

import android.text.TextUtils;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class LocaleUtils {

    private static final String LOCALE_SEPARATOR = "-";

    public static String formatLocale(final Locale locale) {
        final StringBuilder builder = new StringBuilder();
        builder.append(locale.getLanguage());
        // The hyphen is added only when a country is present, so language en with country US gives
        // "en-US" and a Locale with no country gives just "en".
        builder.append(TextUtils.isEmpty(locale.getCountry()) ? "" : LOCALE_SEPARATOR);
        builder.append(locale.getCountry());
        return builder.toString();
    }

    public static Locale parseLocale(final String value) {
        Locale locale;
        if (value.contains(LOCALE_SEPARATOR)) {
            // A limit of 2 splits at the first hyphen only, so any further hyphens stay in the
            // country part.
            final String[] parts = value.split(LOCALE_SEPARATOR, 2);
            locale = new Locale(parts[0], parts[1]);
        } else {
            locale = new Locale(value);
        }
        return locale;
    }

    public static void putLocale(
            final Locale locale,
            final JSONObject map) throws JSONException {
        map.put(StringConstants.constantValue, formatLocale(locale));
    }

    private LocaleUtils() {}
}
