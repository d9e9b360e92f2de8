package com.alvotia.core;

import android.net.wifi.ScanResult;

import androidx.annotation.Nullable;

/**
 * Reads the network name of a Wi-Fi scan result, without the quotes some platforms add.
 */
public final class WifiSsidParser {

    private WifiSsidParser() {
    }

    @Nullable
    @SuppressWarnings("deprecation")
    public static String getSsid(ScanResult scanResult) {
        String ssid = scanResult.SSID;
        if (ssid != null && ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }
}
