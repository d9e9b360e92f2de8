/*
 * Holds a scan interval, a maximum age and two sets of ConfigRule pairs, defaulting to ten
 * minutes, three hours, four pairs, and those four plus (3, 0). The public constructor and
 * resetToDefaults install the defaults, while ConfigBuilder lets callers set any field and falls
 * back to the default for each one left null. toBuilder and the copying ConfigBuilder constructor
 * carry the current values back into a builder, and equals and hashCode compare all four fields.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class ScanConfig2 {
    /**
     * Ten minutes is 600,000 ms.
     */
    public static final long DEFAULT_INTERVAL_MILLIS = TimeUnit.MINUTES.toMillis(10);
    /**
     * Three hours is 10,800,000 ms.
     */
    public static final long DEFAULT_MAX_AGE_MILLIS = TimeUnit.HOURS.toMillis(3);
    /**
     * Every config built without explicit sets holds these same HashSet instances, and the getters
     * return them as they are.
     */
    public static final Set<ConfigRule> DEFAULT_PAIRS = new HashSet<>(Arrays.asList(
            new ConfigRule(0, 0),
            new ConfigRule(1, 0),
            new ConfigRule(0, 1),
            new ConfigRule(1, 1)
    ));
    public static final Set<ConfigRule> EXTENDED_DEFAULT_PAIRS = new HashSet<>(Arrays.asList(
            new ConfigRule(0, 0),
            new ConfigRule(1, 0),
            new ConfigRule(0, 1),
            new ConfigRule(1, 1),
            new ConfigRule(3, 0)
    ));
    private long intervalMillis;
    private long maxAgeMillis;
    @NonNull private Set<ConfigRule> pairs;
    @NonNull private Set<ConfigRule> extendedPairs;

    public ScanConfig2() {
        resetToDefaults();
    }


    public long getMaxAgeMillis() {
        return this.maxAgeMillis;
    }

    @NonNull public Set<ConfigRule> getExtendedPairs() {
        return this.extendedPairs;
    }

    public long getIntervalMillis() {
        return this.intervalMillis;
    }

    @NonNull public Set<ConfigRule> getPairs() {
        return this.pairs;
    }

    /**
     * Each field left null in the builder takes its default; sets are stored by reference, not
     * copied.
     */
    private ScanConfig2(ConfigBuilder builder) {
        this.intervalMillis = builder.intervalMillis != null ? builder.intervalMillis : DEFAULT_INTERVAL_MILLIS;
        this.maxAgeMillis = builder.maxAgeMillis != null ? builder.maxAgeMillis : DEFAULT_MAX_AGE_MILLIS;
        this.pairs = builder.pairs != null ? builder.pairs : DEFAULT_PAIRS;
        this.extendedPairs = builder.extendedPairs != null ? builder.extendedPairs : EXTENDED_DEFAULT_PAIRS;
    }

    public void resetToDefaults() {
        this.intervalMillis = DEFAULT_INTERVAL_MILLIS;
        this.maxAgeMillis = DEFAULT_MAX_AGE_MILLIS;
        this.pairs = DEFAULT_PAIRS;
        this.extendedPairs = EXTENDED_DEFAULT_PAIRS;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (!(object instanceof ScanConfig2)) return false;

        ScanConfig2 other = (ScanConfig2) object;
        if (this.intervalMillis != other.intervalMillis) return false;
        if (this.maxAgeMillis != other.maxAgeMillis) return false;
        if (!this.pairs.equals(other.pairs)) return false;
        return this.extendedPairs.equals(other.extendedPairs);
    }

    @Override
    public int hashCode() {
        long intervalHash = this.intervalMillis;
        long ageHash = this.maxAgeMillis;
        // Folds each long the way Long.hashCode does, XOR of high and low halves; 600,000 has a
        // zero high half, so the default interval contributes 600000 before the 31 multipliers.
        int result = (int) (intervalHash ^ (intervalHash >>> 32));
        result = 31 * result + (int) (ageHash ^ (ageHash >>> 32));
        result = 31 * result + this.pairs.hashCode();
        result = 31 * result + this.extendedPairs.hashCode();
        return result;
    }

    /**
     * Carries the current values, including the same set instances, into a new builder, so calling
     * build on it yields an equal config.
     */
    public ConfigBuilder toBuilder() {
        return new ConfigBuilder()
                .setIntervalMillis(this.intervalMillis)
                .setMaxAgeMillis(this.maxAgeMillis)
                .setPairs(this.pairs)
                .setExtendedPairs(this.extendedPairs);
    }

    public static class ConfigBuilder {
        private Long maxAgeMillis;
        private Long intervalMillis;
        private Set<ConfigRule> pairs;
        private Set<ConfigRule> extendedPairs;

        public ConfigBuilder(ScanConfig2 config) {
            this.intervalMillis = config.intervalMillis;
            this.maxAgeMillis = config.maxAgeMillis;
            this.pairs = config.pairs;
            this.extendedPairs = config.extendedPairs;
        }

        public ConfigBuilder() {
        }

        public ConfigBuilder setMaxAgeMillis(Long millis) {
            this.maxAgeMillis = millis;
            return this;
        }

        public ConfigBuilder setIntervalMillis(Long millis) {
            this.intervalMillis = millis;
            return this;
        }

        public ConfigBuilder setExtendedPairs(Set<ConfigRule> set) {
            this.extendedPairs = set;
            return this;
        }

        public ConfigBuilder setPairs(Set<ConfigRule> set) {
            this.pairs = set;
            return this;
        }

        public ScanConfig2 build() {
            return new ScanConfig2(this);
        }

    }

    @Override
    @NonNull
    public String toString() {
        // Uses Object's form, class name plus the hex of this class's hashCode, so equal configs
        // print the same suffix.
        return super.toString();
    }

}
