/*
 * Converts address text into an Address, and runs a timed request that delivers bytes
 * asynchronously.
 */
package com.alvotia.core;

import android.location.Address;

import java.util.Locale;

public interface GeocoderApi {
    Address geocode(Locale locale, String address);
    ResourceHandle requestSnapshot(Long timeoutValue, AsyncResultCallback<byte[]> callback);
}
