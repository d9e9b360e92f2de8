package com.alvotia.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The device's current connection: its type and level, the access point for Wi-Fi, the network
 * subtype and operators for mobile, and when it was seen.
 */
public class ConnectionInfo implements Marker2 {
    private static final String TYPE_KEY = StringDecoder.decryptDefault(new byte[]{});
    private static final String LEVEL_KEY = StringDecoder.decryptDefault(new byte[]{});
    private static final String BSSID_KEY = StringDecoder.decryptDefault(new byte[]{});
    private static final String LINK_SPEED_KEY = StringDecoder.decryptDefault(new byte[]{});
    private static final String SUBTYPE_KEY = StringDecoder.decryptDefault(new byte[]{});
    private static final String OPERATORS_KEY = StringDecoder.decryptDefault(new byte[]{});
    private static final String TIMESTAMP_KEY = StringDecoder.decryptDefault(new byte[]{});

    private int connectionType;
    private int level;
    private String bssid;
    private int linkSpeed;
    private String subtype;
    private List<String> operators;
    private long timestamp;

    public ConnectionInfo() {
    }

    public static ConnectionInfo ofType(int connectionType, int level) {
        ConnectionInfo info = new ConnectionInfo();
        info.connectionType = connectionType;
        info.level = level;
        return info;
    }

    public static ConnectionInfo ofWifi(int level, @Nullable String bssid, int linkSpeed) {
        ConnectionInfo info = ofType(2, level);
        info.bssid = bssid;
        info.linkSpeed = linkSpeed;
        return info;
    }

    public static ConnectionInfo ofMobile(int level, @Nullable String subtype, @Nullable List<String> operators) {
        ConnectionInfo info = ofType(3, level);
        info.subtype = subtype;
        info.operators = operators != null ? new ArrayList<>(operators) : null;
        return info;
    }

    public int getConnectionType() {
        return connectionType;
    }

    public int getLevel() {
        return level;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Equal in everything but the time it was seen.
     */
    public boolean sameContent(@Nullable ConnectionInfo other) {
        if (other == null) return false;
        if (connectionType != other.connectionType || level != other.level || linkSpeed != other.linkSpeed) {
            return false;
        }
        if (bssid != null ? !bssid.equals(other.bssid) : other.bssid != null) return false;
        if (subtype != null ? !subtype.equals(other.subtype) : other.subtype != null) return false;
        return operators != null ? operators.equals(other.operators) : other.operators == null;
    }

    @NonNull
    public Map<String, Serializable> toMap() {
        Map<String, Serializable> map = new HashMap<>();
        map.put(TYPE_KEY, connectionType);
        map.put(LEVEL_KEY, level);
        MapUtils.putIfNotNull(map, BSSID_KEY, bssid);
        if (connectionType == 2) {
            map.put(LINK_SPEED_KEY, linkSpeed);
        }
        MapUtils.putIfNotNull(map, SUBTYPE_KEY, subtype);
        if (operators != null) {
            map.put(OPERATORS_KEY, new ArrayList<>(operators));
        }
        map.put(TIMESTAMP_KEY, timestamp);
        return map;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ConnectionInfo other = (ConnectionInfo) o;
        return timestamp == other.timestamp && sameContent(other);
    }

    @Override
    public int hashCode() {
        int result = connectionType;
        result = 31 * result + level;
        result = 31 * result + (bssid != null ? bssid.hashCode() : 0);
        result = 31 * result + linkSpeed;
        result = 31 * result + (subtype != null ? subtype.hashCode() : 0);
        result = 31 * result + (operators != null ? operators.hashCode() : 0);
        return 31 * result + (int) (timestamp ^ (timestamp >>> 32));
    }

    @NonNull
    @Override
    public String toString() {
        return super.toString();
    }
}
