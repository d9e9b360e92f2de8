/*
 * Copies ten values from a ScanResultInfo once, at construction. toMap then emits them as a
 * serializable map under ScanResultKeys names, one putIfNotNull per field. Because the values are
 * read only once, later changes in the source object do not appear in the map.
 */
package com.alvotia.core;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds values copied from a ScanResultInfo.
 */
public class ScanResultSnapshot {

    private String scanId;
    private String bssid;
    private Integer rssi;
    private Integer frequency;
    private Long timestamp;
    private Boolean active;
    private Boolean secured;
    private String venueName;
    private String channelWidth;
    private Boolean responder;

    /**
     * distribution must not be null. Each getter is called exactly once, and its boxed result may
     * be null.
     */
    public ScanResultSnapshot(ScanResultInfo distribution) {
        scanId = distribution.getScanId();
        bssid = distribution.getBssid();
        rssi = distribution.getRssi();
        frequency = distribution.getFrequency();
        timestamp = distribution.getTimestamp();
        active = distribution.isActive();
        secured = distribution.isSecured();
        venueName = distribution.getVenueName();
        channelWidth = distribution.getChannelWidth();
        responder = distribution.is80211mcResponder();
    }

    /**
     * Each call returns a new map. Null fields go through putIfNotNull, so a scan missing, for
     * example, venueName and channelWidth can yield a map with eight entries.
     */
    public Map<String, Serializable> toMap() {
        HashMap<String, Serializable> map = new HashMap<>();

        MapUtils.putIfNotNull(map, ScanResultKeys.SCAN_ID, scanId);
        MapUtils.putIfNotNull(map, ScanResultKeys.BSSID, bssid);
        MapUtils.putIfNotNull(map, ScanResultKeys.RSSI, rssi);
        MapUtils.putIfNotNull(map, ScanResultKeys.FREQUENCY, frequency);
        MapUtils.putIfNotNull(map, ScanResultKeys.TIMESTAMP, timestamp);
        MapUtils.putIfNotNull(map, ScanResultKeys.ACTIVE, active);
        MapUtils.putIfNotNull(map, ScanResultKeys.SECURED, secured);
        MapUtils.putIfNotNull(map, ScanResultKeys.VENUE_NAME, venueName);
        MapUtils.putIfNotNull(map, ScanResultKeys.CHANNEL_WIDTH, channelWidth);
        MapUtils.putIfNotNull(map, ScanResultKeys.RESPONDER, responder);

        return map;
    }
}
