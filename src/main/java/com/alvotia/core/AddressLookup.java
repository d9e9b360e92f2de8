/*
 * Looks up an Android Address from either a coordinate pair or a place name using the platform
 * Geocoder. Both public methods go through queryGeocoder, which returns null when the context is
 * null, the Geocoder is absent or the lookup throws, and otherwise passes the results to
 * mergeAddresses. mergeAddresses takes the first result and fills its still-null fields from later
 * ones. Each public method then writes its own query input onto the merged address, so the caller
 * gets back the coordinates or name it asked about.
 */
package com.alvotia.core;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public final class AddressLookup {

    /**
     * Passed as the maxResults limit to every Geocoder query.
     */
    private static final int MAX_RESULTS = 1;
    /**
     * Used as the index of the first address line in geocode and mergeAddresses.
     */
    private static final int MIN_RESULTS = 0;
    private static final String TAG = Logger.tagFor(AddressLookup.class);

    private AddressLookup() {}
    
    @Nullable
    public static Address reverseGeocode(Context context, double latitude, double longitude) {
        // The language is fixed to English for reverse lookups, and the null name makes
        // queryGeocoder take the coordinate branch.
        Address address = AddressLookup.queryGeocoder(context, Locale.ENGLISH, null, latitude, longitude);

        // The queried point overwrites whatever coordinates the geocoder returned, so the result
        // always carries the caller's exact latitude and longitude.
        if (address != null) {
            address.setLatitude(latitude);
            address.setLongitude(longitude);
        }

        return address;
    }

    @Nullable
    public static Address geocode(Context context,
                                  @NonNull Locale locale,
                                  @NonNull String name) {
        Address address = AddressLookup.queryGeocoder(context, locale, name, null, null);

        if (address != null) {
            address.setAddressLine(MIN_RESULTS, name);
        }

        return address;
    }

    @Nullable
    private static Address queryGeocoder(Context context,
                                         @NonNull Locale locale,
                                         String name,
                                         Double latitude,
                                         Double longitude) {
        List<Address> results = null;
        Address address = null;

        // With a null context no lookup runs and the method returns null without calling
        // mergeAddresses.
        if (context != null) {
            try {
                // When no Geocoder backend is present, results stays null and the merge yields
                // null.
                if (Geocoder.isPresent()) {
                    Geocoder gc = new Geocoder(context.getApplicationContext(), locale);
                    if (name != null) {
                        results = gc.getFromLocationName(name, MAX_RESULTS);
                    } else {
                        // Reached only when name is null; the boxed coordinates are unboxed here,
                        // so a null one raises NullPointerException, which the catch below
                        // absorbs.
                        results = gc.getFromLocation(latitude, longitude, MAX_RESULTS);
                    }
                }
            } catch (NullPointerException | IOException ignored) {}

            // After a caught exception results is still null, so the method returns null rather
            // than propagating the failure.
            address = mergeAddresses(results);
        }

        return address;
    }

    @Nullable
    private static Address mergeAddresses(List<Address> addresses) {
        Address address = null;

        // A null or empty list leaves address null.
        if (addresses != null) {
            for (Address result : addresses) {
                // The first result becomes the base and is modified in place; later results only
                // fill its fields that are still null. For example, if the first result lacks a
                // postal code and the second has one, the second's code is copied.
                if (address == null) {
                    address = result;
                } else {
                    if (address.getCountryName() == null) address.setCountryName(result.getCountryName());
                    if (address.getCountryCode() == null) address.setCountryCode(result.getCountryCode());
                    if (address.getAdminArea() == null) address.setAdminArea(result.getAdminArea());
                    if (address.getSubAdminArea() == null) address.setSubAdminArea(result.getSubAdminArea());
                    if (address.getLocality() == null) address.setLocality(result.getLocality());
                    if (address.getSubLocality() == null) address.setSubLocality(result.getSubLocality());
                    if (address.getPostalCode() == null) address.setPostalCode(result.getPostalCode());
                    if (address.getThoroughfare() == null) address.setThoroughfare(result.getThoroughfare());
                    if (address.getSubThoroughfare() == null) address.setSubThoroughfare(result.getSubThoroughfare());
                    if (address.getAddressLine(MIN_RESULTS) == null) {
                        address.setAddressLine(MIN_RESULTS, result.getAddressLine(MIN_RESULTS));
                    }
                    // Latitude and longitude are copied together, and only when the base is
                    // missing either one.
                    if (!hasCoordinates(address) && hasCoordinates(result)) {
                        address.setLatitude(result.getLatitude());
                        address.setLongitude(result.getLongitude());
                    }
                }

                // Stop merging once the address has coordinates and every field filled in
                if (address != null
                        && hasCoordinates(address)
                        && Preconditions.areAllNonEmpty(
                                address.getCountryName(),
                                address.getCountryCode(),
                                address.getAdminArea(),
                                address.getSubAdminArea(),
                                address.getPostalCode(),
                                address.getThoroughfare(),
                                address.getSubThoroughfare(),
                                address.getLocality(),
                                address.getSubLocality(),
                                address.getAddressLine(MIN_RESULTS))) {
                    // Any remaining results are ignored once this check passes.
                    break;
                }
            }
        }

        return address;
    }

    /**
     * True only when both latitude and longitude have been set on the address.
     */
    private static boolean hasCoordinates(@NonNull Address address) {
        return address.hasLatitude() && address.hasLongitude();
    }
}
