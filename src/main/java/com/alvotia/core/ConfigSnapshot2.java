/*
 * Holds a flat, mutable copy of one TypedKey and its InstalledApp so that it can be written to and
 * read from JSON. It also turns lists of TypedKey into lists of serializable maps. The TypedKey
 * constructor copies each InstalledApp getter into a public field. buildEntry passes the same
 * pairs back through InstalledApp.Builder2 and TypedKeyBuilder, so the two methods must change
 * together. JSON goes through ConfigSnapshotJsonCodec. The two static map formats differ: toMap
 * stores each flag under its own key, while toSerializableMap packs all nine flags into one long
 * through packFlags.
 */
package com.alvotia.core;

import androidx.annotation.VisibleForTesting;

import java.io.Serializable;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class ConfigSnapshot2 implements JsonSerializable {

    public int level;

    public String locale;

    public Boolean locationEnabled;

    public Boolean wifiEnabled;

    public Boolean bluetoothEnabled;

    public Boolean cellEnabled;

    public Boolean sensorEnabled;

    public Boolean vpnEnabled;

    public Boolean rootCheck;

    public Boolean emulatorCheck;

    public Boolean debugCheck;

    public Set<String> tags;

    public int maxRetries;

    public String endpoint;

    /**
     * The getters and fields are paired in a fixed way that buildEntry reverses: for example,
     * wifiEnabled takes isCollectLocation and bluetoothEnabled takes isCollectWifi. The result of
     * getKind is dereferenced without a check, so it must not be null.
     */
    public ConfigSnapshot2(TypedKey typedKey) {
        level = typedKey.getCode();
        InstalledApp sdkConfig = typedKey.getKind();
        locale = sdkConfig.getToken();
        locationEnabled = sdkConfig.isEnabled();
        wifiEnabled = sdkConfig.isCollectLocation();
        bluetoothEnabled = sdkConfig.isCollectWifi();
        cellEnabled = sdkConfig.isCollectSensors();
        sensorEnabled = sdkConfig.isCollectContacts();
        vpnEnabled = sdkConfig.isCollectBluetooth();
        rootCheck = sdkConfig.isCollectAccounts();
        emulatorCheck = sdkConfig.isCollectCalls();
        debugCheck = sdkConfig.isCollectBattery();
        tags = sdkConfig.getAllowedKeys();
        maxRetries = sdkConfig.getThreshold();
        endpoint = sdkConfig.getSessionId();
    }

    /**
     * A null or empty list returns null, not an empty list. Otherwise there is one
     * toSerializableMap result per entry, in input order, and a null entry gives an empty map.
     */
    public static ArrayList<Map<String, Serializable>> toSerializableList(List<TypedKey> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }

        ArrayList<Map<String, Serializable>> newList = new ArrayList<>();
        for (TypedKey entry : list) {
            newList.add(toSerializableMap(entry));
        }

        return newList;
    }

    /**
     * Each field goes back into the setter whose getter filled it in the TypedKey constructor, so
     * values read there return to the same InstalledApp properties.
     */
    public TypedKey buildEntry() {
        InstalledApp sdkConfig = new InstalledApp.Builder2()
                .setToken(locale)
                .setEnabled(locationEnabled)
                .setCollectLocation(wifiEnabled)
                .setCollectWifi(bluetoothEnabled)
                .setCollectSensors(cellEnabled)
                .setCollectContacts(sensorEnabled)
                .setCollectBluetooth(vpnEnabled)
                .setCollectAccounts(rootCheck)
                .setCollectCalls(emulatorCheck)
                .setCollectBattery(debugCheck)
                .setAllowedKeys(tags)
                .setThreshold(maxRetries)
                .setSessionId(endpoint)
                .build();

        return new TypedKey.TypedKeyBuilder()
                .setCode(level)
                .setKind(sdkConfig)
                .build();
    }

    /**
     * Each tri-state flag gets its own two-bit slot, at bits 0-1, 2-3 and so on up to 16-17. Bit 0
     * of a slot marks the flag as set and bit 1 holds its value. Example: isEnabled true,
     * isCollectLocation false and the rest null gives 3 | (1 << 2) = 7.
     */
    @VisibleForTesting
    public static long packFlags(InstalledApp sdkConfig) {
        long flags = 0;
        flags |= boolToFlag(sdkConfig.isEnabled());
        flags |= (boolToFlag(sdkConfig.isCollectLocation()) << 2);
        flags |= (boolToFlag(sdkConfig.isCollectWifi()) << 4);
        flags |= (boolToFlag(sdkConfig.isCollectSensors()) << 6);
        flags |= (boolToFlag(sdkConfig.isCollectContacts()) << 8);
        flags |= (boolToFlag(sdkConfig.isCollectBluetooth()) << 10);
        flags |= (boolToFlag(sdkConfig.isCollectAccounts()) << 12);
        flags |= (boolToFlag(sdkConfig.isCollectCalls()) << 14);
        flags |= (boolToFlag(sdkConfig.isCollectBattery()) << 16);

        return flags;
    }

    /**
     * Null maps to 0, so an unset flag stays distinct from false (1) and from true (3).
     */
    private static long boolToFlag(Boolean value) {
        if (value == null) {
            return 0;
        }
        if (value) {
            return 3;
        }

        return 1;
    }

    /**
     * Starts from the empty constructor and fills the fields through the codec; parse problems
     * surface as SerializationException.
     */
    public ConfigSnapshot2(JSONObject json) throws SerializationException {
        this();
        fromJson(json);
    }

    @Override
    public void fromJson(JSONObject json) throws SerializationException {
        ConfigSnapshotJsonCodec.fromJson(this, json);
    }

    /**
     * Follows the same null-for-empty rule as toSerializableList, but each entry goes through
     * toMap, the one-key-per-flag format.
     */
    public static ArrayList<Map<String, Serializable>> toMapList(List<TypedKey> configMap) {
        if (configMap == null || configMap.isEmpty()) {
            return null;
        }

        ArrayList<Map<String, Serializable>> newList = new ArrayList<>();
        for (TypedKey entry : configMap) {
            newList.add(toMap(entry));
        }

        return newList;
    }

    public ConfigSnapshot2() {
    }

    @Override
    public JSONObject toJson() throws SerializationException {
        return ConfigSnapshotJsonCodec.toJson(this);
    }

    /**
     * A null typedKey gives an empty map. Flags are stored as Boolean values, which may be null,
     * each under its own key.
     */
    public static Map<String, Serializable> toMap(TypedKey typedKey) {
        Map<String, Serializable> map = new HashMap<>();

        if (typedKey != null) {
            InstalledApp sdkConfig = typedKey.getKind();

            map.put(Strings.KEY_CODE_MAP, typedKey.getCode());
            map.put(Strings.KEY_04, sdkConfig.isEnabled());
            map.put(Strings.KEY_05, sdkConfig.isCollectLocation());
            map.put(Strings.KEY_06, sdkConfig.isCollectWifi());
            map.put(Strings.KEY_07, sdkConfig.isCollectSensors());
            map.put(Strings.KEY_08, sdkConfig.isCollectContacts());
            map.put(Strings.KEY_09, sdkConfig.isCollectBluetooth());
            map.put(Strings.KEY_ACCOUNTS, sdkConfig.isCollectAccounts());
            map.put(Strings.KEY_CALLS, sdkConfig.isCollectCalls());
            map.put(Strings.KEY_BATTERY, sdkConfig.isCollectBattery());
            map.put(Strings.KEY_THRESHOLD_MAP, sdkConfig.getThreshold());

            // The token and session id are encrypted before storing. If either is null, or
            // encryption throws GeneralSecurityException, only that key is left out and the rest
            // of the map is still returned.
            try {
                MapUtils.putIfNotNull(map, Strings.KEY_03, sdkConfig.getToken() != null ? StringCrypto.encrypt(sdkConfig.getToken()) : null);
            } catch (GeneralSecurityException e) { /* ignore */ }

            try {
                MapUtils.putIfNotNull(map, Strings.KEY_SESSION_ENCRYPTED_MAP, sdkConfig.getSessionId() != null ? StringCrypto.encrypt(sdkConfig.getSessionId()) : null);
            } catch (GeneralSecurityException e) { /* ignore */ }

            if (sdkConfig.getAllowedKeys() != null) {
                // Copied into an ArrayList because every map value must be Serializable and the
                // Set type does not promise that.
                map.put(Strings.KEY_ALLOWED_KEYS_MAP, new ArrayList<>(sdkConfig.getAllowedKeys()));
            }
        }

        return map;
    }

    /**
     * Compact form: it holds the code and threshold, encrypted token and session id under keys
     * other than those toMap uses, and all flags packed into one long. It drops failed encryptions
     * the same way toMap does.
     */
    public static Map<String, Serializable> toSerializableMap(TypedKey typedKey) {
        Map<String, Serializable> map = new HashMap<>();

        if (typedKey != null) {
            InstalledApp sdkConfig = typedKey.getKind();

            map.put(Strings.KEY_CODE, typedKey.getCode());
            map.put(Strings.KEY_THRESHOLD, sdkConfig.getThreshold());

            try {
                MapUtils.putIfNotNull(map, Strings.KEY_TOKEN_ENCRYPTED, sdkConfig.getToken() != null ? StringCrypto.encrypt(sdkConfig.getToken()) : null);
            } catch (GeneralSecurityException e) { /* ignore */ }

            try {
                MapUtils.putIfNotNull(map, Strings.KEY_SESSION_ENCRYPTED, sdkConfig.getSessionId() != null ? StringCrypto.encrypt(sdkConfig.getSessionId()) : null);
            } catch (GeneralSecurityException e) { /* ignore */ }

            map.put(Strings.KEY_FLAGS, packFlags(sdkConfig));

            if (sdkConfig.getAllowedKeys() != null) {
                map.put(Strings.KEY_ALLOWED_KEYS, new ArrayList<>(sdkConfig.getAllowedKeys()));
            }
        }

        return map;
    }
}
