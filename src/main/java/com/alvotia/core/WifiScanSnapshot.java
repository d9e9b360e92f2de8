/*
 * Remembers the last Wi-Fi scan as a list of WifiScanInfo items, so that a new scan can be checked
 * against it. update stores the converted list, or null, and matches compares a fresh list with
 * the stored one.
 */
package com.alvotia.core;

import android.net.wifi.ScanResult;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class WifiScanSnapshot {
    @Nullable
    private List<WifiScanInfo> results;

    /**
     * Converts each ScanResult through WifiScanInfo.fromScanResult, keeping input order.
     */
    private List<WifiScanInfo> toItems(@NonNull List<ScanResult> scanResults) {
        List<WifiScanInfo> wifiScanInfoList = new ArrayList<>();
        for (ScanResult scanResult : scanResults) {
            wifiScanInfoList.add(WifiScanInfo.fromScanResult(scanResult));
        }

        return wifiScanInfoList;
    }

    /**
     * Null on both sides matches, and null on one side only does not. Otherwise the sizes must
     * agree and each stored item must appear in the new list, whatever the order, so [A,B] matches
     * [B,A].
     */
    public boolean matches(@Nullable List<ScanResult> newResults) {
        if (results == null && newResults != null) {
            return false;
        }
        else if (newResults == null && results != null) {
            return false;
        }
        else if (results == null) {
            return true;
        }

        List<WifiScanInfo> natural = toItems(newResults);
        if (results.size() != natural.size()) {
            return false;
        }

        for (WifiScanInfo wifiScanInfo : results) {
            if (!natural.contains(wifiScanInfo)) {
                return false;
            }
        }

        return true;
    }

    public void update(@Nullable List<ScanResult> list) {
        results = (list != null) ? toItems(list) : null;
    }
}
