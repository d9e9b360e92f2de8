/*
 * Holds an immutable summary of one Wi-Fi scan result. fromScanResult reads the platform
 * ScanResult into a Builder, lowercasing the BSSID, matching security from the capabilities text
 * and mapping channel width codes to strings. Channel width, 802.11mc support, venue name and
 * timestamp are filled only when the matching Preconditions check passes. toBuilder copies every
 * field back, and equals and hashCode cover all ten fields.
 */
package com.alvotia.core;

import android.annotation.SuppressLint;
import android.net.wifi.ScanResult;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public class ScanResultInfo {
    /**
     * Uses find, so a match anywhere counts: a capabilities string such as "[WPA2-PSK-CCMP][ESS]"
     * contains WPA and gives secured true, while "[ESS]" gives false.
     */
    @VisibleForTesting
    public static final Pattern SECURITY_PATTERN = Pattern.compile("(WPA)|(WEP)");

    /**
     * Never null after construction; the constructor falls back to ChannelWidth.UNKNOWN.
     */
    private final String channelWidth;
    /**
     * Null when 802.11mc support was not read, which differs from false.
     */
    private final Boolean is80211mc;

    private final String scanId;
    private final String bssid;
    private final int rssi;
    private final int frequency;
    private final boolean active;
    private final boolean secured;
    private final String venueName;
    /**
     * Null when no timestamp was set; hasTimestamp reports this.
     */
    private final Long timestamp;

    private ScanResultInfo(Builder builder) {
        scanId = builder.scanId;
        bssid = builder.bssid;
        rssi = builder.level;
        frequency = builder.frequency;
        active = builder.active;
        secured = builder.secured;
        venueName = builder.venueName;
        timestamp = builder.timestamp;
        channelWidth = builder.channelWidth != null ?
                builder.channelWidth :
                ChannelWidth.UNKNOWN;
        is80211mc = builder.is80211mc;
    }

    // Scan timestamps are microseconds since boot; shift them to wall-clock milliseconds.
    private static long toEpochMillis(long timestampMicro) {
        // The wall-clock minus uptime difference is the boot time in wall-clock terms; for
        // example, 5,000,000 µs with wall clock 1,000,000 ms and uptime 20,000 ms gives 5,000 +
        // 980,000 = 985,000 ms.
        long currentMillis = System.currentTimeMillis();
        long elapsedRealtimeMillis = SystemClock.elapsedRealtime();
        return TimeUnit.MICROSECONDS.toMillis(timestampMicro)
                + (currentMillis - elapsedRealtimeMillis);
    }

    /**
     * Suppresses lint's API-level warning for the newer ScanResult fields; reading them is guarded
     * by the supports checks below.
     */
    @SuppressLint("NewApi")
    public static ScanResultInfo fromScanResult(ScanResult scanResult, boolean active) {
        final Builder builder = new Builder()
                .setScanId(ScanIdentity.getSsid(scanResult))
                .setBssid(scanResult.BSSID != null ? scanResult.BSSID.toLowerCase(Locale.US) : null)
                .setLevel(scanResult.level)
                .setFrequency(scanResult.frequency)
                .setActive(active)
                .setSecured(matchesPattern(scanResult.capabilities, SECURITY_PATTERN))
                .setChannelWidth(supportsChannelWidth() ?
                        channelWidthName(scanResult.channelWidth) :
                        ChannelWidth.UNKNOWN)
                .set80211mc(supports80211mc() ?
                        scanResult.is80211mcResponder() : null);

        // Without this check the timestamp stays null.
        if (supportsTimestamp()) {
            builder.setTimestamp(toEpochMillis(scanResult.timestamp));
        }

        if (supportsVenueName()) {
            // A supported but absent venue name is stored as null.
            builder.setVenueName(scanResult.venueName != null ?
                    scanResult.venueName.toString() : null);
        }

        return builder.build();
    }

    /**
     * Any code other than the five listed maps to UNKNOWN.
     */
    private static String channelWidthName(int channelWidth) {
        switch (channelWidth) {
            case ScanResult.CHANNEL_WIDTH_20MHZ:
                return ChannelWidth.WIDTH_20_MHZ;
            case ScanResult.CHANNEL_WIDTH_40MHZ:
                return ChannelWidth.WIDTH_40_MHZ;
            case ScanResult.CHANNEL_WIDTH_80MHZ:
                return ChannelWidth.WIDTH_80_MHZ;
            case ScanResult.CHANNEL_WIDTH_80MHZ_PLUS_MHZ:
                return ChannelWidth.WIDTH_80_PLUS_80_MHZ;
            case ScanResult.CHANNEL_WIDTH_160MHZ:
                return ChannelWidth.WIDTH_160_MHZ;
            default:
                return ChannelWidth.UNKNOWN;
        }
    }

    /**
     * Uses a different Preconditions check from the other three, which all share
     * isEnabledByDefault and so are switched together.
     */
    private static boolean supportsTimestamp() {
        return Preconditions.isSupportedOnDevice();
    }

    private static boolean supports80211mc() {
        return Preconditions.isEnabledByDefault();
    }

    private static boolean supportsChannelWidth() {
        return Preconditions.isEnabledByDefault();
    }

    private static boolean supportsVenueName() {
        return Preconditions.isEnabledByDefault();
    }

    /**
     * Copies every field, so toBuilder().build() equals the original; channelWidth is already
     * non-null, so the fallback does not change it.
     */
    public Builder toBuilder() {
        return new Builder()
                .setScanId(this.scanId)
                .setBssid(this.bssid)
                .setLevel(this.rssi)
                .setFrequency(this.frequency)
                .setActive(this.active)
                .setSecured(this.secured)
                .setVenueName(this.venueName)
                .setTimestamp(this.timestamp)
                .setChannelWidth(this.channelWidth)
                .set80211mc(this.is80211mc);
    }

    public int getFrequency() {
        return this.frequency;
    }

    public int getRssi() {
        return this.rssi;
    }

    public String getBssid() {
        return this.bssid;
    }

    public boolean isSecured() {
        return this.secured;
    }

    public boolean isActive() {
        return this.active;
    }

    public boolean hasTimestamp() {
        return this.timestamp != null;
    }

    public Long getTimestamp() {
        return this.timestamp;
    }

    public Boolean is80211mcResponder() {
        return this.is80211mc;
    }

    public String getVenueName() {
        return this.venueName;
    }

    public String getScanId() {
        return this.scanId;
    }

    @NonNull
    public String getChannelWidth() {
        return this.channelWidth;
    }

    /**
     * A null value gives false, so a scan result without capabilities counts as not secured.
     */
    public static boolean matchesPattern(String value, Pattern pattern) {
        return value != null && pattern.matcher(value).find();
    }

    @Override
    @NonNull
    public String toString() {
        return super.toString();
    }

    /**
     * Source-only annotation used here as a holder for the string values channelWidthName returns.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ChannelWidth {
        String WIDTH_20_MHZ = "20_mhz";
        String WIDTH_40_MHZ = "40_mhz";
        String WIDTH_80_MHZ = "80_mhz";
        String WIDTH_160_MHZ = "160_mhz";
        String WIDTH_80_PLUS_80_MHZ = "80_mhz_plus_80_mhz";
        String UNKNOWN = "unknown";
    }

    /**
     * Unset fields keep Java defaults (null, 0, false); an unset channel width becomes UNKNOWN in
     * build.
     */
    public static class Builder {
        private String scanId;
        private String bssid;
        private int level;
        private int frequency;
        private boolean active;
        private boolean secured;
        private String channelWidth;
        private Long timestamp;
        private String venueName;
        private Boolean is80211mc;

        public Builder setScanId(String ssid) {
            this.scanId = ssid;
            return this;
        }

        public Builder setBssid(String bssid) {
            this.bssid = bssid;
            return this;
        }

        /**
         * The level set here becomes the result's rssi.
         */
        public Builder setLevel(int level) {
            this.level = level;
            return this;
        }

        public Builder setFrequency(int frequency) {
            this.frequency = frequency;
            return this;
        }

        public Builder setActive(boolean active) {
            this.active = active;
            return this;
        }

        public Builder setSecured(boolean secured) {
            this.secured = secured;
            return this;
        }

        public Builder setChannelWidth(String channelWidth) {
            this.channelWidth = channelWidth;
            return this;
        }

        public Builder setTimestamp(Long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder setVenueName(String venueName) {
            this.venueName = venueName;
            return this;
        }

        public Builder set80211mc(Boolean is80211mc) {
            this.is80211mc = is80211mc;
            return this;
        }

        public ScanResultInfo build() {
            return new ScanResultInfo(this);
        }
    }

    /**
     * Compares all ten fields; two results from the same scan with different timestamps are not
     * equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ScanResultInfo that = (ScanResultInfo) o;

        if (rssi != that.rssi) return false;
        if (frequency != that.frequency) return false;
        if (active != that.active) return false;
        if (secured != that.secured) return false;
        if (scanId != null ? !scanId.equals(that.scanId) : that.scanId != null) return false;
        if (bssid != null ? !bssid.equals(that.bssid) : that.bssid != null) return false;
        if (venueName != null ? !venueName.equals(that.venueName) : that.venueName != null) return false;
        if (timestamp != null ? !timestamp.equals(that.timestamp) : that.timestamp != null) return false;
        if (channelWidth != null ? !channelWidth.equals(that.channelWidth) : that.channelWidth != null)
            return false;
        return is80211mc != null ? is80211mc.equals(that.is80211mc) : that.is80211mc == null;
    }

    /**
     * Uses the same ten fields as equals, so equal results hash alike.
     */
    @Override
    public int hashCode() {
        int result = scanId != null ? scanId.hashCode() : 0;
        result = 31 * result + (bssid != null ? bssid.hashCode() : 0);
        result = 31 * result + rssi;
        result = 31 * result + frequency;
        result = 31 * result + (active ? 1 : 0);
        result = 31 * result + (secured ? 1 : 0);
        result = 31 * result + (venueName != null ? venueName.hashCode() : 0);
        result = 31 * result + (timestamp != null ? timestamp.hashCode() : 0);
        result = 31 * result + (channelWidth != null ? channelWidth.hashCode() : 0);
        result = 31 * result + (is80211mc != null ? is80211mc.hashCode() : 0);
        return result;
    }
}
