package com.alvotia.core;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Converts an EventRecord to and from JSON
public final class DeviceInfoRecordJsonCodec {

    // JSON keys per record field
    private static final String eventIdKey = StringCrypto.decryptDefault(new byte[]{});
    private static final String timestampKey = StringCrypto.decryptDefault(new byte[]{});
    private static final String deviceIdKey = StringCrypto.decryptDefault(new byte[]{});
    private static final String appVersionCodeKey = StringCrypto.decryptDefault(new byte[]{});
    private static final String networkTypeKey = StringCrypto.decryptDefault(new byte[]{});
    private static final String carrierKey = StringCrypto.decryptDefault(new byte[]{});
    private static final String localeKey = StringCrypto.decryptDefault(new byte[]{});
    private static final String osVersionKey = StringCrypto.decryptDefault(new byte[]{});
    private static final String modelKey = StringCrypto.decryptDefault(new byte[]{});
    private static final String manufacturerKey = StringCrypto.decryptDefault(new byte[]{});
    private static final String batteryLevelKey = StringCrypto.decryptDefault(new byte[]{});
    private static final String tagsKey = StringCrypto.decryptDefault(new byte[]{});
    private static final String packageNameKey = StringCrypto.decryptDefault(new byte[]{});
    private static final String installerKey = StringCrypto.decryptDefault(new byte[]{});
    private static final String appNameKey = StringCrypto.decryptDefault(new byte[]{});
    private static final String rootedKey = StringCrypto.decryptDefault(new byte[]{});
    private static final String permissionsKey = StringCrypto.decryptDefault(new byte[]{});
    private static final String accountsKey = StringCrypto.decryptDefault(new byte[]{});
    private static final String sensorsKey = StringCrypto.decryptDefault(new byte[]{});
    private static final String appsKey = StringCrypto.decryptDefault(new byte[]{});
    private static final String ipAddressKey = StringCrypto.decryptDefault(new byte[]{});
    private static final String userAgentKey = StringCrypto.decryptDefault(new byte[]{});
    private static final String languageKey = StringCrypto.decryptDefault(new byte[]{});
    private static final String wifiBssidsKey = StringCrypto.decryptDefault(new byte[]{});
    private static final String wifiTimestampKey = StringCrypto.decryptDefault(new byte[]{});
    private static final String wifiSsidKey = StringCrypto.decryptDefault(new byte[]{});
    private static final String hardwareTagsKey = StringCrypto.decryptDefault(new byte[]{});
    private static final String cellIdsKey = StringCrypto.decryptDefault(new byte[]{});
    private static final String bluetoothAddressesKey = StringCrypto.decryptDefault(new byte[]{});

    public static JSONObject toJson(DeviceInfoRecord source) throws SerializationException {
        try {

            JSONObject json = new JSONObject();
            // Serialize fields
            json.put(eventIdKey, source.eventId);
            json.put(timestampKey, source.timestamp);
            json.put(deviceIdKey, source.deviceId);
            json.put(appVersionCodeKey, source.appVersionCode);
            json.put(networkTypeKey, source.networkType);
            json.put(carrierKey, source.carrier);
            json.put(localeKey, source.locale);
            json.put(osVersionKey, source.osVersion);
            json.put(modelKey, source.model);
            json.put(manufacturerKey, source.manufacturer);
            json.put(batteryLevelKey, source.batteryLevel);
            json.put(tagsKey, source.tags);
            json.put(packageNameKey, source.packageName);
            json.put(installerKey, source.installer);
            json.put(appNameKey, source.appName);
            json.put(rootedKey, source.rooted);

            if (source.permissions != null) {
                JSONArray permissions = new JSONArray();
                for (String item : source.permissions) {
                    if (item != null) {
                        permissions.put(item);
                    }
                }
                json.put(permissionsKey, permissions);
            }
            if (source.accounts != null) {
                JSONArray accounts = new JSONArray();
                for (String item : source.accounts) {
                    if (item != null) {
                        accounts.put(item);
                    }
                }
                json.put(accountsKey, accounts);
            }
            if (source.sensors != null) {
                JSONArray sensors = new JSONArray();
                for (String item : source.sensors) {
                    if (item != null) {
                        sensors.put(item);
                    }
                }
                json.put(sensorsKey, sensors);
            }
            if (source.apps != null) {
                JSONArray apps = new JSONArray();
                for (String item : source.apps) {
                    if (item != null) {
                        apps.put(item);
                    }
                }
                json.put(appsKey, apps);
            }
            json.put(ipAddressKey, source.ipAddress);
            json.put(userAgentKey, source.userAgent);
            json.put(languageKey, source.language);
            if (source.wifiBssids != null) {
                JSONArray wifiBssids = new JSONArray();
                for (String item : source.wifiBssids) {
                    if (item != null) {
                        wifiBssids.put(item);
                    }
                }
                json.put(wifiBssidsKey, wifiBssids);
            }
            json.put(wifiTimestampKey, source.wifiTimestamp);
            json.put(wifiSsidKey, source.wifiSsid);
            if (source.hardwareTags != null) {
                JSONArray hardwareTags = new JSONArray();
                for (String item : source.hardwareTags) {
                    if (item != null) {
                        hardwareTags.put(item);
                    }
                }
                json.put(hardwareTagsKey, hardwareTags);
            }
            if (source.cellIds != null) {
                JSONArray cellIds = new JSONArray();
                for (String item : source.cellIds) {
                    if (item != null) {
                        cellIds.put(item);
                    }
                }
                json.put(cellIdsKey, cellIds);
            }
            if (source.bluetoothAddresses != null) {
                JSONArray bluetoothAddresses = new JSONArray();
                for (String item : source.bluetoothAddresses) {
                    if (item != null) {
                        bluetoothAddresses.put(item);
                    }
                }
                json.put(bluetoothAddressesKey, bluetoothAddresses);
            }
            return json;

        } catch (JSONException e) {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
    }

    public static void fromJson(DeviceInfoRecord target, JSONObject json) throws SerializationException {
        try {

            if (!json.isNull(eventIdKey)) {
                target.eventId = json.getString(eventIdKey);
            }
            if (!json.isNull(timestampKey)) {
                target.timestamp = json.getLong(timestampKey);
            }
            if (!json.isNull(deviceIdKey)) {
                target.deviceId = json.getString(deviceIdKey);
            }
            if (!json.isNull(appVersionCodeKey)) {
                target.appVersionCode = json.getInt(appVersionCodeKey);
            }
            if (!json.isNull(networkTypeKey)) {
                target.networkType = json.getInt(networkTypeKey);
            }
            if (!json.isNull(carrierKey)) {
                target.carrier = json.getString(carrierKey);
            }
            if (!json.isNull(localeKey)) {
                target.locale = json.getString(localeKey);
            }
            if (!json.isNull(osVersionKey)) {
                target.osVersion = json.getString(osVersionKey);
            }
            if (!json.isNull(modelKey)) {
                target.model = json.getString(modelKey);
            }
            if (!json.isNull(manufacturerKey)) {
                target.manufacturer = json.getString(manufacturerKey);
            }
            if (!json.isNull(batteryLevelKey)) {
                target.batteryLevel = (float) json.getDouble(batteryLevelKey);
            }
            if (!json.isNull(tagsKey)) {
                target.tags = json.getString(tagsKey);
            }
            if (!json.isNull(packageNameKey)) {
                target.packageName = json.getString(packageNameKey);
            }
            if (!json.isNull(installerKey)) {
                target.installer = json.getString(installerKey);
            }
            if (!json.isNull(appNameKey)) {
                target.appName = json.getString(appNameKey);
            }
            if (!json.isNull(rootedKey)) {
                target.rooted = json.getBoolean(rootedKey);
            }
            if (!json.isNull(permissionsKey)) {
                target.permissions = new ArrayList<>();
                JSONArray permissions = json.optJSONArray(permissionsKey);
                if(permissions != null) {
                    for (int i = 0; i < permissions.length(); i++) {
                        target.permissions.add(permissions.getString(i));
                    }
                }
            }
            if (!json.isNull(accountsKey)) {
                target.accounts = new ArrayList<>();
                JSONArray accounts = json.optJSONArray(accountsKey);
                if(accounts != null) {
                    for (int i = 0; i < accounts.length(); i++) {
                        target.accounts.add(accounts.getString(i));
                    }
                }
            }
            if (!json.isNull(sensorsKey)) {
                target.sensors = new ArrayList<>();
                JSONArray sensors = json.optJSONArray(sensorsKey);
                if(sensors != null) {
                    for (int i = 0; i < sensors.length(); i++) {
                        target.sensors.add(sensors.getString(i));
                    }
                }
            }
            if (!json.isNull(appsKey)) {
                target.apps = new ArrayList<>();
                JSONArray applications = json.optJSONArray(appsKey);
                if(applications != null) {
                    for (int i = 0; i < applications.length(); i++) {
                        target.apps.add(applications.getString(i));
                    }
                }
            }
            if (!json.isNull(ipAddressKey)) {
                target.ipAddress = json.getString(ipAddressKey);
            }
            if (!json.isNull(userAgentKey)) {
                target.userAgent = json.getString(userAgentKey);
            }
            if (!json.isNull(languageKey)) {
                target.language = json.getString(languageKey);
            }
            if (!json.isNull(wifiBssidsKey)) {
                target.wifiBssids = new HashSet<>();
                JSONArray wifiBssids = json.optJSONArray(wifiBssidsKey);
                if(wifiBssids != null) {
                    for (int i = 0; i < wifiBssids.length(); i++) {
                        target.wifiBssids.add(wifiBssids.getString(i));
                    }
                }
            }
            if (!json.isNull(wifiTimestampKey)) {
                target.wifiTimestamp = json.getLong(wifiTimestampKey);
            }
            if (!json.isNull(wifiSsidKey)) {
                target.wifiSsid = json.getString(wifiSsidKey);
            }
            if (!json.isNull(hardwareTagsKey)) {
                target.hardwareTags = new ArrayList<>();
                JSONArray hardwareTags = json.optJSONArray(hardwareTagsKey);
                if(hardwareTags != null) {
                    for (int i = 0; i < hardwareTags.length(); i++) {
                        target.hardwareTags.add(hardwareTags.getString(i));
                    }
                }
            }
            if (!json.isNull(cellIdsKey)) {
                target.cellIds = new HashSet<>();
                JSONArray cellIds = json.optJSONArray(cellIdsKey);
                if(cellIds != null) {
                    for (int i = 0; i < cellIds.length(); i++) {
                        target.cellIds.add(cellIds.getString(i));
                    }
                }
            }
            if (!json.isNull(bluetoothAddressesKey)) {
                target.bluetoothAddresses = new HashSet<>();
                JSONArray bluetoothAddresses = json.optJSONArray(bluetoothAddressesKey);
                if(bluetoothAddresses != null) {
                    for (int i = 0; i < bluetoothAddresses.length(); i++) {
                        target.bluetoothAddresses.add(bluetoothAddresses.getString(i));
                    }
                }
            }

        } catch (JSONException e) {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
    }

}
