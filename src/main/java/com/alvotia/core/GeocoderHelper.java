/*
 * Static helpers: one passes a forward-geocoding lookup to AddressLookup, and the other stops a
 * named event only when the stored account has visits enabled.
 */
package com.alvotia.core;

import android.content.Context;
import android.location.Address;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Locale;

public class GeocoderHelper {
    private static final String TAG =
            Logger.tagFor(GeocoderHelper.class);

    /**
     * As marked, this may return null, so callers must check the result before using the address.
     */
    @Nullable
    public static Address geocode(Context context, @NonNull Locale locale, @NonNull String locationName) {
        return AddressLookup.geocode(context, locale, locationName);
    }

    public static void resetIfEnabled(Context context) {
        AccountInfo account = AccountInfo.getInstance(context);
        if(account.isVisitsEnabled()){
            ComponentProvider2.getEvent().stopNamed("");
        }
    }
}
