package com.alvotia.core;

import java.io.Serializable;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Flattens device signals into a serializable map keyed by StringKeys constants.
 */
public class Serializer {

    /**
     * A null signals object gives an empty map rather than null.
     */
    public static Map<String, Serializable> toFullMap(DeviceSignals2 signals) {
        Map<String, Serializable> map = new HashMap<>();

        // Each encrypted field sits in its own try so one encryption failure drops only that key
        // and the rest are still written.
        if (signals != null) {
            try {
                // Lists are copied into ArrayList because the map values must be Serializable; a
                // null source list is stored as an explicit null entry.
                map.put(StringKeys.stringKey01, signals.getAppPackages() != null ? new ArrayList<>(StringCrypto.encryptAll(signals.getAppPackages())) : null);
            } catch (GeneralSecurityException ignored) {
            }

            try {
                map.put(StringKeys.stringKey02, signals.getIpAddresses() != null ? new ArrayList<>(StringCrypto.encryptAll(signals.getIpAddresses())) : null);
            } catch (GeneralSecurityException ignored) {
            }

            try {
                map.put(StringKeys.stringKey20, signals.getHostnames() != null ? new ArrayList<>(StringCrypto.encryptAll(signals.getHostnames())) : null);
            } catch (GeneralSecurityException ignored) {
            }

            try {
                map.put(StringKeys.stringKey22, signals.getProcessNames() != null ? new ArrayList<>(StringCrypto.encryptAll(signals.getProcessNames())) : null);
            } catch (GeneralSecurityException ignored) {
            }

            try {
                // The properties map is encrypted as a map and copied into a HashMap, again so the
                // value is Serializable.
                map.put(StringKeys.stringKey21, signals.getProperties() != null ? new HashMap<>(StringCrypto.encryptMap(signals.getProperties())) : null);
            } catch (GeneralSecurityException ignored) {
            }

            try {
                map.put(StringKeys.stringKey24, signals.getKernelModules() != null ? new ArrayList<>(StringCrypto.encryptAll(signals.getKernelModules())) : null);
            } catch (GeneralSecurityException ignored) {
            }

            try {
                map.put(StringKeys.stringKey25, signals.getAccounts() != null ? new ArrayList<>(StringCrypto.encryptAll(signals.getAccounts())) : null);
            } catch (GeneralSecurityException ignored) {
            }

            try {
                map.put(StringKeys.stringKey06, signals.getInstalledApps() != null ? new ArrayList<>(StringCrypto.encryptAll(signals.getInstalledApps())) : null);
            } catch (GeneralSecurityException ignored) {
            }

            try {
                // A single string is stored as returned by encrypt, with no copy; a null source
                // still puts the key with a null value.
                map.put(StringKeys.stringKey28, signals.getBuildFingerprint() != null ? StringCrypto.encrypt(signals.getBuildFingerprint()) : null);
            } catch (GeneralSecurityException ignored) {
            }

            try {
                map.put(StringKeys.stringKey30, signals.getSensors() != null ? new ArrayList<>(StringCrypto.encryptAll(signals.getSensors())) : null);
            } catch (GeneralSecurityException ignored) {
            }

            try {
                map.put(StringKeys.stringKey31, signals.getCpuAbis() != null ? new ArrayList<>(StringCrypto.encryptAll(signals.getCpuAbis())) : null);
            } catch (GeneralSecurityException ignored) {
            }

            try {
                map.put(StringKeys.stringKey32, signals.getBluetoothDevices() != null ? new ArrayList<>(StringCrypto.encryptAll(signals.getBluetoothDevices())) : null);
            } catch (GeneralSecurityException ignored) {
            }

            try {
                map.put(StringKeys.stringKey33, signals.getWifiNetworks() != null ? new ArrayList<>(StringCrypto.encryptAll(signals.getWifiNetworks())) : null);
            } catch (GeneralSecurityException ignored) {
            }

            try {
                map.put(StringKeys.stringKey34, signals.getDnsServers() != null ? new ArrayList<>(StringCrypto.encryptAll(signals.getDnsServers())) : null);
            } catch (GeneralSecurityException ignored) {
            }

            try {
                map.put(StringKeys.stringKey35, signals.getCarrierCodes() != null ? new ArrayList<>(StringCrypto.encryptAll(signals.getCarrierCodes())) : null);
            } catch (GeneralSecurityException ignored) {
            }

            try {
                map.put(StringKeys.stringKey37, signals.getProcesses() != null ? new ArrayList<>(StringCrypto.encryptAll(signals.getProcesses())) : null);
            } catch (GeneralSecurityException ignored) {
            }

            try {
                map.put(StringKeys.stringKey48, signals.getCellIds() != null ? new ArrayList<>(StringCrypto.encryptAll(signals.getCellIds())) : null);
            } catch (GeneralSecurityException ignored) {
            }

            try {
                map.put(StringKeys.stringKey49, signals.getMountPoints() != null ? new ArrayList<>(StringCrypto.encryptAll(signals.getMountPoints())) : null);
            } catch (GeneralSecurityException ignored) {
            }

            try {
                // From here, single encrypted values use putIfNotNull, so a null source leaves the
                // key absent instead of present with null.
                MapUtils.putIfNotNull(map, StringConstants12.label, signals.getOsVersion() != null ? StringCrypto.encrypt(signals.getOsVersion()) : null);
            } catch (GeneralSecurityException ignored) {
            }

            try {
                MapUtils.putIfNotNull(map, StringKeys.stringKey38, signals.getAndroidId() != null ? StringCrypto.encrypt(signals.getAndroidId()) : null);
            } catch (GeneralSecurityException ignored) {
            }

            try {
                MapUtils.putIfNotNull(map, StringKeys.stringKey39, signals.getSessionId() != null ? StringCrypto.encrypt(signals.getSessionId()) : null);
            } catch (GeneralSecurityException ignored) {
            }

            try {
                MapUtils.putIfNotNull(map, StringKeys.stringKey40, signals.getDeviceBrand() != null ? StringCrypto.encrypt(signals.getDeviceBrand()) : null);
            } catch (GeneralSecurityException ignored) {
            }

            try {
                MapUtils.putIfNotNull(map, StringKeys.stringKey41, signals.getCarrierCode() != null ? StringCrypto.encrypt(signals.getCarrierCode()) : null);
            } catch (GeneralSecurityException ignored) {
            }

            try {
                MapUtils.putIfNotNull(map, StringKeys.stringKey42, signals.getKernelVersion() != null ? StringCrypto.encrypt(signals.getKernelVersion()) : null);
            } catch (GeneralSecurityException ignored) {
            }

            try {
                MapUtils.putIfNotNull(map, StringKeys.stringKey43, signals.getHostname() != null ? StringCrypto.encrypt(signals.getHostname()) : null);
            } catch (GeneralSecurityException ignored) {
            }

            try {
                MapUtils.putIfNotNull(map, StringKeys.stringKey44, signals.getProcessName() != null ? StringCrypto.encrypt(signals.getProcessName()) : null);
            } catch (GeneralSecurityException ignored) {
            }

            try {
                MapUtils.putIfNotNull(map, StringKeys.stringKey45, signals.getHardwareSerial() != null ? StringCrypto.encrypt(signals.getHardwareSerial()) : null);
            } catch (GeneralSecurityException ignored) {
            }

            try {
                MapUtils.putIfNotNull(map, StringKeys.stringKey46, signals.getBuildId() != null ? StringCrypto.encrypt(signals.getBuildId()) : null);
            } catch (GeneralSecurityException ignored) {
            }

            try {
                MapUtils.putIfNotNull(map, StringKeys.stringKey47, signals.getNetworkOperator() != null ? StringCrypto.encrypt(signals.getNetworkOperator()) : null);
            } catch (GeneralSecurityException ignored) {
            }

            // These lists are copied in plain form, without encryption, and the key is written
            // only when the list is non-null.
            if (signals.getNetworkTypes() != null) {
                map.put(StringKeys.stringKey07, new ArrayList<>(signals.getNetworkTypes()));
            }

            if (signals.getNetworkConnections() != null) {
                map.put(StringKeys.stringKey03, new ArrayList<>(signals.getNetworkConnections()));
            }

            if (signals.getSensorReadings() != null) {
                map.put(StringKeys.stringKey04, new ArrayList<>(signals.getSensorReadings()));
            }

            if (signals.getBootId() != null) {
                map.put(StringKeys.stringKey05, signals.getBootId());
            }

            if (signals.getSimCards() != null) {
                map.put(StringKeys.stringKey18, new ArrayList<>(signals.getSimCards()));
            }
            // Plain scalar fields; putIfNotNull skips each one that is null.
            MapUtils.putIfNotNull(map, StringKeys.stringKey08, signals.getDeviceModel());
            MapUtils.putIfNotNull(map, StringKeys.stringKey09, signals.getLocale());
            MapUtils.putIfNotNull(map, StringKeys.stringKey10, signals.getCountry());
            MapUtils.putIfNotNull(map, StringKeys.stringKey11, signals.getSdkVersion());
            MapUtils.putIfNotNull(map, StringKeys.stringKey12, signals.getAppVersion());
            MapUtils.putIfNotNull(map, StringKeys.stringKey13, signals.getTimezone());
            MapUtils.putIfNotNull(map, StringKeys.stringKey14, signals.getDeviceId());
            MapUtils.putIfNotNull(map, StringKeys.stringKey15, signals.getCarrierNames());
            MapUtils.putIfNotNull(map, StringKeys.stringKey16, signals.getScreenSize());
            MapUtils.putIfNotNull(map, StringKeys.stringKey17, signals.getPackageName());
            // Events go through SerializableConverter first; its result is still dropped if null.
            MapUtils.putIfNotNull(map, StringKeys.stringKey19, ConfigSnapshot2.toSerializableList(signals.getEvents()));
            MapUtils.putIfNotNull(map, StringKeys.stringKey23, signals.getWifiEnabled());
            MapUtils.putIfNotNull(map, StringKeys.stringKey26, signals.getEmulator());
            MapUtils.putIfNotNull(map, StringKeys.stringKey27, signals.getMockLocation());
            MapUtils.putIfNotNull(map, StringKeys.stringKey29, signals.getHooked());
            MapUtils.putIfNotNull(map, StringKeys.stringKey36, signals.getVpnActive());
            MapUtils.putIfNotNull(map, StringKeys.stringKey50, signals.getDeviceTrusted());
        }

        return map;
    }

    /**
     * Same content as toFullMap minus nine keys; removing a key that was never added is a no-op.
     */
    public static Map<String, Serializable> toMap(DeviceSignals2 signals) {
        Map<String, Serializable> map = Serializer.toFullMap(signals);

        map.remove(StringKeys.stringKey09);
        map.remove(StringKeys.stringKey10);
        map.remove(StringKeys.stringKey11);
        map.remove(StringKeys.stringKey12);
        map.remove(StringKeys.stringKey14);
        map.remove(StringKeys.stringKey15);
        map.remove(StringKeys.stringKey16);
        map.remove(StringKeys.stringKey17);
        map.remove(StringKeys.stringKey18);

        return map;
    }
}
