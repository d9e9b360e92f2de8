package com.alvotia.core;

import androidx.annotation.NonNull;

public class ConfigRule {
    private int first;
    private int second;

    public ConfigRule(int first, int second) {
        this.first = first;
        this.second = second;
    }

    public int getSecond() {
        return second;
    }

    public int getFirst() {
        return first;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ConfigRule that = (ConfigRule) o;

        if (first != that.first) return false;
        return second == that.second;

    }

    @Override
    public int hashCode() {
        int result = first;
        result = 31 * result + second;
        return result;
    }

    @NonNull
    @Override
    public String toString() {
        return super.toString();
    }
}
