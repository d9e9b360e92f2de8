/*
 * Holds a flat, mutable snapshot of address fields and converts it between an Android Address, the
 * UserAddress value type, JSON, a map of Serializable values and an encrypted string. Each
 * constructor reads from one of these sources, and the to-methods write the fields back out. JSON
 * work is delegated to SensorRecordJson and encryption to StringCrypto. The locale is kept as a
 * formatted string and parsed again on output; when it is missing, the device default is used.
 * isApproximate marks coordinates that came from geocoding.
 */
package com.alvotia.core;

import android.location.Address;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.io.Serializable;
import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressData implements JsonSerializable {
    @VisibleForTesting
    public static final int SCHEMA_VERSION = 0;

    public AddressData(@NonNull Address address) {
        locale = LocaleUtils.formatLocale(address.getLocale() != null ?
                address.getLocale() : Locale.getDefault());
        countryName = address.getCountryName();
        countryCode = address.getCountryCode();
        adminArea = address.getAdminArea();
        subAdminArea = address.getSubAdminArea();
        locality = address.getLocality();
        subLocality = address.getSubLocality();
        thoroughfare = address.getThoroughfare();
        subThoroughfare = address.getSubThoroughfare();
        postalCode = address.getPostalCode();
        if (address.hasLatitude() && address.hasLongitude()) {
            latitude = address.getLatitude();
            longitude = address.getLongitude();
        }
        addressLine = address.getAddressLine(0);
        isApproximate = false;
    }

    /**
     * Copies every field, including nullable coordinates and the flag saying the coordinates came
     * from the geocoder.
     */
    public AddressData(@NonNull UserAddress info) {
        locale = LocaleUtils.formatLocale(info.getLocale());
        countryName = info.getCountryName();
        countryCode = info.getCountryCode();
        adminArea = info.getAdminArea();
        subAdminArea = info.getSubAdminArea();
        locality = info.getLocality();
        subLocality = info.getSubLocality();
        thoroughfare = info.getThoroughfare();
        subThoroughfare = info.getSubThoroughfare();
        postalCode = info.getPostalCode();
        latitude = info.getLatitude();
        longitude = info.getLongitude();
        addressLine = info.getAddressLine();
        isApproximate = info.isAreCoordinatesFromGeocoder();
    }

    /**
     * Decrypts with StringCrypto's legacy routine and parses the plain text as JSON; decryption
     * and JSON errors propagate to the caller.
     */
    private void loadEncrypted(String encrypted) throws SerializationException, GeneralSecurityException, JSONException {
        final String plain = StringCrypto.decryptLegacy(encrypted);
        fromJson(new JSONObject(plain));
    }

    @Override
    public void fromJson(JSONObject json) throws SerializationException {
        SensorRecordJson.fromJson(this, json);
    }

    /**
     * The map is converted to a JSONObject and then goes through the same fromJson path as the
     * JSON constructor.
     */
    public AddressData(HashMap<String, Serializable> data) throws SerializationException {
        fromJson(JsonUtils.toJsonObject(data));
    }

    /**
     * Throws rather than returning a partly filled object if decryption or parsing fails.
     */
    public AddressData(@NonNull String encrypted) throws SerializationException, GeneralSecurityException, JSONException {
        this();
        loadEncrypted(encrypted);
    }

    public AddressData(@NonNull JSONObject json) throws SerializationException {
        this();
        fromJson(json);
    }

    public AddressData() {}

    /**
     * Null fields are left out of the map, while isApproximate is always present. For example, an
     * Address with only country code "FR" gives a map with countryCode, locale and isApproximate.
     */
    @NonNull
    public HashMap<String, Serializable> toMap() {
        final HashMap<String, Serializable> map = new HashMap<>();
        MapUtils.putIfNotNull(map, AddressKeys.countryName, countryName);
        MapUtils.putIfNotNull(map, AddressKeys.countryCode, countryCode);
        MapUtils.putIfNotNull(map, AddressKeys.adminArea, adminArea);
        MapUtils.putIfNotNull(map, AddressKeys.subAdminArea, subAdminArea);
        MapUtils.putIfNotNull(map, AddressKeys.locality, locality);
        MapUtils.putIfNotNull(map, AddressKeys.subLocality, subLocality);
        MapUtils.putIfNotNull(map, AddressKeys.thoroughfare, thoroughfare);
        MapUtils.putIfNotNull(map, AddressKeys.subThoroughfare, subThoroughfare);
        MapUtils.putIfNotNull(map, AddressKeys.postalCode, postalCode);
        MapUtils.putIfNotNull(map, AddressKeys.locale, locale);
        MapUtils.putIfNotNull(map, AddressKeys.latitude, latitude);
        MapUtils.putIfNotNull(map, AddressKeys.longitude, longitude);
        MapUtils.putIfNotNull(map, AddressKeys.addressLine, addressLine);
        map.put(AddressKeys.isApproximate, isApproximate);
        return map;
    }

    /**
     * Coordinates are set only when both are present and not approximate, so geocoder-derived
     * coordinates are dropped here. The address line goes at index 0 only when it is non-null.
     */
    public Address toAddress() {
        final Address out = new Address(locale != null ? LocaleUtils.parseLocale(locale) : Locale.getDefault());
        out.setCountryName(countryName);
        out.setCountryCode(countryCode);
        out.setAdminArea(adminArea);
        out.setSubAdminArea(subAdminArea);
        out.setLocality(locality);
        out.setSubLocality(subLocality);
        out.setThoroughfare(thoroughfare);
        out.setSubThoroughfare(subThoroughfare);
        out.setPostalCode(postalCode);
        if (!isApproximate && latitude != null && longitude != null) {
            out.setLatitude(latitude);
            out.setLongitude(longitude);
        }
        if (addressLine != null) {
            out.setAddressLine(0, addressLine);
        }
        return out;
    }

    @Override
    public JSONObject toJson() throws SerializationException {
        return SensorRecordJson.toJson(this);
    }

    /**
     * Serializes to JSON first, so any SerializationException from toJson surfaces before
     * encryption is attempted.
     */
    public String encrypt() throws SerializationException, GeneralSecurityException {
        return StringCrypto.encryptVersioned(toJson().toString());
    }

    /**
     * Unlike toAddress, this keeps approximate coordinates and passes the geocoder flag through.
     */
    public UserAddress toAddressData() {
        return new UserAddress.Builder2(locale != null ? LocaleUtils.parseLocale(locale) : Locale.getDefault())
                .setCountryName(countryName)
                .setCountryCode(countryCode)
                .setAdminArea(adminArea)
                .setSubAdminArea(subAdminArea)
                .setLocality(locality)
                .setSubLocality(subLocality)
                .setThoroughfare(thoroughfare)
                .setSubThoroughfare(subThoroughfare)
                .setPostalCode(postalCode)
                .setLatitude(latitude)
                .setLongitude(longitude)
                .setAddressLine(addressLine)
                .setAreCoordinatesFromGeocoder(isApproximate)
                .build();
    }

    /**
     * Any failure while converting to JSON or to the map yields null instead of an exception.
     */
    public @Nullable HashMap<String, Serializable> toSerializableMap() {
        try {
            return JsonUtils.toSerializableMap(toJson());
        } catch (Exception ignored) {}
        return null;
    }

    /**
     * Public mutable fields; null means the value is absent, which is why the coordinates are
     * boxed Doubles.
     */
    public String locale;
	public String countryName;
	public String countryCode;
	public String adminArea;
	public String subAdminArea;
	public String locality;
	public String subLocality;
	public String thoroughfare;
	public String subThoroughfare;
	public String postalCode;
	public Double latitude;
	public Double longitude;
	public String addressLine;
    public boolean isApproximate;
}
