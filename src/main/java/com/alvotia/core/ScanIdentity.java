/*
 * Extracts a Wi-Fi network name from a ScanResult: on Android 13 and later it reads the WifiSsid
 * object, and on earlier versions the plain SSID field.
 */
package com.alvotia.core;

import android.net.wifi.ScanResult;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

/**
 * It is responsible for parsing the SSID of the Wifi.
 */
public final class ScanIdentity {
    @Nullable
    public static String getSsid(ScanResult scanResult) {
        if (Preconditions.isAndroid13OrLater()) {
            return parseSsid(scanResult.getWifiSsid() != null ? scanResult.getWifiSsid().toString() : null);
        } else {
            return scanResult.SSID;
        }
    }

    @Nullable
    @VisibleForTesting
    public static String parseSsid(String ssid) {
        // A value wrapped in double quotes, such as "home", loses the quotes and becomes home. Any
        // other non-null value is decoded as hex bytes into UTF-8 text. A decoding failure or null
        // input returns null.
        if (ssid != null && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        } else if (ssid != null) {
            try {
                return new String(SerializationUtils.hexToBytes(ssid), "UTF-8");
            } catch (Throwable ignored) {}
        }
        return null;
    }
}
