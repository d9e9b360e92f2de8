package com.alvotia.core;

import androidx.annotation.NonNull;

public class BooleanFlag implements Marker2 {
    private boolean enabled;

    public BooleanFlag(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        BooleanFlag that = (BooleanFlag) o;
        return enabled == that.enabled;
    }

    @Override
    public int hashCode() {
        return (enabled ? 1 : 0);
    }

    public boolean getEnabled() {
        return enabled;
    }

    @NonNull
    @Override
    public String toString() {
        return super.toString();
    }
}
