package com.alvotia.core;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Flattens device info into named fields for JSON or a value map.
 */
public class DeviceInfoRecord
        implements JsonSerializable {
    public String eventId;
    public Long timestamp;
    public String deviceId;
    public Integer appVersionCode;
    public Integer networkType;
    public String carrier;
    public String locale;
    public String osVersion;
    public String model;
    public String manufacturer;
    public Float batteryLevel;
    public String tags;
    public String packageName;
    public String installer;
    public String appName;
    public Boolean rooted;
    public List<String> permissions;
    public List<String> accounts;
    public List<String> sensors;
    public List<String> apps;
    public String ipAddress;
    public String userAgent;
    public String language;
    public Set<String> wifiBssids;
    public Long wifiTimestamp;
    public String wifiSsid;
    public List<String> hardwareTags;
    public Set<String> cellIds;
    public Set<String> bluetoothAddresses;

    public DeviceInfoRecord() {
    }

    /**
     * Field names do not match the getters they are filled from; the serialized keys follow the
     * field names, so the mapping must stay paired exactly.
     */
    private DeviceInfoRecord(@NonNull DeviceInfo deviceInfo) {
        eventId = deviceInfo.getBuildId();
        timestamp = deviceInfo.getTimestamp();
        deviceId = deviceInfo.getSimOperator();
        appVersionCode = deviceInfo.getScreenDensity();
        networkType = deviceInfo.getBatteryStatus();
        carrier = deviceInfo.getDeviceId();
        locale = deviceInfo.getCarrier();
        osVersion = String.valueOf(deviceInfo
                .getSdkVersion());
        model = deviceInfo.getBrand();
        manufacturer = deviceInfo.getModel();
        batteryLevel = deviceInfo.getBatteryLevel();
        tags = deviceInfo.getLocale();
        packageName = deviceInfo.getTimezone();
        installer = deviceInfo.getOsVersion();
        appName = deviceInfo.getSessionId();
        rooted = deviceInfo.getRooted();
        permissions = deviceInfo.getIpAddresses();
        accounts = deviceInfo.getCellIds();
        sensors = deviceInfo.getPackageNames();
        apps = deviceInfo.getWifiSsids();
        ipAddress = deviceInfo.getWifiName();
        userAgent = deviceInfo.getAppVersion();
        language = deviceInfo.getManufacturer();
        ConsentState2 consentState = deviceInfo.getLocation();
        // The three wifi fields stay null when there is no location state, and the map then omits
        // them.
        if (consentState != null) {
            wifiBssids = consentState.getExplicitTypes();
            wifiTimestamp = consentState.getLatestTimestamp();
            wifiSsid = consentState.getLatestSource();
        }
        hardwareTags = deviceInfo.getBssids();
        cellIds = deviceInfo.getPermissions();
        bluetoothAddresses = deviceInfo.getSensors();
    }

    private Map<String, Serializable> toValueMap() {
        Map<String, Serializable> hashMap = new HashMap<>();
        // These entries are written even when null, so their keys are always present in the map.
        hashMap.put(StringKeys4.EVENT_ID, eventId);
        hashMap.put(StringKeys4.TIMESTAMP, timestamp);
        hashMap.put(StringKeys4.DEVICE_ID, deviceId);
        hashMap.put(StringKeys4.APP_VERSION_CODE, appVersionCode);
        hashMap.put(StringKeys4.NETWORK_TYPE, networkType);
        hashMap.put(StringKeys4.CARRIER, carrier);
        hashMap.put(StringKeys4.LOCALE, locale);
        hashMap.put(StringKeys4.OS_VERSION, osVersion);
        hashMap.put(StringKeys4.MODEL, model);
        hashMap.put(StringKeys4.MANUFACTURER, manufacturer);
        hashMap.put(StringKeys4.TAGS, tags);
        hashMap.put(StringKeys4.BATTERY_LEVEL, batteryLevel);
        hashMap.put(StringKeys4.PACKAGE_NAME, packageName);
        hashMap.put(StringKeys4.INSTALLER, installer);
        hashMap.put(StringKeys4.APP_NAME, appName);
        hashMap.put(StringKeys4.ROOTED, rooted);
        hashMap.put(StringKeys4.LANGUAGE, language);
        MapUtils.putIfNotNull(hashMap, StringKeys4.WIFI_TIMESTAMP, wifiTimestamp);
        MapUtils.putIfNotNull(
                hashMap, StringKeys4.WIFI_SSID, wifiSsid);
        // An empty set is still written here, unlike the collections below, which are skipped when
        // empty.
        if (wifiBssids != null) {
            // Copied into a new HashSet or ArrayList so the map holds Serializable types and not
            // the caller's collection.
            hashMap.put(StringKeys4.WIFI_BSSIDS, new HashSet<>(wifiBssids));
        }
        if (!Preconditions.isEmptyCollection(
                accounts)) {
            hashMap.put(StringKeys4.ACCOUNTS, new ArrayList<>(accounts));
        }
        if (!Preconditions.isEmptyCollection(
                sensors)) {
            hashMap.put(StringKeys4.SENSORS, new ArrayList<>(sensors));
        }
        if (!Preconditions.isEmptyCollection(
                permissions)) {
            hashMap.put(StringKeys4.PERMISSIONS, new ArrayList<>(permissions));
        }
        if (!Preconditions.isEmptyCollection(
                apps)) {
            hashMap.put(StringKeys4.APPS, new ArrayList<>(apps));
        }
        // Null or empty strings are left out entirely rather than stored.
        if (!Preconditions.isNullOrEmpty(
                ipAddress)) {
            hashMap.put(StringKeys4.IP_ADDRESS, ipAddress);
        }
        if (!Preconditions.isNullOrEmpty(
                userAgent)) {
            hashMap.put(StringKeys4.USER_AGENT, userAgent);
        }
        if (!Preconditions.isEmptyCollection(
                hardwareTags)) {
            hashMap.put(StringKeys4.HARDWARE_TAGS, new ArrayList<>(hardwareTags));
        }
        if (!Preconditions.isEmptyCollection(
                cellIds)) {
            hashMap.put(StringKeys4.CELL_IDS, new HashSet<>(cellIds));
        }
        if (!Preconditions.isEmptyCollection(
                bluetoothAddresses)) {
            hashMap.put(
                    StringKeys4.BLUETOOTH_ADDRESSES, new HashSet<>(bluetoothAddresses));
        }
        return hashMap;
    }

    public static JSONObject toJson(@NonNull DeviceInfo deviceInfo) throws SerializationException {
        return new DeviceInfoRecord(deviceInfo).toJson();
    }

    @Override
    public void fromJson(JSONObject jsonObject) throws SerializationException {
        DeviceInfoRecordJsonCodec.fromJson(this, jsonObject);
    }

    @Override
    public JSONObject toJson() throws SerializationException {
        return DeviceInfoRecordJsonCodec.toJson(this);
    }

    public static Map<String, Serializable> toMap(@NonNull DeviceInfo deviceInfo) {
        return new DeviceInfoRecord(deviceInfo).toValueMap();
    }
}
