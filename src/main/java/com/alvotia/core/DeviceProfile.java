/*
 * Holds ten string fields. They are filled from an AddressInfo, copied back into a new AddressInfo
 * by toBuilder, flattened into a map by toMap, and converted to and from JSON by delegating to
 * DeviceProfileJsonCodec. The field names do not match the address parts they hold: platform
 * carries the country code, appVersion the country name, and so on down to installId, which
 * carries the locale as formatted text. toMap uses AddressJsonKeys, while the JSON codec uses its
 * own key constants.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DeviceProfile implements JsonSerializable {

    /**
     * The pairing is the same in the AddressInfo constructor, toMap and toBuilder: platform with
     * country code, appVersion with country name, sdkVersion with admin area, deviceModel with
     * sub-admin area, osVersion with locality, locale with sub-locality, timezone with
     * thoroughfare, screenSize with sub-thoroughfare, networkType with postal code, and installId
     * with locale.
     */
    public String platform;
    public String appVersion;
    public String sdkVersion;
    public String deviceModel;
    public String osVersion;
    public String locale;
    public String timezone;
    public String screenSize;
    public String networkType;
    public String installId;

    public DeviceProfile(@NonNull AddressInfo builder) {
        this.platform = builder.getCountryCode();
        this.appVersion = builder.getCountryName();
        this.sdkVersion = builder.getAdminArea();
        this.deviceModel = builder.getSubAdminArea();
        this.osVersion = builder.getLocality();
        this.locale = builder.getSubLocality();
        this.timezone = builder.getThoroughfare();
        this.screenSize = builder.getSubThoroughfare();
        this.networkType = builder.getPostalCode();
        // The Locale is stored as text through LocaleUtils.formatLocale and turned back by
        // LocaleUtils.parseLocale in toBuilder. The field round-trips only as far as those two
        // helpers agree.
        this.installId = LocaleUtils.formatLocale(builder.getLocale());
    }

    /**
     * Each field goes through MapUtils.putIfNotNull under the AddressJsonKeys name of the address
     * part it carries. The map's keys therefore follow AddressInfo, not this class's field names.
     */
    public Map<String, Serializable> toMap() {
        Map<String, Serializable> map = new HashMap<>();

        MapUtils.putIfNotNull(map, AddressJsonKeys.countryCodeKey, platform);
        MapUtils.putIfNotNull(map, AddressJsonKeys.countryNameKey, appVersion);
        MapUtils.putIfNotNull(map, AddressJsonKeys.adminAreaKey, sdkVersion);
        MapUtils.putIfNotNull(map, AddressJsonKeys.subAdminAreaKey, deviceModel);
        MapUtils.putIfNotNull(map, AddressJsonKeys.localityKey, osVersion);
        MapUtils.putIfNotNull(map, AddressJsonKeys.subLocalityKey, locale);
        MapUtils.putIfNotNull(map, AddressJsonKeys.thoroughfareKey, timezone);
        MapUtils.putIfNotNull(map, AddressJsonKeys.subThoroughfareKey, screenSize);
        MapUtils.putIfNotNull(map, AddressJsonKeys.postalCodeKey, networkType);
        MapUtils.putIfNotNull(map, AddressJsonKeys.localeKey, installId);

        return map;
    }

    /**
     * Chains to the empty constructor so every field starts null, then lets fromJson fill in only
     * the keys present. Absent keys stay null.
     */
    public DeviceProfile(@NonNull JSONObject jsonObject) throws SerializationException {
        this();
        fromJson(jsonObject);
    }

    /**
     * Inverse of the AddressInfo constructor, and it builds a new AddressInfo on every call.
     */
    public AddressInfo toBuilder() {
        AddressInfo builder = new AddressInfo();
        builder.setCountryCode(platform);
        builder.setCountryName(appVersion);
        builder.setAdminArea(sdkVersion);
        builder.setSubAdminArea(deviceModel);
        builder.setLocality(osVersion);
        builder.setSubLocality(locale);
        builder.setThoroughfare(timezone);
        builder.setSubThoroughfare(screenSize);
        builder.setPostalCode(networkType);
        builder.setLocale(LocaleUtils.parseLocale(installId));
        return builder;
    }

    /**
     * Leaves all fields null; the JSON constructor relies on this before fromJson runs.
     */
    public DeviceProfile() {
    }

    @Override
    public JSONObject toJson() throws SerializationException {
        return DeviceProfileJsonCodec.toJson(this);
    }

    @Override
    public void fromJson(JSONObject jsonObject) throws SerializationException {
        DeviceProfileJsonCodec.fromJson(this, jsonObject);
    }
}
