package com.alvotia.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ModelJsonCodec {

    // JSON keys, stored encrypted
    private static final String KEY_IS_ROOTED = StringCrypto.decryptDefault(new byte[]{});
    private static final String KEY_DEVICE_ID = StringCrypto.decryptDefault(new byte[]{});
    private static final String KEY_SESSION_ID = StringCrypto.decryptDefault(new byte[]{});
    private static final String KEY_INSTALL_ID = StringCrypto.decryptDefault(new byte[]{});
    private static final String KEY_LOCATION_PERMISSIONS = StringCrypto.decryptDefault(new byte[]{});
    private static final String KEY_PERMISSIONS = StringCrypto.decryptDefault(new byte[]{});
    private static final String KEY_APP_STATE = StringCrypto.decryptDefault(new byte[]{});
    private static final String KEY_IS_EMULATOR = StringCrypto.decryptDefault(new byte[]{});
    private static final String KEY_IS_DEBUGGABLE = StringCrypto.decryptDefault(new byte[]{});
    private static final String KEY_OS_VERSION = StringCrypto.decryptDefault(new byte[]{});
    private static final String KEY_MANUFACTURER = StringCrypto.decryptDefault(new byte[]{});
    private static final String KEY_TIMESTAMP = StringCrypto.decryptDefault(new byte[]{});
    private static final String KEY_CARRIER = StringCrypto.decryptDefault(new byte[]{});
    private static final String KEY_BATTERY_LEVEL = StringCrypto.decryptDefault(new byte[]{});
    private static final String KEY_NETWORK_TYPE = StringCrypto.decryptDefault(new byte[]{});
    private static final String KEY_HAS_BLUETOOTH = StringCrypto.decryptDefault(new byte[]{});
    private static final String KEY_IS_CHARGING = StringCrypto.decryptDefault(new byte[]{});
    private static final String KEY_IS_LOCKED = StringCrypto.decryptDefault(new byte[]{});
    private static final String KEY_SCREEN_WIDTH = StringCrypto.decryptDefault(new byte[]{});
    private static final String KEY_LATITUDE = StringCrypto.decryptDefault(new byte[]{});
    private static final String KEY_SENSOR_COUNT = StringCrypto.decryptDefault(new byte[]{});
    private static final String KEY_IS_VPN = StringCrypto.decryptDefault(new byte[]{});
    private static final String KEY_LOCALE = StringCrypto.decryptDefault(new byte[]{});
    private static final String KEY_TIMEZONE = StringCrypto.decryptDefault(new byte[]{});
    private static final String KEY_MODEL = StringCrypto.decryptDefault(new byte[]{});
    private static final String KEY_LANGUAGE = StringCrypto.decryptDefault(new byte[]{});
    private static final String KEY_COUNTRY = StringCrypto.decryptDefault(new byte[]{});
    private static final String KEY_DEVICE_NAME = StringCrypto.decryptDefault(new byte[]{});
    private static final String KEY_BRAND = StringCrypto.decryptDefault(new byte[]{});
    private static final String KEY_BUILD_ID = StringCrypto.decryptDefault(new byte[]{});
    private static final String KEY_UPTIME = StringCrypto.decryptDefault(new byte[]{});
    private static final String KEY_LONGITUDE = StringCrypto.decryptDefault(new byte[]{});
    private static final String KEY_ACCURACY = StringCrypto.decryptDefault(new byte[]{});
    private static final String KEY_HEADING = StringCrypto.decryptDefault(new byte[]{});
    private static final String KEY_BOOT_TIME = StringCrypto.decryptDefault(new byte[]{});
    private static final String KEY_IP_ADDRESS = StringCrypto.decryptDefault(new byte[]{});
    private static final String KEY_IS_PROXY = StringCrypto.decryptDefault(new byte[]{});
    private static final String KEY_IS_TABLET = StringCrypto.decryptDefault(new byte[]{});
    private static final String KEY_USER_AGENT = StringCrypto.decryptDefault(new byte[]{});
    private static final String KEY_PACKAGE_NAME = StringCrypto.decryptDefault(new byte[]{});
    private static final String KEY_VERSION_CODE = StringCrypto.decryptDefault(new byte[]{});
    private static final String KEY_INSTALL_TIME = StringCrypto.decryptDefault(new byte[]{});
    private static final String KEY_SDK_LEVEL = StringCrypto.decryptDefault(new byte[]{});
    private static final String KEY_SCREEN_DENSITY = StringCrypto.decryptDefault(new byte[]{});
    private static final String KEY_CPU_COUNT = StringCrypto.decryptDefault(new byte[]{});
    private static final String KEY_SENSORS = StringCrypto.decryptDefault(new byte[]{});
    private static final String KEY_LAST_SEEN = StringCrypto.decryptDefault(new byte[]{});
    private static final String KEY_FEATURE_FLAGS = StringCrypto.decryptDefault(new byte[]{});
    private static final String KEY_LOCATION_INFO = StringCrypto.decryptDefault(new byte[]{});
    private static final String KEY_IS_REGISTERED = StringCrypto.decryptDefault(new byte[]{});
    private static final String KEY_ELAPSED_TIME = StringCrypto.decryptDefault(new byte[]{});
    private static final String KEY_DURATION = StringCrypto.decryptDefault(new byte[]{});
    private static final String KEY_CELL_TOWERS = StringCrypto.decryptDefault(new byte[]{});
    private static final String KEY_BLUETOOTH_DEVICES = StringCrypto.decryptDefault(new byte[]{});
    private static final String KEY_WIFI_NETWORKS = StringCrypto.decryptDefault(new byte[]{});
    private static final String KEY_ACCOUNTS = StringCrypto.decryptDefault(new byte[]{});
    private static final String KEY_INSTALLED_APPS = StringCrypto.decryptDefault(new byte[]{});
    private static final String KEY_RUNNING_APPS = StringCrypto.decryptDefault(new byte[]{});
    private static final String KEY_PROCESSES = StringCrypto.decryptDefault(new byte[]{});
    private static final String KEY_ACTIVITIES = StringCrypto.decryptDefault(new byte[]{});
    private static final String KEY_SENSOR_EVENTS = StringCrypto.decryptDefault(new byte[]{});
    private static final String KEY_FINGERPRINT = StringCrypto.decryptDefault(new byte[]{});
    private static final String KEY_NETWORK_ADDRESSES = StringCrypto.decryptDefault(new byte[]{});
    private static final String KEY_SERVICES = StringCrypto.decryptDefault(new byte[]{});
    private static final String KEY_EXTRAS = StringCrypto.decryptDefault(new byte[]{});
    private static final String KEY_IS_INDOOR = StringCrypto.decryptDefault(new byte[]{});
    private static final String KEY_GEOFENCES = StringCrypto.decryptDefault(new byte[]{});
    private static final String KEY_WIFI_SCANS = StringCrypto.decryptDefault(new byte[]{});
    private static final String KEY_TOKEN = StringCrypto.decryptDefault(new byte[]{});
    private static final String KEY_IS_ROAMING = StringCrypto.decryptDefault(new byte[]{});
    private static final String KEY_BSSIDS = StringCrypto.decryptDefault(new byte[]{});
    private static final String KEY_SSIDS = StringCrypto.decryptDefault(new byte[]{});
    private static final String KEY_NEARBY_DEVICES = StringCrypto.decryptDefault(new byte[]{});
    private static final String KEY_SENSOR_TYPES = StringCrypto.decryptDefault(new byte[]{});
    private static final String KEY_ORIENTATION = StringCrypto.decryptDefault(new byte[]{});
    private static final String KEY_CALENDAR_EVENTS = StringCrypto.decryptDefault(new byte[]{});
    private static final String KEY_IS_AIRPLANE_MODE = StringCrypto.decryptDefault(new byte[]{});
    private static final String KEY_CELL_IDS = StringCrypto.decryptDefault(new byte[]{});
    private static final String KEY_SERIAL = StringCrypto.decryptDefault(new byte[]{});
    private static final String KEY_START_TIME = StringCrypto.decryptDefault(new byte[]{});
    private static final String KEY_END_TIME = StringCrypto.decryptDefault(new byte[]{});
    private static final String KEY_MAX_AGE = StringCrypto.decryptDefault(new byte[]{});
    private static final String KEY_KERNEL_VERSION = StringCrypto.decryptDefault(new byte[]{});
    private static final String KEY_ANDROID_ID = StringCrypto.decryptDefault(new byte[]{});
    private static final String KEY_ACCESSIBILITY = StringCrypto.decryptDefault(new byte[]{});
    private static final String KEY_TAGS = StringCrypto.decryptDefault(new byte[]{});
    private static final String KEY_IS_ENCRYPTED = StringCrypto.decryptDefault(new byte[]{});

    public static JSONObject toJson(SignalPayload payload) throws SerializationException {
        try {
            JSONObject json = new JSONObject();
            json.put(KEY_IS_ROOTED, payload.isRooted);
            json.put(KEY_DEVICE_ID, payload.deviceId);
            json.put(KEY_SESSION_ID, payload.sessionId);
            json.put(KEY_INSTALL_ID, payload.installId);
            if (payload.locationPermissions != null) {
                JSONArray arr = new JSONArray();
                for (String item : payload.locationPermissions) {
                    if (item != null) arr.put(item);
                }
                json.put(KEY_LOCATION_PERMISSIONS, arr);
            }
            if (payload.permissions != null) {
                JSONArray arr = new JSONArray();
                for (String item : payload.permissions) {
                    if (item != null) arr.put(item);
                }
                json.put(KEY_PERMISSIONS, arr);
            }
            json.put(KEY_APP_STATE, payload.appState);
            json.put(KEY_IS_EMULATOR, payload.isEmulator);
            json.put(KEY_IS_DEBUGGABLE, payload.isDebuggable);
            json.put(KEY_OS_VERSION, payload.osVersion);
            json.put(KEY_MANUFACTURER, payload.manufacturer);
            json.put(KEY_TIMESTAMP, payload.timestamp);
            json.put(KEY_CARRIER, payload.carrier);
            json.put(KEY_BATTERY_LEVEL, payload.batteryLevel);
            json.put(KEY_NETWORK_TYPE, payload.networkType);
            json.put(KEY_HAS_BLUETOOTH, payload.hasBluetooth);
            json.put(KEY_IS_CHARGING, payload.isCharging);
            json.put(KEY_IS_LOCKED, payload.isLocked);
            json.put(KEY_SCREEN_WIDTH, payload.screenWidth);
            json.put(KEY_LATITUDE, payload.latitude);
            json.put(KEY_SENSOR_COUNT, payload.sensorCount);
            json.put(KEY_IS_VPN, payload.isVpn);
            json.put(KEY_LOCALE, payload.locale);
            json.put(KEY_TIMEZONE, payload.timezone);
            json.put(KEY_MODEL, payload.model);
            json.put(KEY_LANGUAGE, payload.language);
            json.put(KEY_COUNTRY, payload.country);
            json.put(KEY_DEVICE_NAME, payload.deviceName);
            json.put(KEY_BRAND, payload.brand);
            json.put(KEY_BUILD_ID, payload.buildId);
            json.put(KEY_UPTIME, payload.uptime);
            json.put(KEY_LONGITUDE, payload.longitude);
            json.put(KEY_ACCURACY, payload.accuracy);
            json.put(KEY_HEADING, payload.heading);
            json.put(KEY_BOOT_TIME, payload.bootTime);
            json.put(KEY_IP_ADDRESS, payload.ipAddress);
            json.put(KEY_IS_PROXY, payload.isProxy);
            json.put(KEY_IS_TABLET, payload.isTablet);
            json.put(KEY_USER_AGENT, payload.userAgent);
            json.put(KEY_PACKAGE_NAME, payload.packageName);
            json.put(KEY_VERSION_CODE, payload.versionCode);
            json.put(KEY_INSTALL_TIME, payload.installTime);
            json.put(KEY_SDK_LEVEL, payload.sdkLevel);
            json.put(KEY_SCREEN_DENSITY, payload.screenDensity);
            json.put(KEY_CPU_COUNT, payload.cpuCount);
            if (payload.sensors != null) {
                JSONArray arr = new JSONArray();
                for (String item : payload.sensors) {
                    if (item != null) arr.put(item);
                }
                json.put(KEY_SENSORS, arr);
            }
            json.put(KEY_LAST_SEEN, payload.lastSeen);
            if (payload.featureFlags != null) {
                JSONArray arr = new JSONArray();
                for (Integer item : payload.featureFlags) {
                    if (item != null) arr.put(item);
                }
                json.put(KEY_FEATURE_FLAGS, arr);
            }
            if (payload.locationInfo != null) {
                json.put(KEY_LOCATION_INFO, payload.locationInfo.toJson());
            }
            json.put(KEY_IS_REGISTERED, payload.isRegistered);
            json.put(KEY_ELAPSED_TIME, payload.elapsedTime);
            json.put(KEY_DURATION, payload.duration);
            if (payload.cellTowers != null) {
                JSONArray arr = new JSONArray();
                for (String item : payload.cellTowers) {
                    if (item != null) arr.put(item);
                }
                json.put(KEY_CELL_TOWERS, arr);
            }
            if (payload.bluetoothDevices != null) {
                JSONArray arr = new JSONArray();
                for (String item : payload.bluetoothDevices) {
                    if (item != null) arr.put(item);
                }
                json.put(KEY_BLUETOOTH_DEVICES, arr);
            }
            if (payload.wifiNetworks != null) {
                JSONArray arr = new JSONArray();
                for (String item : payload.wifiNetworks) {
                    if (item != null) arr.put(item);
                }
                json.put(KEY_WIFI_NETWORKS, arr);
            }
            if (payload.accounts != null) {
                JSONArray arr = new JSONArray();
                for (String item : payload.accounts) {
                    if (item != null) arr.put(item);
                }
                json.put(KEY_ACCOUNTS, arr);
            }
            if (payload.installedApps != null) {
                JSONArray arr = new JSONArray();
                for (String item : payload.installedApps) {
                    if (item != null) arr.put(item);
                }
                json.put(KEY_INSTALLED_APPS, arr);
            }
            if (payload.runningApps != null) {
                JSONArray arr = new JSONArray();
                for (String item : payload.runningApps) {
                    if (item != null) arr.put(item);
                }
                json.put(KEY_RUNNING_APPS, arr);
            }
            if (payload.processes != null) {
                JSONArray arr = new JSONArray();
                for (String item : payload.processes) {
                    if (item != null) arr.put(item);
                }
                json.put(KEY_PROCESSES, arr);
            }
            if (payload.activities != null) {
                JSONArray arr = new JSONArray();
                for (String item : payload.activities) {
                    if (item != null) arr.put(item);
                }
                json.put(KEY_ACTIVITIES, arr);
            }
            if (payload.sensorEvents != null) {
                JSONArray arr = new JSONArray();
                for (ConfigSnapshot2 item : payload.sensorEvents) {
                    if (item != null) arr.put(item.toJson());
                }
                json.put(KEY_SENSOR_EVENTS, arr);
            }
            json.put(KEY_FINGERPRINT, payload.fingerprint);
            if (payload.networkAddresses != null) {
                JSONArray arr = new JSONArray();
                for (String item : payload.networkAddresses) {
                    if (item != null) arr.put(item);
                }
                json.put(KEY_NETWORK_ADDRESSES, arr);
            }
            if (payload.services != null) {
                JSONArray arr = new JSONArray();
                for (String item : payload.services) {
                    if (item != null) arr.put(item);
                }
                json.put(KEY_SERVICES, arr);
            }
            if (payload.extras != null) {
                JSONObject obj = new JSONObject();
                for (Map.Entry<String, String> entry : payload.extras.entrySet()) {
                    if (entry.getValue() != null) obj.put(entry.getKey(), entry.getValue());
                }
                json.put(KEY_EXTRAS, obj);
            }
            json.put(KEY_IS_INDOOR, payload.isIndoor);
            if (payload.geofences != null) {
                JSONArray arr = new JSONArray();
                for (String item : payload.geofences) {
                    if (item != null) arr.put(item);
                }
                json.put(KEY_GEOFENCES, arr);
            }
            if (payload.wifiScans != null) {
                JSONArray arr = new JSONArray();
                for (String item : payload.wifiScans) {
                    if (item != null) arr.put(item);
                }
                json.put(KEY_WIFI_SCANS, arr);
            }
            json.put(KEY_TOKEN, payload.token);
            json.put(KEY_IS_ROAMING, payload.isRoaming);
            if (payload.bssids != null) {
                JSONArray arr = new JSONArray();
                for (String item : payload.bssids) {
                    if (item != null) arr.put(item);
                }
                json.put(KEY_BSSIDS, arr);
            }
            if (payload.ssids != null) {
                JSONArray arr = new JSONArray();
                for (String item : payload.ssids) {
                    if (item != null) arr.put(item);
                }
                json.put(KEY_SSIDS, arr);
            }
            if (payload.nearbyDevices != null) {
                JSONArray arr = new JSONArray();
                for (String item : payload.nearbyDevices) {
                    if (item != null) arr.put(item);
                }
                json.put(KEY_NEARBY_DEVICES, arr);
            }
            if (payload.sensorTypes != null) {
                JSONArray arr = new JSONArray();
                for (String item : payload.sensorTypes) {
                    if (item != null) arr.put(item);
                }
                json.put(KEY_SENSOR_TYPES, arr);
            }
            json.put(KEY_ORIENTATION, payload.orientation);
            if (payload.calendarEvents != null) {
                JSONArray arr = new JSONArray();
                for (String item : payload.calendarEvents) {
                    if (item != null) arr.put(item);
                }
                json.put(KEY_CALENDAR_EVENTS, arr);
            }
            json.put(KEY_IS_AIRPLANE_MODE, payload.isAirplaneMode);
            if (payload.cellIds != null) {
                JSONArray arr = new JSONArray();
                for (String item : payload.cellIds) {
                    if (item != null) arr.put(item);
                }
                json.put(KEY_CELL_IDS, arr);
            }
            json.put(KEY_SERIAL, payload.serial);
            json.put(KEY_START_TIME, payload.startTime);
            json.put(KEY_END_TIME, payload.endTime);
            json.put(KEY_MAX_AGE, payload.maxAge);
            json.put(KEY_KERNEL_VERSION, payload.kernelVersion);
            json.put(KEY_ANDROID_ID, payload.androidId);
            if (payload.accessibility != null) {
                JSONArray arr = new JSONArray();
                for (String item : payload.accessibility) {
                    if (item != null) arr.put(item);
                }
                json.put(KEY_ACCESSIBILITY, arr);
            }
            if (payload.tags != null) {
                JSONArray arr = new JSONArray();
                for (String item : payload.tags) {
                    if (item != null) arr.put(item);
                }
                json.put(KEY_TAGS, arr);
            }
            json.put(KEY_IS_ENCRYPTED, payload.isEncrypted);
            return json;
        } catch (JSONException e) {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
    }

    public static void fromJson(SignalPayload payload, JSONObject json) throws SerializationException {
        try {
            if (!json.isNull(KEY_IS_ROOTED)) {
                payload.isRooted = json.getBoolean(KEY_IS_ROOTED);
            }
            if (!json.isNull(KEY_DEVICE_ID)) {
                payload.deviceId = json.getString(KEY_DEVICE_ID);
            }
            if (!json.isNull(KEY_SESSION_ID)) {
                payload.sessionId = json.getString(KEY_SESSION_ID);
            }
            if (!json.isNull(KEY_INSTALL_ID)) {
                payload.installId = json.getString(KEY_INSTALL_ID);
            }
            if (!json.isNull(KEY_LOCATION_PERMISSIONS)) {
                payload.locationPermissions = new ArrayList<>();
                JSONArray arr = json.optJSONArray(KEY_LOCATION_PERMISSIONS);
                if (arr != null) {
                    for (int i = 0; i < arr.length(); i++) {
                        payload.locationPermissions.add(arr.getString(i));
                    }
                }
            }
            if (!json.isNull(KEY_PERMISSIONS)) {
                payload.permissions = new ArrayList<>();
                JSONArray arr = json.optJSONArray(KEY_PERMISSIONS);
                if (arr != null) {
                    for (int i = 0; i < arr.length(); i++) {
                        payload.permissions.add(arr.getString(i));
                    }
                }
            }
            if (!json.isNull(KEY_APP_STATE)) {
                payload.appState = json.getString(KEY_APP_STATE);
            }
            if (!json.isNull(KEY_IS_EMULATOR)) {
                payload.isEmulator = json.getBoolean(KEY_IS_EMULATOR);
            }
            if (!json.isNull(KEY_IS_DEBUGGABLE)) {
                payload.isDebuggable = json.getBoolean(KEY_IS_DEBUGGABLE);
            }
            if (!json.isNull(KEY_OS_VERSION)) {
                payload.osVersion = json.getString(KEY_OS_VERSION);
            }
            if (!json.isNull(KEY_MANUFACTURER)) {
                payload.manufacturer = json.getString(KEY_MANUFACTURER);
            }
            if (!json.isNull(KEY_TIMESTAMP)) {
                payload.timestamp = json.getLong(KEY_TIMESTAMP);
            }
            if (!json.isNull(KEY_CARRIER)) {
                payload.carrier = json.getString(KEY_CARRIER);
            }
            if (!json.isNull(KEY_BATTERY_LEVEL)) {
                payload.batteryLevel = json.getInt(KEY_BATTERY_LEVEL);
            }
            if (!json.isNull(KEY_NETWORK_TYPE)) {
                payload.networkType = json.getString(KEY_NETWORK_TYPE);
            }
            if (!json.isNull(KEY_HAS_BLUETOOTH)) {
                payload.hasBluetooth = json.getBoolean(KEY_HAS_BLUETOOTH);
            }
            if (!json.isNull(KEY_IS_CHARGING)) {
                payload.isCharging = json.getBoolean(KEY_IS_CHARGING);
            }
            if (!json.isNull(KEY_IS_LOCKED)) {
                payload.isLocked = json.getBoolean(KEY_IS_LOCKED);
            }
            if (!json.isNull(KEY_SCREEN_WIDTH)) {
                payload.screenWidth = json.getInt(KEY_SCREEN_WIDTH);
            }
            if (!json.isNull(KEY_LATITUDE)) {
                payload.latitude = json.getDouble(KEY_LATITUDE);
            }
            if (!json.isNull(KEY_SENSOR_COUNT)) {
                payload.sensorCount = json.getInt(KEY_SENSOR_COUNT);
            }
            if (!json.isNull(KEY_IS_VPN)) {
                payload.isVpn = json.getBoolean(KEY_IS_VPN);
            }
            if (!json.isNull(KEY_LOCALE)) {
                payload.locale = json.getString(KEY_LOCALE);
            }
            if (!json.isNull(KEY_TIMEZONE)) {
                payload.timezone = json.getString(KEY_TIMEZONE);
            }
            if (!json.isNull(KEY_MODEL)) {
                payload.model = json.getString(KEY_MODEL);
            }
            if (!json.isNull(KEY_LANGUAGE)) {
                payload.language = json.getString(KEY_LANGUAGE);
            }
            if (!json.isNull(KEY_COUNTRY)) {
                payload.country = json.getString(KEY_COUNTRY);
            }
            if (!json.isNull(KEY_DEVICE_NAME)) {
                payload.deviceName = json.getString(KEY_DEVICE_NAME);
            }
            if (!json.isNull(KEY_BRAND)) {
                payload.brand = json.getString(KEY_BRAND);
            }
            if (!json.isNull(KEY_BUILD_ID)) {
                payload.buildId = json.getString(KEY_BUILD_ID);
            }
            if (!json.isNull(KEY_UPTIME)) {
                payload.uptime = json.getLong(KEY_UPTIME);
            }
            if (!json.isNull(KEY_LONGITUDE)) {
                payload.longitude = json.getDouble(KEY_LONGITUDE);
            }
            if (!json.isNull(KEY_ACCURACY)) {
                payload.accuracy = json.getDouble(KEY_ACCURACY);
            }
            if (!json.isNull(KEY_HEADING)) {
                payload.heading = (float)json.getDouble(KEY_HEADING);
            }
            if (!json.isNull(KEY_BOOT_TIME)) {
                payload.bootTime = json.getLong(KEY_BOOT_TIME);
            }
            if (!json.isNull(KEY_IP_ADDRESS)) {
                payload.ipAddress = json.getString(KEY_IP_ADDRESS);
            }
            if (!json.isNull(KEY_IS_PROXY)) {
                payload.isProxy = json.getBoolean(KEY_IS_PROXY);
            }
            if (!json.isNull(KEY_IS_TABLET)) {
                payload.isTablet = json.getBoolean(KEY_IS_TABLET);
            }
            if (!json.isNull(KEY_USER_AGENT)) {
                payload.userAgent = json.getString(KEY_USER_AGENT);
            }
            if (!json.isNull(KEY_PACKAGE_NAME)) {
                payload.packageName = json.getString(KEY_PACKAGE_NAME);
            }
            if (!json.isNull(KEY_VERSION_CODE)) {
                payload.versionCode = json.getInt(KEY_VERSION_CODE);
            }
            if (!json.isNull(KEY_INSTALL_TIME)) {
                payload.installTime = json.getLong(KEY_INSTALL_TIME);
            }
            if (!json.isNull(KEY_SDK_LEVEL)) {
                payload.sdkLevel = json.getInt(KEY_SDK_LEVEL);
            }
            if (!json.isNull(KEY_SCREEN_DENSITY)) {
                payload.screenDensity = json.getInt(KEY_SCREEN_DENSITY);
            }
            if (!json.isNull(KEY_CPU_COUNT)) {
                payload.cpuCount = json.getInt(KEY_CPU_COUNT);
            }
            if (!json.isNull(KEY_SENSORS)) {
                payload.sensors = new ArrayList<>();
                JSONArray arr = json.optJSONArray(KEY_SENSORS);
                if (arr != null) {
                    for (int i = 0; i < arr.length(); i++) {
                        payload.sensors.add(arr.getString(i));
                    }
                }
            }
            if (!json.isNull(KEY_LAST_SEEN)) {
                payload.lastSeen = json.getLong(KEY_LAST_SEEN);
            }
            if (!json.isNull(KEY_FEATURE_FLAGS)) {
                payload.featureFlags = new ArrayList<>();
                JSONArray arr = json.optJSONArray(KEY_FEATURE_FLAGS);
                if (arr != null) {
                    for (int i = 0; i < arr.length(); i++) {
                        payload.featureFlags.add(arr.getInt(i));
                    }
                }
            }
            if (!json.isNull(KEY_LOCATION_INFO)) {
                payload.locationInfo = new AddressData();
                payload.locationInfo.fromJson(json.getJSONObject(KEY_LOCATION_INFO));
            }
            if (!json.isNull(KEY_IS_REGISTERED)) {
                payload.isRegistered = json.getBoolean(KEY_IS_REGISTERED);
            }
            if (!json.isNull(KEY_ELAPSED_TIME)) {
                payload.elapsedTime = json.getLong(KEY_ELAPSED_TIME);
            }
            if (!json.isNull(KEY_DURATION)) {
                payload.duration = json.getLong(KEY_DURATION);
            }
            if (!json.isNull(KEY_CELL_TOWERS)) {
                payload.cellTowers = new ArrayList<>();
                JSONArray arr = json.optJSONArray(KEY_CELL_TOWERS);
                if (arr != null) {
                    for (int i = 0; i < arr.length(); i++) {
                        payload.cellTowers.add(arr.getString(i));
                    }
                }
            }
            if (!json.isNull(KEY_BLUETOOTH_DEVICES)) {
                payload.bluetoothDevices = new ArrayList<>();
                JSONArray arr = json.optJSONArray(KEY_BLUETOOTH_DEVICES);
                if (arr != null) {
                    for (int i = 0; i < arr.length(); i++) {
                        payload.bluetoothDevices.add(arr.getString(i));
                    }
                }
            }
            if (!json.isNull(KEY_WIFI_NETWORKS)) {
                payload.wifiNetworks = new ArrayList<>();
                JSONArray arr = json.optJSONArray(KEY_WIFI_NETWORKS);
                if (arr != null) {
                    for (int i = 0; i < arr.length(); i++) {
                        payload.wifiNetworks.add(arr.getString(i));
                    }
                }
            }
            if (!json.isNull(KEY_ACCOUNTS)) {
                payload.accounts = new ArrayList<>();
                JSONArray arr = json.optJSONArray(KEY_ACCOUNTS);
                if (arr != null) {
                    for (int i = 0; i < arr.length(); i++) {
                        payload.accounts.add(arr.getString(i));
                    }
                }
            }
            if (!json.isNull(KEY_INSTALLED_APPS)) {
                payload.installedApps = new ArrayList<>();
                JSONArray arr = json.optJSONArray(KEY_INSTALLED_APPS);
                if (arr != null) {
                    for (int i = 0; i < arr.length(); i++) {
                        payload.installedApps.add(arr.getString(i));
                    }
                }
            }
            if (!json.isNull(KEY_RUNNING_APPS)) {
                payload.runningApps = new ArrayList<>();
                JSONArray arr = json.optJSONArray(KEY_RUNNING_APPS);
                if (arr != null) {
                    for (int i = 0; i < arr.length(); i++) {
                        payload.runningApps.add(arr.getString(i));
                    }
                }
            }
            if (!json.isNull(KEY_PROCESSES)) {
                payload.processes = new ArrayList<>();
                JSONArray arr = json.optJSONArray(KEY_PROCESSES);
                if (arr != null) {
                    for (int i = 0; i < arr.length(); i++) {
                        payload.processes.add(arr.getString(i));
                    }
                }
            }
            if (!json.isNull(KEY_ACTIVITIES)) {
                payload.activities = new ArrayList<>();
                JSONArray arr = json.optJSONArray(KEY_ACTIVITIES);
                if (arr != null) {
                    for (int i = 0; i < arr.length(); i++) {
                        payload.activities.add(arr.getString(i));
                    }
                }
            }
            if (!json.isNull(KEY_SENSOR_EVENTS)) {
                payload.sensorEvents = new ArrayList<>();
                JSONArray arr = json.optJSONArray(KEY_SENSOR_EVENTS);
                if (arr != null) {
                    for (int i = 0; i < arr.length(); i++) {
                        ConfigSnapshot2 item = new ConfigSnapshot2();
                        item.fromJson(arr.getJSONObject(i));
                        payload.sensorEvents.add(item);
                    }
                }
            }
            if (!json.isNull(KEY_FINGERPRINT)) {
                payload.fingerprint = json.getString(KEY_FINGERPRINT);
            }
            if (!json.isNull(KEY_NETWORK_ADDRESSES)) {
                payload.networkAddresses = new ArrayList<>();
                JSONArray arr = json.optJSONArray(KEY_NETWORK_ADDRESSES);
                if (arr != null) {
                    for (int i = 0; i < arr.length(); i++) {
                        payload.networkAddresses.add(arr.getString(i));
                    }
                }
            }
            if (!json.isNull(KEY_SERVICES)) {
                payload.services = new ArrayList<>();
                JSONArray arr = json.optJSONArray(KEY_SERVICES);
                if (arr != null) {
                    for (int i = 0; i < arr.length(); i++) {
                        payload.services.add(arr.getString(i));
                    }
                }
            }
            if (!json.isNull(KEY_EXTRAS)) {
                payload.extras = new HashMap<>();
                JSONObject obj = json.optJSONObject(KEY_EXTRAS);
                if (obj != null) {
                    Iterator<String> keys = obj.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        payload.extras.put(key, obj.getString(key));
                    }
                }
            }
            if (!json.isNull(KEY_IS_INDOOR)) {
                payload.isIndoor = json.getBoolean(KEY_IS_INDOOR);
            }
            if (!json.isNull(KEY_GEOFENCES)) {
                payload.geofences = new ArrayList<>();
                JSONArray arr = json.optJSONArray(KEY_GEOFENCES);
                if (arr != null) {
                    for (int i = 0; i < arr.length(); i++) {
                        payload.geofences.add(arr.getString(i));
                    }
                }
            }
            if (!json.isNull(KEY_WIFI_SCANS)) {
                payload.wifiScans = new ArrayList<>();
                JSONArray arr = json.optJSONArray(KEY_WIFI_SCANS);
                if (arr != null) {
                    for (int i = 0; i < arr.length(); i++) {
                        payload.wifiScans.add(arr.getString(i));
                    }
                }
            }
            if (!json.isNull(KEY_TOKEN)) {
                payload.token = json.getString(KEY_TOKEN);
            }
            if (!json.isNull(KEY_IS_ROAMING)) {
                payload.isRoaming = json.getBoolean(KEY_IS_ROAMING);
            }
            if (!json.isNull(KEY_BSSIDS)) {
                payload.bssids = new ArrayList<>();
                JSONArray arr = json.optJSONArray(KEY_BSSIDS);
                if (arr != null) {
                    for (int i = 0; i < arr.length(); i++) {
                        payload.bssids.add(arr.getString(i));
                    }
                }
            }
            if (!json.isNull(KEY_SSIDS)) {
                payload.ssids = new ArrayList<>();
                JSONArray arr = json.optJSONArray(KEY_SSIDS);
                if (arr != null) {
                    for (int i = 0; i < arr.length(); i++) {
                        payload.ssids.add(arr.getString(i));
                    }
                }
            }
            if (!json.isNull(KEY_NEARBY_DEVICES)) {
                payload.nearbyDevices = new ArrayList<>();
                JSONArray arr = json.optJSONArray(KEY_NEARBY_DEVICES);
                if (arr != null) {
                    for (int i = 0; i < arr.length(); i++) {
                        payload.nearbyDevices.add(arr.getString(i));
                    }
                }
            }
            if (!json.isNull(KEY_SENSOR_TYPES)) {
                payload.sensorTypes = new ArrayList<>();
                JSONArray arr = json.optJSONArray(KEY_SENSOR_TYPES);
                if (arr != null) {
                    for (int i = 0; i < arr.length(); i++) {
                        payload.sensorTypes.add(arr.getString(i));
                    }
                }
            }
            if (!json.isNull(KEY_ORIENTATION)) {
                payload.orientation = json.getInt(KEY_ORIENTATION);
            }
            if (!json.isNull(KEY_CALENDAR_EVENTS)) {
                payload.calendarEvents = new ArrayList<>();
                JSONArray arr = json.optJSONArray(KEY_CALENDAR_EVENTS);
                if (arr != null) {
                    for (int i = 0; i < arr.length(); i++) {
                        payload.calendarEvents.add(arr.getString(i));
                    }
                }
            }
            if (!json.isNull(KEY_IS_AIRPLANE_MODE)) {
                payload.isAirplaneMode = json.getBoolean(KEY_IS_AIRPLANE_MODE);
            }
            if (!json.isNull(KEY_CELL_IDS)) {
                payload.cellIds = new ArrayList<>();
                JSONArray arr = json.optJSONArray(KEY_CELL_IDS);
                if (arr != null) {
                    for (int i = 0; i < arr.length(); i++) {
                        payload.cellIds.add(arr.getString(i));
                    }
                }
            }
            if (!json.isNull(KEY_SERIAL)) {
                payload.serial = json.getString(KEY_SERIAL);
            }
            if (!json.isNull(KEY_START_TIME)) {
                payload.startTime = json.getLong(KEY_START_TIME);
            }
            if (!json.isNull(KEY_END_TIME)) {
                payload.endTime = json.getLong(KEY_END_TIME);
            }
            if (!json.isNull(KEY_MAX_AGE)) {
                payload.maxAge = json.getLong(KEY_MAX_AGE);
            }
            if (!json.isNull(KEY_KERNEL_VERSION)) {
                payload.kernelVersion = json.getString(KEY_KERNEL_VERSION);
            }
            if (!json.isNull(KEY_ANDROID_ID)) {
                payload.androidId = json.getString(KEY_ANDROID_ID);
            }
            if (!json.isNull(KEY_ACCESSIBILITY)) {
                payload.accessibility = new ArrayList<>();
                JSONArray arr = json.optJSONArray(KEY_ACCESSIBILITY);
                if (arr != null) {
                    for (int i = 0; i < arr.length(); i++) {
                        payload.accessibility.add(arr.getString(i));
                    }
                }
            }
            if (!json.isNull(KEY_TAGS)) {
                payload.tags = new ArrayList<>();
                JSONArray arr = json.optJSONArray(KEY_TAGS);
                if (arr != null) {
                    for (int i = 0; i < arr.length(); i++) {
                        payload.tags.add(arr.getString(i));
                    }
                }
            }
            if (!json.isNull(KEY_IS_ENCRYPTED)) {
                payload.isEncrypted = json.getBoolean(KEY_IS_ENCRYPTED);
            }
        } catch (JSONException e) {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
    }
}
