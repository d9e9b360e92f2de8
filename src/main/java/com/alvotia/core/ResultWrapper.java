package com.alvotia.core;

import androidx.annotation.NonNull;

public class ResultWrapper implements Marker2 {

    private ScopedEventBus<TimedKey> value;

    public ResultWrapper(ScopedEventBus<TimedKey> pValue) {
        this.value = pValue;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if ((other == null) || (getClass() != other.getClass())) return false;

        ResultWrapper that = (ResultWrapper) other;

        return value != null ? value.equals(that.value) : that.value == null;
    }

    @Override
    public int hashCode() {
        int result = (value != null ? value.hashCode() : 0);
        return result;
    }

    public ScopedEventBus<TimedKey> getValue() {
        return value;
    }

    @NonNull
    @Override
    public String toString() {
        return super.toString();
    }
}
