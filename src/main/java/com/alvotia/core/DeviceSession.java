package com.alvotia.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.UUID;

public class DeviceSession {

    @NonNull
    private final String sessionId;

    private final Verdict signal;

    private final WifiScanResults location;

    private final CellTowerBatch device;

    private final TimedCollection network;

    private final TimedEntry sensors;

    private final RetryPolicy battery;

    private final long createdAt;

    private final long expiresAt;

    private DeviceSession(Builder2 builder) {
        this.sessionId   = builder.sessionId != null ? builder.sessionId : UUID.randomUUID().toString();
        this.signal      = builder.signal;
        this.location    = builder.location;
        this.device      = builder.device;
        this.network     = builder.network;
        this.sensors     = builder.sensors;
        this.battery     = builder.battery;
        this.createdAt   = builder.createdAt;
        this.expiresAt   = builder.expiresAt;
    }

    public TimedCollection getNetwork() {
        return network;
    }

    public RetryPolicy getBattery() {
        return battery;
    }

    public boolean isSameSession(@Nullable DeviceSession other) {
        return other != null && this.sessionId.equals(other.getSessionId());
    }

    public boolean isSameLocation(@Nullable DeviceSession other) {
        if (other == null) return false;
        return this.location != null
                && this.location.equals(other.getLocation())
                && this.signal != null
                && this.signal.equals(other.getSignal());
    }

    public Builder2 toBuilder() {
        return new Builder2()
                .setSessionId(sessionId)
                .setSignal(signal)
                .setLocation(location)
                .setDevice(device)
                .setNetwork(network)
                .setSensors(sensors)
                .setBattery(battery)
                .setCreatedAt(createdAt)
                .setExpiresAt(expiresAt);
    }

    public TimedEntry getSensors() {
        return sensors;
    }

    public boolean hasDevice() {
        return device != null;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public boolean hasSignal() {
        return signal != null;
    }

    public CellTowerBatch getDevice() {
        return device;
    }

    public boolean hasLocation() {
        return location != null;
    }

    public boolean isEmpty() {
        return signal == null && location == null && network == null && battery == null && device == null && sensors == null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DeviceSession other = (DeviceSession) o;

        if (createdAt != other.createdAt) return false;
        if (expiresAt != other.expiresAt) return false;
        if (!sessionId.equals(other.sessionId)) return false;
        if (signal != null ? !signal.equals(other.signal) : other.signal != null) return false;
        if (location != null ? !location.equals(other.location) : other.location != null) return false;
        if (device != null ? !device.equals(other.device) : other.device != null) return false;
        if (network != null ? !network.equals(other.network) : other.network != null) return false;
        if (sensors != null ? !sensors.equals(other.sensors) : other.sensors != null) return false;
        return battery != null ? battery.equals(other.battery) : other.battery == null;
    }

    @Override
    public int hashCode() {
        int result = sessionId.hashCode();
        result = 31 * result + (signal != null ? signal.hashCode() : 0);
        result = 31 * result + (location != null ? location.hashCode() : 0);
        result = 31 * result + (device != null ? device.hashCode() : 0);
        result = 31 * result + (network != null ? network.hashCode() : 0);
        result = 31 * result + (sensors != null ? sensors.hashCode() : 0);
        result = 31 * result + (battery != null ? battery.hashCode() : 0);
        result = 31 * result + (int) (createdAt ^ (createdAt >>> 32));
        result = 31 * result + (int) (expiresAt ^ (expiresAt >>> 32));
        return result;
    }

    public boolean isComplete() {
        return signal != null
                && location != null
                && network != null
                && battery != null
                && device != null
                && sensors != null;
    }

    @NonNull
    public String getSessionId() {
        return sessionId;
    }

    public WifiScanResults getLocation() {
        return location;
    }

    public boolean hasSignalOrLocation() {
        return signal != null || location != null;
    }

    public Verdict getSignal() {
        return signal;
    }

    @NonNull
    @Override
    public String toString() {
        return super.toString();
    }

    public long getExpiresAt() {
        return expiresAt;
    }

    public static class Builder2 {

        private String sessionId;

        private Verdict signal;

        private WifiScanResults location;

        private CellTowerBatch device;

        private TimedCollection network;

        private TimedEntry sensors;

        private RetryPolicy battery;

        private long createdAt;

        private long expiresAt;

        public Builder2 setCreatedAt(long timestamp) {
            createdAt = timestamp;
            return this;
        }

        public Builder2 setExpiresAt(long timestamp) {
            expiresAt = timestamp;
            return this;
        }

        public Builder2 setSignal(Verdict signal) {
            this.signal = signal;
            return this;
        }

        public Builder2 setDevice(CellTowerBatch payload) {
            this.device = payload;
            return this;
        }

        public Builder2 setNetwork(TimedCollection network) {
            this.network = network;
            return this;
        }

        public Builder2 setSensors(TimedEntry payload) {
            sensors = payload;
            return this;
        }


        public Builder2 setLocation(WifiScanResults location) {
            this.location = location;
            return this;
        }


        public Builder2 setBattery(RetryPolicy payload) {
            battery = payload;
            return this;
        }

        public DeviceSession build() {
            return new DeviceSession(this);
        }

        public Builder2 setSessionId(String sessionId) {
            this.sessionId = sessionId;
            return this;
        }

    }

}
