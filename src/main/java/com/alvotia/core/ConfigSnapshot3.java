package com.alvotia.core;

import androidx.annotation.NonNull;

/**
 * Value object of eight settings; the nullable wrappers let unset limit, threshold and retries
 * stay distinct from zero.
 */
public class ConfigSnapshot3 {
    private String name;
    private boolean enabled;
    private Integer limit;
    private int batchSize;
    private int timeoutMs;
    private boolean verbose;
    private Double threshold;
    private Integer maxRetries;

    public ConfigSnapshot3(ConfigSnapshotBuilder builder) {
        name = builder.name;
        maxRetries = builder.maxRetries;
        threshold = builder.threshold;
        limit = builder.limit;
        enabled = builder.enabled;
        verbose = builder.verbose;
        timeoutMs = builder.timeoutMs;
        batchSize = builder.batchSize;
    }

    public Double getThreshold() {
        return threshold;
    }

    public int getTimeoutMs() {
        return timeoutMs;
    }

    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        ConfigSnapshot3 other = (ConfigSnapshot3) obj;
        // Primitive fields are compared first, as they are cheap, then nullable fields, with null
        // equal only to null.
        if (enabled != other.enabled) {
            return false;
        }
        if (verbose != other.verbose) {
            return false;
        }
        if (timeoutMs != other.timeoutMs) {
            return false;
        }
        if (batchSize != other.batchSize) {
            return false;
        }
        if (name != null ? !name.equals(other.name) : other.name != null) {
            return false;
        }
        if (maxRetries != null ? !maxRetries.equals(other.maxRetries) : other.maxRetries != null) {
            return false;
        }
        if (threshold != null ? !threshold.equals(other.threshold) : other.threshold != null) {
            return false;
        }
        return limit != null ? limit.equals(other.limit) : other.limit == null;
    }

    @Override
    public int hashCode() {
        int hashCode;
        int hashCode2;
        int hashCode3;
        // Field order here is name, maxRetries, threshold, limit, enabled, verbose, timeoutMs,
        // batchSize, each step multiplied by 31 with int overflow allowed; null counts as 0, and
        // booleans count as 1 or 0.
        int hashCode5 = (name != null ? name.hashCode() : 0) * 31;
        if (maxRetries != null) {
            hashCode = maxRetries.hashCode();
        } else {
            hashCode = 0;
        }
        int i = (hashCode5 + hashCode) * 31;
        if (threshold != null) {
            hashCode2 = threshold.hashCode();
        } else {
            hashCode2 = 0;
        }
        int i2 = (i + hashCode2) * 31;
        if (limit != null) {
            hashCode3 = limit.hashCode();
        } else {
            hashCode3 = 0;
        }
        return ((((((i2 + hashCode3) * 31) + (enabled ? 1 : 0)) * 31
                + (verbose ? 1 : 0)) * 31 + timeoutMs) * 31) + batchSize;
    }

    public boolean isVerbose() {
        return verbose;
    }

    public Integer getLimit() {
        return limit;
    }

    public int getBatchSize() {
        return batchSize;
    }

    @Override
    @NonNull
    public String toString() {
        return super.toString();
    }

    public Integer getMaxRetries() {
        return maxRetries;
    }

    /**
     * Setters return the builder for chaining; unset numbers default to 0 or null, booleans to
     * false.
     */
    public static class ConfigSnapshotBuilder {
        private int timeoutMs;
        private Double threshold;
        private Integer maxRetries;
        private String name;
        private Integer limit;
        private int batchSize;
        private boolean enabled;
        private boolean verbose;

        public ConfigSnapshotBuilder setName(String name) {
            this.name = name;
            return this;
        }

        public ConfigSnapshotBuilder setVerbose(boolean verbose) {
            this.verbose = verbose;
            return this;
        }

        public ConfigSnapshotBuilder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public ConfigSnapshotBuilder setMaxRetries(Integer maxRetries) {
            this.maxRetries = maxRetries;
            return this;
        }

        public ConfigSnapshotBuilder setThreshold(Double threshold) {
            this.threshold = threshold;
            return this;
        }

        public ConfigSnapshotBuilder setLimit(Integer limit) {
            this.limit = limit;
            return this;
        }

        public ConfigSnapshotBuilder setBatchSize(int batchSize) {
            this.batchSize = batchSize;
            return this;
        }

        public ConfigSnapshotBuilder setTimeoutMs(int timeoutMs) {
            this.timeoutMs = timeoutMs;
            return this;
        }

        public ConfigSnapshot3 build() {
            return new ConfigSnapshot3(this);
        }

        public static String getName(ConfigSnapshotBuilder builder) {
            return builder.name;
        }

        public static boolean isEnabled(ConfigSnapshotBuilder builder) {
            return builder.enabled;
        }

        public static Integer getLimit(ConfigSnapshotBuilder builder) {
            return builder.limit;
        }

        public static Integer getMaxRetries(ConfigSnapshotBuilder builder) {
            return builder.maxRetries;
        }

        public static Double getThreshold(ConfigSnapshotBuilder builder) {
            return builder.threshold;
        }

        public static int getBatchSize(ConfigSnapshotBuilder builder) {
            return builder.batchSize;
        }

        public static int getTimeoutMs(ConfigSnapshotBuilder builder) {
            return builder.timeoutMs;
        }

        public static boolean isVerbose(ConfigSnapshotBuilder builder) {
            return builder.verbose;
        }
    }
}
