package com.alvotia.core;

import androidx.annotation.NonNull;

import java.util.Collection;

public class LocationBatch implements Marker2 {
    @NonNull
    private final Collection<ScanResultInfo> items;
    private final long timestampMillis;
    private final WifiConnectionInfo location;

    public Boolean getTimestamp() {
        return timestamp;
    }

    public long getTimestampMillis() {
        return timestampMillis;
    }

    private final Boolean timestamp;

    private LocationBatch(LocationBatchBuilder builder) {
        this.items = LocationBatchBuilder.getItems(builder);
        this.timestampMillis = LocationBatchBuilder.getTimestampMillis(builder);
        this.location = LocationBatchBuilder.getLocation(builder);
        this.timestamp = LocationBatchBuilder.getTimestamp(builder);
    }

    @NonNull
    public Collection<ScanResultInfo> getItems() {
        return items;
    }

    public WifiConnectionInfo getLocation() {
        return location;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        LocationBatch that = (LocationBatch) o;

        if (timestampMillis != that.timestampMillis) return false;
        if (!items.equals(that.items)) return false;
        if (location != null ? !location.equals(that.location) : that.location != null)
            return false;
        return timestamp != null ? timestamp.equals(that.timestamp) : that.timestamp == null;
    }

    @Override
    public int hashCode() {
        int result = items.hashCode();
        result = 31 * result + (int) (timestampMillis ^ (timestampMillis >>> 32));
        result = 31 * result + (location != null ? location.hashCode() : 0);
        result = 31 * result + (timestamp != null ? timestamp.hashCode() : 0);
        return result;
    }

    @NonNull
    @Override
    public String toString() {
        return super.toString();
    }

    public static class LocationBatchBuilder {

        private Collection<ScanResultInfo> items;
        private long timestampMillis;
        private WifiConnectionInfo location;
        private Boolean timestamp;

        public static Collection getItems(LocationBatchBuilder s) {
            return s.items;
        }

        public LocationBatchBuilder setItems(Collection<ScanResultInfo> items) {
            this.items = items;
            return this;
        }

        public static long getTimestampMillis(LocationBatchBuilder s) {
            return s.timestampMillis;
        }

        public LocationBatchBuilder setTimestampMillis(long timestampMillis) {
            this.timestampMillis = timestampMillis;
            return this;
        }

        public static Boolean getTimestamp(LocationBatchBuilder s) {
            return s.timestamp;
        }

        public LocationBatchBuilder setTimestamp(Boolean timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public static WifiConnectionInfo getLocation(LocationBatchBuilder s) {
            return s.location;
        }

        public LocationBatchBuilder setLocation(WifiConnectionInfo location) {
            this.location = location;
            return this;
        }

        public LocationBatch build() {
            Preconditions.requireNonNull(items);
            Preconditions.requirePositiveLong(timestampMillis);
            return new LocationBatch(this);
        }
    }
}
