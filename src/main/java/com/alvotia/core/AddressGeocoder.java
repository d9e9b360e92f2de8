/*
 * Fills in missing coordinates on a UserAddress by forward-geocoding a text query built from its
 * fields through the notification module.
 */
package com.alvotia.core;

import android.location.Address;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.ArrayList;

public class AddressGeocoder {
    /**
     * The full address line wins when present. Otherwise the non-null parts are joined with
     * commas, from street up to country; e.g. thoroughfare "Main St", subThoroughfare "12" and
     * locality "Springfield" give "Main St,12,Springfield".
     */
    private static String buildAddressQuery(UserAddress addressData) {
        if (addressData.getAddressLine() != null) {
            return addressData.getAddressLine();
        } else {
            final ArrayList<String> elements = new ArrayList<>();
            if (addressData.getThoroughfare() != null) {
                elements.add(addressData.getThoroughfare());
            }
            if (addressData.getSubThoroughfare() != null) {
                elements.add(addressData.getSubThoroughfare());
            }
            if (addressData.getPostalCode() != null) {
                elements.add(addressData.getPostalCode());
            }
            if (addressData.getSubLocality() != null) {
                elements.add(addressData.getSubLocality());
            }
            if (addressData.getLocality() != null) {
                elements.add(addressData.getLocality());
            }
            if (addressData.getSubAdminArea() != null) {
                elements.add(addressData.getSubAdminArea());
            }
            if (addressData.getAdminArea() != null) {
                elements.add(addressData.getAdminArea());
            }
            if (addressData.getCountryName() != null) {
                elements.add(addressData.getCountryName());
            }
            // Null when every part is missing, which tells withCoordinates to skip geocoding.
            return elements.isEmpty() ? null : TextUtils.join(",", elements);
        }
    }

    /**
     * Returns the input unchanged unless geocoding is attempted and yields both coordinates.
     */
    public static UserAddress withCoordinates(@NonNull UserAddress addressData) {
        final String query = buildAddressQuery(addressData);
        // Geocoding happens only when both coordinates are null; an address with just one of them
        // set is returned as is.
        if (addressData.getLatitude() == null && addressData.getLongitude() == null && query != null) {
            final Address geocoded = ServiceLocator.getNotificationModule().geocode(addressData.getLocale(), query);
            if (geocoded != null && geocoded.hasLatitude() && geocoded.hasLongitude()) {
                // The result is rebuilt through toBuilder with the geocoded coordinates and is
                // marked as coming from the geocoder, which AddressData records as isApproximate.
                addressData = addressData.toBuilder()
                        .setLatitude(geocoded.getLatitude())
                        .setLongitude(geocoded.getLongitude())
                        .setAreCoordinatesFromGeocoder(true)
                        .build();
            }
        }
        return addressData;
    }
}
