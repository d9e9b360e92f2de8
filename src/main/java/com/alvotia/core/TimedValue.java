package com.alvotia.core;

import androidx.annotation.NonNull;

public class TimedValue implements Marker2 {

    private final long value;

    private final DeviceSignals2 info;

    public TimedValue(long value, DeviceSignals2 info) {
        this.value = value;
        this.info = info;
    }

    public DeviceSignals2 getInfo() {
        return info;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TimedValue other = (TimedValue) o;

        if (value != other.value) return false;
        return info != null ? info.equals(other.info) : other.info == null;
    }

    @Override
    public int hashCode() {
        int result = (int) (value ^ (value >>> 32));
        result = 31 * result + (info != null ? info.hashCode() : 0);
        return result;
    }

    public long getValue() {
        return value;
    }

    @NonNull
    @Override
    public String toString() {
        return super.toString();
    }
}
