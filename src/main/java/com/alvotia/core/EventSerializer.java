/*
 * Flattens a DeviceSignal into a HashMap of Serializable values keyed by StringConstants4
 * constants, for storage or transport. Each value is added through putIfNotNull, so an absent
 * value leaves its key out rather than mapping to null.
 */
package com.alvotia.core;

import java.io.Serializable;
import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.Map;

public class EventSerializer {

    /**
     * A null signal gives an empty map. KEY_24 and KEY_25 are written out of sequence, which has
     * no effect because a HashMap keeps no insertion order.
     */
    public static Map<String, Serializable> toMap(DeviceSignal deviceSignal) {
        Map<String, Serializable> map = new HashMap<>();

        if (deviceSignal != null) {
            MapUtils.putIfNotNull(map, StringConstants4.KEY_01, deviceSignal.getTimezone());
            MapUtils.putIfNotNull(map, StringConstants4.KEY_02, deviceSignal.getInstallId());
            MapUtils.putIfNotNull(map, StringConstants4.KEY_04, deviceSignal.getAppVersion());
            MapUtils.putIfNotNull(map, StringConstants4.KEY_05, deviceSignal.isRooted());
            MapUtils.putIfNotNull(map, StringConstants4.KEY_06, deviceSignal.getStartTime());
            MapUtils.putIfNotNull(map, StringConstants4.KEY_07, deviceSignal.getBatteryCharging());
            MapUtils.putIfNotNull(map, StringConstants4.KEY_08, deviceSignal.getCountry());
            MapUtils.putIfNotNull(map, StringConstants4.KEY_09, deviceSignal.getIpAddress());
            MapUtils.putIfNotNull(map, StringConstants4.KEY_10, deviceSignal.getTenant());
            MapUtils.putIfNotNull(map, StringConstants4.KEY_11, deviceSignal.getHardwareName());
            MapUtils.putIfNotNull(map, StringConstants4.KEY_12, deviceSignal.getTimestamp());
            MapUtils.putIfNotNull(map, StringConstants4.KEY_13, deviceSignal.getSessionId());
            MapUtils.putIfNotNull(map, StringConstants4.KEY_14, deviceSignal.getToken());
            MapUtils.putIfNotNull(map, StringConstants4.KEY_15, deviceSignal.getUptime());
            MapUtils.putIfNotNull(map, StringConstants4.KEY_16, deviceSignal.getInstaller());
            MapUtils.putIfNotNull(map, StringConstants4.KEY_17, deviceSignal.getNetworkType());
            MapUtils.putIfNotNull(map, StringConstants4.KEY_18, deviceSignal.getAppId());
            MapUtils.putIfNotNull(map, StringConstants4.KEY_19, deviceSignal.getSdkVersion());
            MapUtils.putIfNotNull(map, StringConstants4.KEY_20, deviceSignal.getDeviceName());
            MapUtils.putIfNotNull(map, StringConstants4.KEY_21, deviceSignal.getImei());
            MapUtils.putIfNotNull(map, StringConstants4.KEY_22, deviceSignal.getManufacturer());
            MapUtils.putIfNotNull(map, StringConstants4.KEY_23, deviceSignal.getDeviceId());
            MapUtils.putIfNotNull(map, StringConstants4.KEY_25, deviceSignal.getBrandName());
            MapUtils.putIfNotNull(map, StringConstants4.KEY_24, deviceSignal.getSerial());
            MapUtils.putIfNotNull(map, StringConstants4.KEY_26, deviceSignal.getBatteryLevel());
            MapUtils.putIfNotNull(map, StringConstants4.KEY_27, deviceSignal.getLocale());
            MapUtils.putIfNotNull(map, StringConstants4.KEY_28, deviceSignal.getRequestId());
            MapUtils.putIfNotNull(map, StringConstants4.KEY_29, deviceSignal.getCarrier());
            MapUtils.putIfNotNull(map, StringConstants4.KEY_30, deviceSignal.getModel());
            MapUtils.putIfNotNull(map, StringConstants4.KEY_31, deviceSignal.getEndTime());
            MapUtils.putIfNotNull(map, StringConstants4.KEY_32, deviceSignal.getNonce());
            MapUtils.putIfNotNull(map, StringConstants4.KEY_33, deviceSignal.getAccountId());

            // The OS version is the only value encrypted here. If it is null, or encryption throws
            // GeneralSecurityException, KEY_03 is left out and every other collected value is
            // still returned.
            try {
                MapUtils.putIfNotNull(map, StringConstants4.KEY_03, deviceSignal.getOsVersion() != null ? StringCrypto.encrypt(deviceSignal.getOsVersion()) : null);
            } catch (GeneralSecurityException e) {
                // ignore
            }
        }

        return map;
    }
}
