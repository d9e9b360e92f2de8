package com.alvotia.core;

import android.net.wifi.ScanResult;

import androidx.annotation.NonNull;

public class WifiScanInfo {
    private final String deviceId;
    private final String bssid;
    private final String capabilities;
    private final int level;
    private final int frequency;
    private final CharSequence venueName;
    private final Long timestamp;
    private final Integer channelWidth;

    private WifiScanInfo(Builder builder) {
        deviceId = builder.deviceId;
        bssid = builder.bssid;
        capabilities = builder.capabilities;
        level = builder.level;
        frequency = builder.frequency;
        venueName = builder.venueName;
        timestamp = builder.timestamp;
        channelWidth = builder.channelWidth;
    }

    /**
     * Creates a {@link WifiScanInfo} from a {@link ScanResult}, using the SSID extracted from the scan result as the
     * device ID.
     *
     * @param scanResult the scan result to convert
     * @return a {@link WifiScanInfo}
     */
    public static WifiScanInfo fromScanResult(ScanResult scanResult) {
        return new Builder()
                .setDeviceId(WifiSsidParser.getSsid(scanResult))
                .setBssid(scanResult.BSSID)
                .setCapabilities(scanResult.capabilities)
                .setLevel(scanResult.level)
                .setFrequency(scanResult.frequency)
                .setTimestamp(Preconditions.isSupportedOnDevice() ? scanResult.timestamp : null)
                .setVenueName(Preconditions.isEnabledByDefault() ? scanResult.venueName : null)
                .setChannelWidth(Preconditions.isEnabledByDefault() ? scanResult.channelWidth : null)
                .build();
    }

    public String getBssid() {
        return bssid;
    }

    public int getFrequency() {
        return frequency;
    }

    public String getCapabilities() {
        return capabilities;
    }

    public int getLevel() {
        return level;
    }

    /**
     * Returns the venue name of the access point, or null when it is not collected.
     */
    public CharSequence getVenueName() {
        return venueName;
    }

    /**
     * Returns the channel width, or null when it is not collected.
     */
    public Integer getChannelWidth() {
        return channelWidth;
    }

    /**
     * Returns the timestamp of the scan result, or null when it is not collected.
     */
    public Long getTimestamp() {
        return timestamp;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        WifiScanInfo that = (WifiScanInfo) o;

        if (level != that.level)
            return false;
        if (frequency != that.frequency)
            return false;
        if (deviceId != null ? !deviceId.equals(that.deviceId) : that.deviceId != null)
            return false;
        if (bssid != null ? !bssid.equals(that.bssid) : that.bssid != null)
            return false;
        if (capabilities != null ? !capabilities.equals(that.capabilities) : that.capabilities != null)
            return false;
        if (venueName != null ? !venueName.equals(that.venueName) : that.venueName != null)
            return false;
        if (timestamp != null ? !timestamp.equals(that.timestamp) : that.timestamp != null)
            return false;
        return channelWidth != null ? channelWidth.equals(that.channelWidth) : that.channelWidth == null;
    }

    @Override
    public int hashCode() {
        int result = deviceId != null ? deviceId.hashCode() : 0;
        result = 31 * result + (bssid != null ? bssid.hashCode() : 0);
        result = 31 * result + (capabilities != null ? capabilities.hashCode() : 0);
        result = 31 * result + level;
        result = 31 * result + frequency;
        result = 31 * result + (venueName != null ? venueName.hashCode() : 0);
        result = 31 * result + (timestamp != null ? timestamp.hashCode() : 0);
        result = 31 * result + (channelWidth != null ? channelWidth.hashCode() : 0);
        return result;
    }

    public String getDeviceId() {
        return deviceId;
    }

    @Override
    @NonNull
    public String toString() {
        return super.toString();
    }

    public static class Builder {
        private String deviceId;
        private String bssid;
        private String capabilities;
        private int level;
        private int frequency;
        private CharSequence venueName;
        private Long timestamp;
        private Integer channelWidth;

        private Builder() {}

        private Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        private Builder setBssid(String bssid) {
            this.bssid = bssid;
            return this;
        }

        private Builder setCapabilities(String capabilities) {
            this.capabilities = capabilities;
            return this;
        }

        private Builder setLevel(int level) {
            this.level = level;
            return this;
        }

        private Builder setFrequency(int frequency) {
            this.frequency = frequency;
            return this;
        }

        private Builder setVenueName(CharSequence venueName) {
            this.venueName = venueName;
            return this;
        }

        private Builder setTimestamp(Long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        private Builder setChannelWidth(Integer channelWidth) {
            this.channelWidth = channelWidth;
            return this;
        }

        private WifiScanInfo build() {
            return new WifiScanInfo(this);
        }
    }
}
