package com.alvotia.core;

import androidx.annotation.NonNull;

public class StringWrapper implements Marker2 {

    private String value;

    public StringWrapper(String pValue) {
        this.value = pValue;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if ((other == null) || (getClass() != other.getClass())) return false;

        StringWrapper that = (StringWrapper) other;

        return value != null ? value.equals(that.value) : that.value == null;
    }

    @Override
    public int hashCode() {
        int result = (value != null ? value.hashCode() : 0);
        return result;
    }

    public String getValue() {
        return value;
    }

    @NonNull
    @Override
    public String toString() {
        return super.toString();
    }
}
