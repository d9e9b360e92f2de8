/*
 * Inclusive integer range from min to max, compared and hashed by both bounds.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

public class ConfigObject {
    private int min;
    private int max;

    public int getMax() {
        return max;
    }

    public static ConfigObject of(int min, int max) {
        return new ConfigObject(min, max);
    }

    /**
     * Both ends count: for of(1, 5), 1 and 5 are inside and 6 is not; if min is greater than max,
     * no value passes.
     */
    public boolean contains(int value) {
        return value >= min && value <= max;
    }

    public ConfigObject(int min, int max) {
        this.min = min;
        this.max = max;
    }

    public int getMin() {
        return min;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ConfigObject config = (ConfigObject) o;

        if (min != config.min) return false;
        return max == config.max;
    }

    @Override
    public int hashCode() {
        // For of(1, 2) this gives 31 * 1 + 2 = 33.
        int result = min;
        result = 31 * result + max;
        return result;
    }

    @NonNull
    @Override
    public String toString() {
        return super.toString();
    }
}
