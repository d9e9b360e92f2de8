package com.alvotia.core;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DeviceProfile implements JsonConvertible {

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
        this.installId = LocaleUtils.formatLocale(builder.getLocale());
    }

    public Map<String, Serializable> toMap() {
        Map<String, Serializable> map = new HashMap<>();

        MapUtils.putIfNotNull(map, AddressKeys.COUNTRY_CODE, platform);
        MapUtils.putIfNotNull(map, AddressKeys.COUNTRY_NAME, appVersion);
        MapUtils.putIfNotNull(map, AddressKeys.ADMIN_AREA, sdkVersion);
        MapUtils.putIfNotNull(map, AddressKeys.SUB_ADMIN_AREA, deviceModel);
        MapUtils.putIfNotNull(map, AddressKeys.LOCALITY, osVersion);
        MapUtils.putIfNotNull(map, AddressKeys.SUB_LOCALITY, locale);
        MapUtils.putIfNotNull(map, AddressKeys.THOROUGHFARE, timezone);
        MapUtils.putIfNotNull(map, AddressKeys.SUB_THOROUGHFARE, screenSize);
        MapUtils.putIfNotNull(map, AddressKeys.POSTAL_CODE, networkType);
        MapUtils.putIfNotNull(map, AddressKeys.LOCALE, installId);

        return map;
    }

    public DeviceProfile(@NonNull JSONObject jsonObject) throws SdkException2 {
        this();
        fromJson(jsonObject);
    }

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

    public DeviceProfile() {
    }

    @Override
    public JSONObject toJson() throws SdkException2 {
        return DeviceProfileJsonCodec.toJson(this);
    }

    @Override
    public void fromJson(JSONObject jsonObject) throws SdkException2 {
        DeviceProfileJsonCodec.fromJson(this, jsonObject);
    }
}
