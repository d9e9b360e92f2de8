package com.alvotia.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A tri-state setting (-1 disabled, 0 enabled but unverified, 1 enabled and verified) with an
 * active flag.
 */
public class StatusFlag {
    private final Integer state;
    private final boolean flag;

    public StatusFlag(@Nullable Integer state, boolean flag) {
        this.state = state;
        this.flag = flag;
    }

    public boolean isNotDisabled() {
        return state != null && state != -1;
    }

    public boolean isEnabled() {
        return state != null && state == 1;
    }

    public boolean isFlag() {
        return flag;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        StatusFlag other = (StatusFlag) o;
        if (flag != other.flag) return false;
        return state != null ? state.equals(other.state) : other.state == null;
    }

    @Override
    public int hashCode() {
        return 31 * (state != null ? state.hashCode() : 0) + (flag ? 1 : 0);
    }

    @NonNull
    @Override
    public String toString() {
        return super.toString();
    }
}
