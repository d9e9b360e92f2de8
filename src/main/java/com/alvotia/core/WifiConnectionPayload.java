package com.alvotia.core;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class WifiConnectionPayload {

    private final String bssid;
    private final String ssid;
    private final int rssi;
    private final int frequency;
    private final int linkSpeed;

    public WifiConnectionPayload(final @NonNull WifiConnectionInfo info) {
        bssid = info.getBssid();
        ssid = info.getSsid();
        rssi = info.getRssi();
        frequency = info.getFrequency();
        linkSpeed = info.getLinkSpeed();
    }

    public Map<String, Serializable> toMap() {
        Map<String, Serializable> map = new HashMap<>();
        MapUtils.putIfNotNull(map, PayloadKeys.keyFirst, bssid);
        MapUtils.putIfNotNull(map, PayloadKeys.keySecond, ssid);
        map.put(PayloadKeys.keyThird, rssi);
        map.put(PayloadKeys.keyFourth, frequency);
        map.put(PayloadKeys.keyFifth, linkSpeed);
        return map;
    }
}
