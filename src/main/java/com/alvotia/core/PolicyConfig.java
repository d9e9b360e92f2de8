package com.alvotia.core;

import androidx.annotation.NonNull;

/**
 * Status pair of one requirement entry, kept under its category key.
 */
public class PolicyConfig {
    private final EntryKey category;
    private final int minValue;
    private final int maxValue;

    private PolicyConfig(PolicyConfigBuilder builder) {
        this.category = builder.category;
        this.minValue = builder.minValue;
        this.maxValue = builder.maxValue;
    }

    public EntryKey getCategory() {
        return category;
    }

    public int getMinValue() {
        return minValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public PolicyConfigBuilder toBuilder() {
        return new PolicyConfigBuilder()
                .setCategory(category)
                .setMinValue(minValue)
                .setMaxValue(maxValue);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PolicyConfig other = (PolicyConfig) o;
        if (minValue != other.minValue || maxValue != other.maxValue) return false;
        return category != null ? category.equals(other.category) : other.category == null;
    }

    @Override
    public int hashCode() {
        int result = category != null ? category.hashCode() : 0;
        result = 31 * result + minValue;
        result = 31 * result + maxValue;
        return result;
    }

    @NonNull
    @Override
    public String toString() {
        return super.toString();
    }

    public static class PolicyConfigBuilder {
        private EntryKey category;
        private int minValue;
        private int maxValue;

        public PolicyConfigBuilder setCategory(EntryKey category) {
            this.category = category;
            return this;
        }

        public PolicyConfigBuilder setMinValue(int minValue) {
            this.minValue = minValue;
            return this;
        }

        public PolicyConfigBuilder setMaxValue(int maxValue) {
            this.maxValue = maxValue;
            return this;
        }

        public PolicyConfig build() {
            return new PolicyConfig(this);
        }
    }
}
